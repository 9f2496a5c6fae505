/*
 * Click listener for the web container. Any click on it finishes the hosting activity, just as the
 * close control does.
 */
package com.garlator.sdk.fragment;

import android.view.View;

final class WebContainerClickListener implements View.OnClickListener {

    private final BaseWebFragment fragment;
    WebContainerClickListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
