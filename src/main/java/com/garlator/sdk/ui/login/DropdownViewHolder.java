/*
 * Caches a dropdown row's text view and delete button so recycled rows skip findViewById.
 */
package com.garlator.sdk.ui.login;

import android.widget.ImageButton;
import android.widget.TextView;

final class DropdownViewHolder {
    TextView textView;
    ImageButton deleteButton;

    final TbAccountLoginActivity activity;

    DropdownViewHolder(TbAccountLoginActivity activity) {
        this.activity = activity;
    }
}
