/*
 * Click listener that empties the activity's password input; the change still reaches any text
 * watchers registered on that field.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class ClearPasswordClickListener implements View.OnClickListener {
    final TbAccountLoginActivity activity;
    ClearPasswordClickListener(TbAccountLoginActivity a) { activity = a; }
    /**
     * Empties only the password field and leaves saved accounts as they are.
     */
    @Override public final void onClick(View v) {
        activity.passwordInput.setText("");
    }
}
