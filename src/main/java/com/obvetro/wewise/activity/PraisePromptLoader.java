package com.obvetro.wewise.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.config.PraisePromptConfig;

class PraisePromptLoader extends com.a.a.c.b {
    final ObvetroApplication app;

    PraisePromptLoader(ObvetroApplication application) {
        this.app = application;
    }

    @Override
    public void a(com.a.a.c.c responseResult) {
        System.out.println((String) responseResult.a);
        try {
            JSONArray jsonArray = new JSONArray(
                    (String) responseResult.a);
            this.app.promptConfig = new PraisePromptConfig();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if ("IOSPraisePrompt_isAllowed".equals(jsonObject
                        .getString("para_Name"))) {
                    this.app.promptConfig
                            .setAllowed("1".equals(jsonObject
                                    .getString("para_Value")));
                } else if ("PraisePrompt_Interval".equals(jsonObject
                        .getString("para_Name"))) {
                    this.app.promptConfig
                            .setInterval(Integer.parseInt(jsonObject
                                    .getString("para_Value")));
                } else if ("PraisePrompt_AfterReadingInterval"
                        .equals(jsonObject.getString("para_Name"))) {
                    this.app.promptConfig.setAfterReadingInterval(0);
                } else if ("PraisePrompt_promptContent".equals(jsonObject
                        .getString("para_Name"))) {
                    this.app.promptConfig
                            .setPromptContent(jsonObject
                                    .getString("para_Value"));
                } else if ("PraisePrompt_ForUserUsingXInterval"
                        .equals(jsonObject
                                .getString("para_Name"))) {
                    this.app.promptConfig
                            .setUserUsingInterval(Integer.parseInt(jsonObject
                                    .getString("para_Value")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(com.a.a.b.b requestError, String str) {
    }
}
