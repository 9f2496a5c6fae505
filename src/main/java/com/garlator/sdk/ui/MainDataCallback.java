/*
 * Profile listener for TbMainActivity that passes each fetched DataBean straight to
 * showUnreadBadge, so the unread badge reflects the latest profile data.
 */
package com.garlator.sdk.ui;

import com.garlator.sdk.bean.DataBean;
import com.garlator.sdk.requests.ProfileListener;

final class MainDataCallback implements ProfileListener {

    final TbMainActivity activity;

    MainDataCallback(TbMainActivity r) {
        activity = r;
    }

    @Override
    public void onProfile(DataBean result) {
        activity.showUnreadBadge(result);
    
    }

}
