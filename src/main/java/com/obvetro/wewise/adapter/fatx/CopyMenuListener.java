/*
 * Builds the long-press menu for a text view. It stores the view's current text in the adapter's
 * shared static field, then adds a single copy item with id 17.
 */
package com.obvetro.wewise.adapter.fatx;

import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

class CopyMenuListener implements View.OnCreateContextMenuListener {
    private final TextView textView;
    final FatxPostAdapter owner;

    CopyMenuListener(FatxPostAdapter owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {//创建长点击复制菜单
        FatxPostAdapter.lastCopiedText = this.textView.getText().toString();
        menu.add(0, 17, 0, "复制");
    }
}
