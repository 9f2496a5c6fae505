/*
 * Installed as the loading dialog's first cancel listener for a web fragment. Its fragment field
 * is package-visible so that the replacement listener can reach it.
 */
package com.garlator.sdk.fragment;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 第一次取消加载框只关闭它，之后再取消则关闭页面
 */
final class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final BaseWebFragment fragment;
    LoadingCancelListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((Dialog) dialog).setOnCancelListener(new LoadingCancelFinishListener(this));
    }
}
