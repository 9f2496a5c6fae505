/*
 * Worker thread that downloads one task over HTTP into the task's destination file. It keeps
 * Downloader's shared status table current: running at the start, successful at the end, and
 * removed on any failure. Progress and completion are handed to the main thread through the
 * downloader's handler.
 */
package com.garlator.sdk.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {
	final Downloader downloader;
	final DownloadTask task;
	final int id;

	DownloadThread(Downloader downloader, DownloadTask task, int id) {
		this.downloader = downloader;
		this.task = task;
		this.id = id;
	}

	@Override
	public void run() {
		Downloader.setStatus(id, Downloader.STATUS_RUNNING);
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(task.source.toString()).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			// Any response code other than 200 is thrown as an IOException, so the catch block
			// treats the download as failed.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("download response code: " + connection.getResponseCode());
			}
			// getContentLength gives -1 when the server sends no length; the check below then
			// never passes, and no progress is posted, only completion.
			long total = connection.getContentLength();
			File file = new File(task.destination.getPath());
			file.getParentFile().mkdirs();
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				done += count;
				// Posts only when the whole percent changes, and the product is a long so large
				// files do not overflow. For example, with a total of 1000, reads of 300 and 700
				// bytes post 30 and then 100.
				if (total > 0 && (int) (done * 100 / total) != lastPercent) {
					lastPercent = (int) (done * 100 / total);
					downloader.handler.post(new ProgressNotifier(task, lastPercent));
				}
			}
			// Closing here means a failing close is caught before success is recorded; setting the
			// stream to null stops the finally block from closing it a second time.
			out.close();
			out = null;
			Downloader.setStatus(id, Downloader.STATUS_SUCCESSFUL);
			downloader.handler.post(new CompleteNotifier(task, id));
		} catch (Exception e) {
			e.printStackTrace();
			// A failed download leaves the table, so queryStatus reports 64 for it, and no
			// callback runs.
			Downloader.setStatus(id, Downloader.STATUS_NONE);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
