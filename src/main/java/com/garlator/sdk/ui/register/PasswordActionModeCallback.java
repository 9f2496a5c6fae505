/*
 * Action mode callback for the password fields of the registration fragment. Every method refuses
 * or does nothing, and the fragment it holds is never read.
 */
package com.garlator.sdk.ui.register;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Returns false from onCreateActionMode, so no copy/paste bar opens on the password fields.
 */
final class PasswordActionModeCallback implements ActionMode.Callback {
    final AccountRegisterFragment fragment;
    PasswordActionModeCallback(AccountRegisterFragment f) { fragment = f; }
    @Override public final boolean onCreateActionMode(ActionMode mode, Menu menu) { return false; }
    /**
     * These false returns mean nothing is prepared and no menu item click is handled.
     */
    @Override public final boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
    @Override public final boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
    @Override public final void onDestroyActionMode(ActionMode mode) { }
}
