/*
 * Receives what lockManager reports after ContentListAdapter2's confirm button hands it this
 * callback. An error and every result show a toast, and the results include the total and consumed
 * points. SUCCEED and OUT_OF_POINT also inflate a dialog into the adapter's shared dialogView and
 * store it as successDialog or failDialog. They then make the adapter the OK button's listener,
 * show the dialog and dim it. The adapter's onClick later dismisses that same field. ORDER_REPEAT
 * and other results show a toast only.
 */
package com.obvetro.wewise.adapter.content;

import android.app.AlertDialog;
import android.widget.ImageButton;

import cn.domob.b.u;
import cn.domob.b.v;

import com.obvetro.wewise.R;

class PurchaseCallback implements v.d {
	final ContentListAdapter2 adapter;

	PurchaseCallback(ContentListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a(u error) {
		com.obvetro.wewise.widget.ToastUtil.show(adapter.activity, error.toString());
	}

	@Override
	public void a(int totalPoints, int consumePoints, v.e purchaseResult) {
		switch (purchaseResult) {
		case SUCCEED:
			com.obvetro.wewise.widget.ToastUtil.show(adapter.activity, "消费成功:总积分：" + totalPoints
							+ "总消费积分：" + consumePoints);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					adapter.activity);
			adapter.dialogView = adapter.activity.getLayoutInflater().inflate(
					R.layout.lock_succed_alert_layout, null);
			ImageButton okBtn = (ImageButton) adapter.dialogView
					.findViewById(R.id.lock_succed_ok_btn);
			okBtn.setOnClickListener(adapter);
			adapter.successDialog = builder.create();
			// Here the view goes on the created dialog itself, since this builder was given none.
			adapter.successDialog.setView(adapter.dialogView);
			adapter.successDialog.show();
			adapter.dimBackground(adapter.successDialog);

			break;
		case OUT_OF_POINT:
			com.obvetro.wewise.widget.ToastUtil.show(adapter.activity, "总积分不足，消费失败：总积分："
							+ totalPoints + "总消费积分：" + consumePoints);

			AlertDialog.Builder builders = new AlertDialog.Builder(
					adapter.activity);
			adapter.dialogView = adapter.activity.getLayoutInflater().inflate(
					R.layout.lock_fail_alert_layout, null);
			builders.setView(adapter.dialogView);
			adapter.failDialog = builders.create();

			ImageButton okBtns = (ImageButton) adapter.dialogView
					.findViewById(R.id.lock_fail_ok_btn);
			okBtns.setOnClickListener(adapter);
			adapter.failDialog.setView(adapter.dialogView);
			adapter.failDialog.show();
			adapter.dimBackground(adapter.failDialog);

			break;
		case ORDER_REPEAT:
			com.obvetro.wewise.widget.ToastUtil.show(adapter.activity, "订单号重复，消费失败：总积分："
					+ totalPoints + "总消费积分：" + consumePoints);
			break;
		default:
			com.obvetro.wewise.widget.ToastUtil.show(adapter.activity, "未知错误");
		}
	}
}
