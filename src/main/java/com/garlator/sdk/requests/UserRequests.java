/*
 * Sends account requests: registration, SMS codes, account binding, logins, pay password,
 * suggested names and login history. Each request builds a JSON body with positional keys p0, p1
 * and so on. buildPostParams turns that body into postkey and postsign form fields, which are
 * POSTed to an endpoint whose URL has been through buildSignedUrl. Replies pass through
 * NullSafeForwarder, ResultForwarder or DecodingCallback. Most methods report build-time
 * exceptions through listener.onFailure.
 */
package com.garlator.sdk.requests;

import android.content.Context;
import android.text.TextUtils;

import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.util.CryptoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class UserRequests extends BaseRequests {

	public UserRequests(Context context) {
		super(context);
	}

	public final void register(String username, String password, String qq,
			String realName, String idNumber, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", username);
			// The password is MD5-hashed before it goes into the body. bindAccount and
			// registerMobile do the same, while login and submitPayPassword put the password in as
			// given.
			p.putOpt("p1", CryptoUtil.md5(password));
			p.putOpt("p2", qq);
			p.putOpt("p3", realName);
			p.putOpt("p4", idNumber);
			post(buildSignedUrl(UrlConfig.getInstance().getRegisterUrl(context)), buildPostParams(p
					.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure();
		}
	}

	public final void sendSmsCode(String mobile, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			// Only the mobile number is sent; the reply still arrives as a UserDetail through
			// NullSafeForwarder.
			p.putOpt("p0", mobile);
			post(buildSignedUrl(UrlConfig.getInstance().getSmsCodeUrl(context)), buildPostParams(p
					.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure();
		}
	}

	public final void bindAccount(String username, String password, String type, String uid,
			String bindMode, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", username);
			p.putOpt("p1", CryptoUtil.md5(password));
			p.putOpt("p2", type);
			p.putOpt("p3", uid);
			p.putOpt("p4", bindMode);
			post(buildSignedUrl(UrlConfig.getInstance().getBindUrl(context)),
					buildPostParams(p.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			listener.onFailure();
		}
	}

	/**
	 * This is a GET with no body, so only the signed query parameters travel with it.
	 */
	public final void fetchSuggestedName(RequestListener listener) {
		try {
			get(buildSignedUrl(UrlConfig.getInstance().getSuggestedNameUrl(context)),
					new ResultForwarder(this, listener));
		} catch (Exception e) {
			listener.onFailure();
		}
	}

	public final void deleteHistoryAccount(String account) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", account);
			// Passes a null listener, so the reply is dropped: NullSafeForwarder checks for null
			// on every path.
			sendSigned(null, p, buildSignedUrl(UrlConfig.getInstance().getDeleteHistoryUrl(context)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void registerMobile(String mobile, String password, String phoneModel,
			String code, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", mobile);
			p.putOpt("p1", CryptoUtil.md5(password));
			p.putOpt("p2", phoneModel);
			// code travels as p3 beside the hashed password. An exception here is only printed,
			// and no listener call is made.
			p.putOpt("p3", code);
			post(buildSignedUrl(UrlConfig.getInstance().getMobileRegisterUrl(context)),
					buildPostParams(p.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void submitPayPassword(String password, String serial, String action,
			RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", password);
			p.putOpt("p1", serial);
			p.putOpt("p2", action);
			post(buildSignedUrl(UrlConfig.getInstance().getPayPasswordUrl(context)),
					buildPostParams(p.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			listener.onFailure();
		}
	}

	public final void fetchLoginHistory(HttpCallback callback) {
		try {
			get(buildSignedUrl(UrlConfig.getInstance().getLoginHistoryUrl(context)), new DecodingCallback(
					this, callback));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void loginByToken(int userId, String token, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			// userId is an int, so it goes into the JSON as an unquoted number, unlike the string
			// fields.
			p.putOpt("p0", userId);
			p.putOpt("p1", token);
			post(buildSignedUrl(UrlConfig.getInstance().getTokenLoginUrl(context)),
					buildPostParams(p.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			listener.onFailure();
		}
	}

	public final void loginByThirdParty(String type, String uid, String gid, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", type);
			p.putOpt("p1", uid);
			// p2 is only sent when present
			if(!TextUtils.isEmpty(gid)){
			    p.putOpt("p2", gid);
			}
			post(buildSignedUrl(UrlConfig.getInstance().getThirdPartyLoginUrl(context)),
					buildPostParams(p.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			listener.onFailure();
		}
	}

	public final void login(String username, String password, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", username);
			p.putOpt("p1", password);
			post(buildSignedUrl(UrlConfig.getInstance().getPasswordLoginUrl(context)),
					buildPostParams(p.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			listener.onFailure();
		}
	}

	/**
	 * The url must already be signed by the caller. This helper only wraps the body and always
	 * uses NullSafeForwarder.
	 */
	private void sendSigned(RequestListener listener, JSONObject p, String url) {
		Map params = buildPostParams(p.toString());
		post(url, params, new NullSafeForwarder(this, listener));
	}

	// Encrypts the body into "postkey" and signs it into "postsign".
	private static HashMap buildPostParams(String value) {
		HashMap pm = new HashMap();
		// If encryption throws, p stays null. The map then holds a null postkey, and md5Sign is
		// called with null.
		String p = null;
		try {
			p = CryptoUtil.encryptDesHex(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pm.put("postkey", p);
		String postsign = CryptoUtil.md5Sign(p);
		pm.put("postsign", postsign);
		return pm;
	}

}
