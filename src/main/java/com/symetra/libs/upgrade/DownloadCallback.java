package com.symetra.libs.upgrade;

import java.io.InputStream;

import com.symetra.libs.http.StringListener;

class DownloadCallback implements StringListener {

	final UpgradeDownloadTask task;
	
	DownloadCallback(UpgradeDownloadTask task) {
		this.task = task;
	}

	/**
	 * Called when the download finishes; parses the stream unless the task
	 * was cancelled.
	 * 
	 * @param path
	 *            - path reported by the downloader.
	 * @param inputStream
	 *            - InputStream of the downloaded content, may be null.
	 */
	@Override
	public void onSuccess(String path, InputStream inputStream) {
		if (!task.isCancelled()) {
			task.path = path;
			// Reset first: a null stream leaves result null, so the task calls handlePath rather
			// than handleResult.
			task.result = null;
			if (inputStream != null) {
				task.result = task.manager.parser.parse(inputStream);
			}
		} else {
			// A null path makes deliverResult deliver nothing.
			task.path = null;
			task.result = null;
		}
	}

	@Override
	public boolean isCancelled() {
		return task.isCancelled();
	}
}
