/*
 * Forwards a click on the QQ button of the mobile form to the host activity's loginWithQq and
 * holds nothing else.
 */
package com.garlator.sdk.ui.register;

import android.view.View;
import android.view.View.OnClickListener;

final class MobileQqLoginListener implements OnClickListener {
    private final MobileRegisterFragment fragment;

    MobileQqLoginListener(MobileRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.loginWithQq();
    }
}
