package com.garlator.sdk.ui;

import com.garlator.sdk.bean.ProfileBean;
import com.garlator.sdk.requests.ProfileListener;

final class MainDataCallback implements ProfileListener {

    final TbMainActivity activity;

    MainDataCallback(TbMainActivity r) {
        activity = r;
    }

    @Override
    public void onProfile(ProfileBean result) {
        activity.showUnreadBadge(result);
    
    }

}
