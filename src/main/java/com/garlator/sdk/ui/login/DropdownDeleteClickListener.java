/*
 * Deletes one saved account from the dropdown. It removes the name through the activity's request
 * client and from account_table, then drops it from the shared list and refreshes the adapter.
 * When the last entry goes, it closes the popup and clears both input fields.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

import com.garlator.sdk.database.DatabaseHelper;

final class DropdownDeleteClickListener implements android.view.View.OnClickListener {
    final int position;
    final AccountDropdownAdapter adapter;

    DropdownDeleteClickListener(AccountDropdownAdapter adapter, int i) {
        this.adapter = adapter;

        position = i;
    }

    @Override
    public final void onClick(View view) {
        String s = (String) adapter.items.get(position);
        adapter.activity.requestClient.deleteHistoryAccount(s);
        DatabaseHelper.getInstance(adapter.activity).getWritableDatabase().execSQL(
                "delete from account_table where account = ?", new Object[]{s});

        // Removes by value, not by position, so the first equal name is the one taken out.
        adapter.items.remove(s);
        adapter.notifyDataSetChanged();
        if (adapter.items.isEmpty()) {
            adapter.activity.dropdownPopup.dismiss();
            adapter.activity.usernameInput.setText("");
            adapter.activity.passwordInput.setText("");
        }
    }
}
