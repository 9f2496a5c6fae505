/*
 * Applies a dropdown choice. It puts the chosen account into the username field, closes the popup,
 * looks the account up in AccountDao and passes the record to applySavedPassword. The flag is true
 * only when a saved record exists and its account matches lastUser's account, and skipTokenLogin
 * is cleared afterwards.
 */
package com.garlator.sdk.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.database.AccountDao;

final class DropdownItemClickListener implements OnClickListener {
    final int position;
    final AccountDropdownAdapter adapter;

    DropdownItemClickListener(AccountDropdownAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public final void onClick(View arg0) {
        adapter.activity.usernameInput.setText((String) adapter.items.get(position));
        adapter.activity.dropdownPopup.dismiss();
        UserDetail detail = AccountDao.findByAccount(adapter.activity,
                adapter.activity.usernameInput.getText().toString());
        // lastUser is read whenever a record is found, so it must already be set at that point.
        TbAccountLoginActivity.applySavedPassword(adapter.activity, detail, detail != null &&
                TextUtils.equals(detail.account, adapter.activity.lastUser.account));
        adapter.activity.skipTokenLogin = false;
    }
}
