/*
 * Handles a reply that is a JSON array of parameter objects and turns it into a fresh
 * PraisePromptConfig stored on the application. Each entry's para_Name selects which setter
 * receives its para_Value. Unknown names are ignored, and a repeated name overwrites the earlier
 * value. A failed request leaves praiseParam untouched, because onFailure does nothing.
 */
package com.obvetro.wewise.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.config.PraisePromptConfig;

class PraisePromptLoader extends com.httpkit.core.callback.RequestCallback {
    final ObvetroApplication app;

    PraisePromptLoader(ObvetroApplication application) {
        this.app = application;
    }

    @Override
    public void onSuccess(com.httpkit.core.callback.ResponseResult responseResult) {
        System.out.println((String) responseResult.data);
        try {
            JSONArray jsonArray = new JSONArray(
                    (String) responseResult.data);
            // The new config is assigned before the loop, so a JSON error partway through leaves a
            // partly filled config in place of the previous one.
            this.app.praiseParam = new PraisePromptConfig();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if ("IOSPraisePrompt_isAllowed".equals(jsonObject
                        .getString("para_Name"))) {
                    // Only the exact string "1" enables the prompt; anything else, for example
                    // "true" or "0", gives false.
                    this.app.praiseParam
                            .setAllowed("1".equals(jsonObject
                                    .getString("para_Value")));
                } else if ("PraisePrompt_Interval".equals(jsonObject
                        .getString("para_Name"))) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric value, and
                    // the JSONException catch below does not handle that.
                    this.app.praiseParam
                            .setInterval(Integer.parseInt(jsonObject
                                    .getString("para_Value")));
                } else if ("PraisePrompt_AfterReadingInterval"
                        .equals(jsonObject.getString("para_Name"))) {
                    this.app.praiseParam.setAfterReadingInterval(Integer.parseInt(jsonObject
                            .getString("para_Value")));
                } else if ("PraisePrompt_promptContent".equals(jsonObject
                        .getString("para_Name"))) {
                    this.app.praiseParam
                            .setPromptContent(jsonObject
                                    .getString("para_Value"));
                } else if ("PraisePrompt_ForUserUsingXInterval"
                        .equals(jsonObject
                                .getString("para_Name"))) {
                    this.app.praiseParam
                            .setForUserUsingXInterval(Integer.parseInt(jsonObject
                                    .getString("para_Value")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.httpkit.core.exception.RequestError requestError, String str) {
    }
}
