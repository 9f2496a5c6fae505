/*
 * Clears the login password field whenever the watched text gets a one-character edit.
 */
package com.garlator.sdk.ui.login;

import android.text.Editable;

final class ClearPasswordTextWatcher implements android.text.TextWatcher {
    final TbAccountLoginActivity activity;

    ClearPasswordTextWatcher(TbAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i,
                                        int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        // Typing or deleting one character gives count 1 or before 1, while pasting several
        // characters into an empty selection gives neither and keeps the password.
        if (count == 1 || before == 1)
            activity.passwordInput.setText("");
    }
}
