/*
 * Builds the long-press menu for a text view in the detail content list: it copies the view's
 * current text into the static DetailContentAdapter.lastCopiedText, then adds one 复制 item with id
 * 273.
 */
package com.obvetro.wewise.adapter.content;

import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

class CopyMenuListener implements View.OnCreateContextMenuListener {
    final DetailContentAdapter adapter;
    private final TextView textView;

    CopyMenuListener(DetailContentAdapter adapter, TextView view) {
        this.adapter = adapter;
        this.textView = view;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        DetailContentAdapter.lastCopiedText = textView.getText().toString();
        menu.add(0, 273, 0, "复制");
    }

}
