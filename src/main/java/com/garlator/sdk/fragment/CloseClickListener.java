/*
 * Click listener for a close control. Each click finishes the activity currently hosting the given
 * fragment.
 */
package com.garlator.sdk.fragment;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final BaseWebFragment fragment;
    CloseClickListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
