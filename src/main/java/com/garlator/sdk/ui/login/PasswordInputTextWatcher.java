/*
 * Watches password edits and sets the activity's skipTokenLogin flag. Only onTextChanged acts, and
 * this class never clears the flag.
 */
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
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        // Any deletion sets the flag, and an insertion sets it unless the new text equals example.
        // For example, typing one letter into an empty field gives count 1 and sets it, while
        // setting example on an empty field does not.
        if ((!TextUtils.equals(s, "example") && count > 0) || before > 0)
            activity.skipTokenLogin = true;
    }
}
