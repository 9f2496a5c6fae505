/*
 * Runnable used as a LinkNode's handle. When run, it detaches the node and then runs the task,
 * skipping either one once it has been garbage collected.
 */
package com.garlator.sdk.util;

import java.lang.ref.WeakReference;

final class UnlinkingRunnable implements Runnable {
	private final WeakReference taskRef;
	private final WeakReference nodeRef;
	
    UnlinkingRunnable (WeakReference taskRef, WeakReference nodeRef) {
        this.taskRef = taskRef;
        this.nodeRef = nodeRef;
    }

    @Override
    public final void run() {
    	Runnable task = (Runnable) taskRef.get();
    	LinkNode node = (LinkNode)nodeRef.get();
    	// The node is unlinked before the task runs, so the task never sees it still in the list.
    	if (node != null)
    		node.unlink();
    	if (task != null)
    		task.run();
        return;
    }
}
