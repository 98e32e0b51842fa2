/*
 * Handles the comment-send response: it hides the loading indicator, toasts the fixed network
 * message on a null or matching result, and otherwise checks permission in the JSON reply. Only a
 * permitted reply clears the input, stamps the send time and reloads the newest comments with type
 * 2.
 */
package com.obvetro.wewise.activity.fatx;

import com.obvetro.wewise.R;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class PostSubmitTask implements Runnable {
   final FatxShowUserCommentSendActivity.SendCommentTask owner;
   private final String result;

   PostSubmitTask(FatxShowUserCommentSendActivity.SendCommentTask owner, String result) {
      this.owner = owner;
      this.result = result;
   }

   @Override
   public void run() {
      this.owner.activity.dismissLoading();
      if(this.result == null) {
         ToastUtil.show(this.owner.activity.getApplicationContext(), "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
      } else if("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(this.result)) {
         ToastUtil.show(this.owner.activity.getApplicationContext(), this.result);
      } else {
         this.owner.activity.dismissLoading();

          try {
              if (!JsonParser.checkPermission(this.owner.activity, new JSONObject(this.result))) {
                  return;
              }
          } catch (JSONException e) {
              e.printStackTrace();
              // Unparseable text lands here, so it is reported as a permission error and the typed
              // comment is kept.
              this.owner.activity.showToast("权限错误");
              return;
          }
          ToastUtil.show(this.owner.activity.getApplicationContext(), this.owner.activity.getString(R.string.toast_fatxsucc_str));
         this.owner.activity.commentEdit.setText("");
         // Stored as milliseconds since the epoch, taken from the current clock.
         this.owner.activity.lastSendTime = (new Date()).getTime();
         this.owner.activity.new LoadCommentsThread(2, this.owner.activity.buildRequestParams(2), "http://203.0.113.10:8080/app-service/api/PostComment_getPostCommentByPostId.do").start();
      }

   }
}
