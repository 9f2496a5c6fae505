/*
 * Receives the DataBean that ProfileCallback decodes from a successful reply.
 */
package com.garlator.sdk.requests;

import com.garlator.sdk.bean.DataBean;

public interface ProfileListener {

    public void onProfile(DataBean bean);

}
