/*
 * Wraps a dialog button's click listener so that the caller's delegate runs first, if one was
 * given, and the owning AlertDialogBuilder is then dismissed in every case.
 */
package com.garlator.sdk.widget;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	final AlertDialogBuilder owner;
	final View.OnClickListener delegate;
	
	CancelClickListener(AlertDialogBuilder owner,
			final View.OnClickListener delegate){
		this.owner = owner;
		this.delegate = delegate;
	}
	
    @Override
    public final void onClick(View view) {
        if (this.delegate != null) {
            this.delegate.onClick(view);
        }
        this.owner.dismiss();
    }
}
