package com.garlator.sdk.ui.login;

import android.text.Editable;
import android.text.TextUtils;

final class PasswordInputTextWatcher implements android.text.TextWatcher {
    final TbAccountLoginActivity activity;

    PasswordInputTextWatcher(TbAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence obj, int i, int j,
                                        int k) {
    }

    @Override
    public final void onTextChanged(CharSequence obj, int i, int j,
                                    int k) {
        if ((!TextUtils.equals(obj, "example") && k > 0) || j > 0)
            activity.skipTokenLogin = true;
    }
}
