/*
 * Builds the long-press menu for an image in the detail content list, adding one 保存图片 item with id
 * 2730 in group 0.
 */
package com.obvetro.wewise.adapter.content;

import android.view.ContextMenu;
import android.view.View;

class SaveImageMenuListener implements View.OnCreateContextMenuListener {
    final DetailContentAdapter adapter;

    SaveImageMenuListener(DetailContentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 2730, 0, "保存图片");
    }

}
