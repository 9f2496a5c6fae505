/*
 * Second-stage cancel listener. Once it is installed on the loading dialog, a further cancel
 * finishes the activity of the fragment held by its owner.
 */
package com.garlator.sdk.fragment;

import android.content.DialogInterface;

final class LoadingCancelFinishListener implements DialogInterface.OnCancelListener {

    private final LoadingCancelListener owner;
    LoadingCancelFinishListener(LoadingCancelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.fragment.getActivity().finish();
    }
}
