/*
 * Wraps a WeakCallbackHandler so that posted messages reach the Handler.Callback only while it is
 * still reachable. With the no-argument constructor there is no callback, so messages are dropped.
 */
package com.garlator.sdk.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class SafeMessageHandler {
	/**
	 * This strong reference keeps the callback alive for as long as this object lives, even though
	 * the handler refers to it weakly.
	 */
	private final Handler.Callback callback;
	private final WeakCallbackHandler handler;
	private Lock lock = new ReentrantLock();

	public SafeMessageHandler(){
		this.callback = null;
		this.handler = new WeakCallbackHandler();
	}
	
	public SafeMessageHandler(Handler.Callback callback){
		this.callback = callback;
		this.handler = new WeakCallbackHandler(new WeakReference<Handler.Callback>(callback));
	}
	
	/**
	 * The list head shares this object's lock with every node linked to it.
	 */
	final LinkNode queue = new LinkNode(lock);

	public final boolean sendMessage(Message message) {
		return handler.sendMessage(message);
	}

	// Posts an empty message with what = 3 after the given delay
	public final boolean sendDelayed(long delayMillis) {
		return handler.sendEmptyMessageDelayed(3, delayMillis);
	}
}
