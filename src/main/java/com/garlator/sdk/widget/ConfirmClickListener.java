/*
 * Runs the optional delegate for the confirm button, then dismisses the owning AlertDialogBuilder,
 * so the dialog closes even when no delegate was supplied.
 */
package com.garlator.sdk.widget;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener{
	
	final AlertDialogBuilder owner;
	final View.OnClickListener delegate;
	
	ConfirmClickListener(AlertDialogBuilder owner,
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
