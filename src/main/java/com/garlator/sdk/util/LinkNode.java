/*
 * A node of a doubly linked list whose links change only under a lock shared with its owner. Its
 * handle runs unlink when executed, reaching the node through a weak reference.
 */
package com.garlator.sdk.util;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;

final class LinkNode {
	final UnlinkingRunnable handle;
	LinkNode next;
	LinkNode prev;
	Lock lock;
	final Runnable task = null;
	
	public LinkNode(Lock lock) {
		this.lock = lock;
		// The handle holds only weak references, so it does not keep this node alive.
		this.handle = new UnlinkingRunnable(new WeakReference<Runnable>(task), new WeakReference<LinkNode>(this));
	}

	// Removes this node from its list under the shared lock
	public final UnlinkingRunnable unlink(){
		lock.lock();
		try{
			// Neighbours are spliced together before this node's own links are cleared, so the
			// list stays connected.
			if (next != null)
				next.prev = prev;
			if (prev != null)
				prev.next = next;
			next = null;
			prev = null;
		} finally {
			lock.unlock();
		}
		return handle;
	}
}
