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
			String code, String phoneModel, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", username);
			p.putOpt("p1", CryptoUtil.md5(password));
			p.putOpt("p2", qq);
			p.putOpt("p3", code);
			p.putOpt("p4", phoneModel);
			post(buildSignedUrl(UrlConfig.getInstance().getRegisterUrl(context)), buildPostParams(p
					.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure();
		}
	}

	public final void queryStatus(String username, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", username);
			post(buildSignedUrl(UrlConfig.getInstance().getSmsCodeUrl(context)), buildPostParams(p
					.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure();
		}
	}

	public final void bindAccount(String username, String password, String qq, String token,
			String phoneModel, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", username);
			p.putOpt("p1", CryptoUtil.md5(password));
			p.putOpt("p2", qq);
			p.putOpt("p3", token);
			p.putOpt("p4", phoneModel);
			post(buildSignedUrl(UrlConfig.getInstance().getBindUrl(context)),
					buildPostParams(p.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			listener.onFailure();
		}
	}

	public final void loadDeviceList(RequestListener listener) {
		try {
			get(buildSignedUrl(UrlConfig.getInstance().getSuggestedNameUrl(context)),
					new ResultForwarder(this, listener));
		} catch (Exception e) {
			listener.onFailure();
		}
	}

	public final void report(String value) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", value);
			sendSigned(null, p, buildSignedUrl(UrlConfig.getInstance().getDeleteHistoryUrl(context)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void unbindAccount(String username, String password, String phoneModel,
			String token, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", username);
			p.putOpt("p1", CryptoUtil.md5(password));
			p.putOpt("p2", phoneModel);
			p.putOpt("p3", token);
			post(buildSignedUrl(UrlConfig.getInstance().getMobileRegisterUrl(context)),
					buildPostParams(p.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void modifyPassword(String username, String oldPassword, String newPassword,
			RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", username);
			p.putOpt("p1", oldPassword);
			p.putOpt("p2", newPassword);
			post(buildSignedUrl(UrlConfig.getInstance().getPayPasswordUrl(context)),
					buildPostParams(p.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			listener.onFailure();
		}
	}

	public final void fetchNotice(HttpCallback callback) {
		try {
			get(buildSignedUrl(UrlConfig.getInstance().getLoginHistoryUrl(context)), new DecodingCallback(
					this, callback));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendFeedback(int type, String content, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", type);
			p.putOpt("p1", content);
			post(buildSignedUrl(UrlConfig.getInstance().getTokenLoginUrl(context)),
					buildPostParams(p.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			listener.onFailure();
		}
	}

	public final void uploadInfo(String eid, String removeReason, String gid, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", eid);
			p.putOpt("p1", removeReason);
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

	public final void checkCode(String username, String code, RequestListener listener) {
		try {
			JSONObject p = new JSONObject();
			p.putOpt("p0", username);
			p.putOpt("p1", code);
			post(buildSignedUrl(UrlConfig.getInstance().getPasswordLoginUrl(context)),
					buildPostParams(p.toString()), new NullSafeForwarder(this, listener));
		} catch (Exception e) {
			listener.onFailure();
		}
	}

	private void sendSigned(RequestListener listener, JSONObject p, String url) {
		Map params = buildPostParams(p.toString());
		post(url, params, new NullSafeForwarder(this, listener));
	}

	// Encrypts the body into "postkey" and signs it into "postsign".
	private static HashMap buildPostParams(String value) {
		HashMap pm = new HashMap();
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
