/*
 * Forwards a click on the Weibo button of the mobile form to the host activity's loginWithWeibo
 * and holds nothing else.
 */
package com.garlator.sdk.ui.register;

import android.view.View;
import android.view.View.OnClickListener;

final class MobileWbLoginListener implements OnClickListener {
    private final MobileRegisterFragment fragment;

    MobileWbLoginListener(MobileRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.loginWithWeibo();
    }
}
