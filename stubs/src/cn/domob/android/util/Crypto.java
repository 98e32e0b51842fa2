// Stand-in for the Domob ad SDK's helpers for media, queries and text.
package cn.domob.android.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

	public static void scanMedia(String path, Context context) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	public static HashMap<String, String> parseQuery(String query) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (!isEmpty(query)) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
				}
			}
		}
		return params;
	}

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	/** AES with the MD5 of the key, Base64 text; null when it fails. */
	public static String encrypt(String key, String value) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
