package com.garlator.sdk.widget;

import android.view.View;

final class ToolBarOwnerClickListener implements View.OnClickListener {
	final ToolBarOwner owner;

	ToolBarOwnerClickListener(ToolBarOwner owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.toolBar.registerReceiver2();
	}
}
