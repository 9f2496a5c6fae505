/*
 * Finishes the register activity on click, so its finish override reports leaving unless a login
 * was marked done.
 */
package com.garlator.sdk.ui.register;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final TbAccountRegisterActivity activity;
    BackClickListener(TbAccountRegisterActivity a) { activity = a; }
    @Override public final void onClick(View v) { activity.finish(); }
}
