/*
 * Opens the registration agreement for the mobile form. Each click builds a new RegDealDialog on
 * the fragment's activity, keeps it in the fragment's agreementDialog field, loads the fixed
 * agreement page and shows it.
 */
package com.garlator.sdk.ui.register;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.widget.RegDealDialog;

final class MobileAgreementListener implements OnClickListener {
    private final MobileRegisterFragment fragment;

    MobileAgreementListener(MobileRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.agreementDialog = new RegDealDialog(fragment.activity);
        String dealUrl = "http://app.sdkvendor.example/home/agreement.html";
        fragment.agreementDialog.loadUrl(dealUrl);
        fragment.agreementDialog.show();
    }
}
