/*
 * Handler that forwards each message to a Handler.Callback held only weakly. It is bound to the
 * Looper of the thread that creates it.
 */
package com.garlator.sdk.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakCallbackHandler extends Handler
{
	private final WeakReference callbackRef;

	WeakCallbackHandler(){
		this.callbackRef = null;
	}
	
    WeakCallbackHandler(WeakReference callbackRef) {
        this.callbackRef = callbackRef;
    }

    @Override
    public final void handleMessage(Message message) {
       	// A null reference means no callback was given, so every message is ignored.
       	if (callbackRef == null)
    		return;
    	Handler.Callback callback = (Handler.Callback) callbackRef.get();
        // A collected callback makes the message drop silently, without an error.
        if(callback == null) {
            return;
        } else {
        	callback.handleMessage(message);
            return;
        }
    }
}
