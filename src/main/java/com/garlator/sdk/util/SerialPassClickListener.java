/*
 * Click listener that opens TbCodePassActivity and passes the controller's payment serial in the
 * "serial" extra.
 */
package com.garlator.sdk.util;

import android.content.Intent;
import android.view.View;

import com.garlator.sdk.ui.TbCodePassActivity;

final class SerialPassClickListener implements View.OnClickListener {

    final BalancePayController controller;

    SerialPassClickListener(BalancePayController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // Both the activity and payInfo are read from the controller at click time, not stored
        // here.
        Intent intent = new Intent(controller.activity, TbCodePassActivity.class);
        intent.putExtra("serial", controller.payInfo.getSerial());
        controller.activity.startActivity(intent);
    }
}
