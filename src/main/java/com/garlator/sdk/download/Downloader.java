/*
 * Starts each enqueued task on a new DownloadThread and tracks it by an increasing id in a static
 * status map guarded by that map's lock. Threads update the map through setStatus and post their
 * callbacks to a main-looper handler, so callers can poll queryStatus from any thread.
 */
package com.garlator.sdk.download;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Downloads each task on its own worker thread; the callbacks run on the main thread.
 */
public final class Downloader {
	public static final int STATUS_NONE = 64;
	public static final int STATUS_PENDING = 2;
	public static final int STATUS_RUNNING = 8;
	public static final int STATUS_SUCCESSFUL = 16;

	// shared by every Downloader, so a recreated service still sees a running download
	private static final HashMap<Integer, Integer> statuses = new HashMap<Integer, Integer>();
	private static int lastId = 0;
	final Handler handler = new Handler(Looper.getMainLooper());

	public Downloader() {
	}

	public int enqueue(DownloadTask task) {
		int id;
		synchronized (statuses) {
			// Ids start at 1 and are only handed out under the lock, so two enqueues never share
			// one.
			id = ++lastId;
			statuses.put(id, STATUS_PENDING);
		}
		new DownloadThread(this, task, id).start();
		return id;
	}

	/** 64 for an unknown, finished or failed download, else 2 queued, 8 running, 16 finished. */
	public int queryStatus(int id) {
		synchronized (statuses) {
			Integer status = statuses.get(id);
			return status == null ? STATUS_NONE : status;
		}
	}

	static void setStatus(int id, int status) {
		synchronized (statuses) {
			// Storing none as a removal keeps the map from growing with finished downloads;
			// queryStatus maps a missing id back to 64.
			if (status == STATUS_NONE) {
				statuses.remove(id);
			} else {
				statuses.put(id, status);
			}
		}
	}
}
