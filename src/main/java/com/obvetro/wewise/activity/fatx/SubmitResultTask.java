/*
 * Handles the submit reply on the UI thread. It first dismisses the progress and treats null or
 * the network-failure text as failure with a toast. On a permitted JSON reply it resets the
 * composer, clears the draft, sends two broadcasts and finishes the activity.
 */
package com.obvetro.wewise.activity.fatx;

import android.content.Intent;

import com.obvetro.wewise.R;
import com.obvetro.wewise.util.JsonParser;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitResultTask implements Runnable {

	final UserFatxLastActivity.SubmitTask owner;
	
	private final String message;

	SubmitResultTask(UserFatxLastActivity.SubmitTask owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.outer.dismissProgress();
		if (message != null && !message.equals("报告主人！网络离家出走，去火星吃麻辣烫啦~~")) {
			try {
				// A failed permission check stops here. A reply that is not JSON is shown as the
				// network failure, and the post stays in the composer.
				if(!JsonParser.checkPermission(owner.outer, new JSONObject(message)))
				{
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				owner.outer.showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");
				return;
			}
			// Records the success time in epoch milliseconds on the composer.
			owner.outer.lastPostTime = (new Date()).getTime();
			owner.outer.showToast(owner.outer.getString(R.string.toast_fatxsucc_str));
			owner.outer.contentEdit.setText("");
			// Resetting the image to the placeholder makes SaveDraftListener treat the composer as
			// having no picture.
			owner.outer.imageView.setImageResource(R.drawable.fatx_image);
			owner.outer.clearDraft();
			owner.outer.sendBroadcast(new Intent(
					"Main_MyFragemntFrist.demo_Recevicer"));
			Intent myintent = new Intent(
					"Main_MyFragemntThird.sample.ACTION");
			// Only the second broadcast carries the UpdatePost extra, set to true.
			myintent.putExtra("UpdatePost", true);
			owner.outer.sendBroadcast(myintent);
			
			owner.outer.finish();
			
		} else {
			owner.outer.showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");
		}
	}
}
