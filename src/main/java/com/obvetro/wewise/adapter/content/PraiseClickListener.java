/*
 * Toggles the like state of a praise button, treating gray text as not yet liked and red as liked.
 * When the network is available, it starts a PraiseUploadTask with flag 1 for a gray button and 0
 * otherwise. It then flips the button's background, count and color; with no network nothing
 * changes.
 */
package com.obvetro.wewise.adapter.content;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.obvetro.wewise.R;
import com.obvetro.wewise.util.MyApplication;

class PraiseClickListener implements View.OnClickListener {
    final DetailContentAdapter adapter;

    PraiseClickListener(DetailContentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (MyApplication.isNetworkAvailable(this.adapter.activity)) {
            adapter.new PraiseUploadTask(this.adapter.article, ((Button) view).getTextColors().getDefaultColor() == Color.GRAY ? 1 : 0)
                    .execute(new String[]{
                            "http://203.0.113.25:8080/app-service/api/Content_updateConPraiseCount.do"});
            
            Button goodClick = (Button) view;
            // Example: a gray button showing 7 becomes red showing 8, and a red 8 becomes gray 7;
            // the text must parse as an integer.
            if (goodClick.getTextColors().getDefaultColor() == Color.GRAY) {

                view.setBackgroundResource(R.drawable.dianzanok);
                goodClick.setText(new StringBuilder().append(
                        Integer.valueOf(goodClick.getText()
                                .toString()).intValue() + 1).toString());
                goodClick.setTextColor(Color.RED);
                
                
            } else {
                view.setBackgroundResource(R.drawable.dianzan);
                goodClick.setText(new StringBuilder().append(
                        Integer.valueOf(goodClick.getText().toString())
                                .intValue() - 1).toString());
                goodClick.setTextColor(Color.GRAY);


            }
        }
    }

}
