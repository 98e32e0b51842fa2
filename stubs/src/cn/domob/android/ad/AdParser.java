// Stand-in for the Domob ad SDK's ad parser: no ad is ever served, so nothing parses as one.
package cn.domob.android.ad;

import android.content.Context;

import org.json.JSONException;

public class AdParser {

	public AdParser(Context context, String content, String appKey) {
	}

	public AdInfo parse() throws JSONException {
		throw new JSONException("no ad");
	}
}
