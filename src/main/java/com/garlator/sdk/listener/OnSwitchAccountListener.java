/*
 * Callback that receives a result code and the user when an account switch finishes.
 */
package com.garlator.sdk.listener;

import com.garlator.sdk.bean.TbUser;

public interface OnSwitchAccountListener {

	public void onSwitchAccountFinished(int code, TbUser user);

}
