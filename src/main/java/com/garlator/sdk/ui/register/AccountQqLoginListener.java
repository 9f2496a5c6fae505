/*
 * Forwards a click on the QQ button of the account form to the host activity's loginWithQq and
 * keeps no state of its own.
 */
package com.garlator.sdk.ui.register;

import android.view.View;
import android.view.View.OnClickListener;

final class AccountQqLoginListener implements OnClickListener {
    private final AccountRegisterFragment fragment;

    AccountQqLoginListener(AccountRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.loginWithQq();
    }
}
