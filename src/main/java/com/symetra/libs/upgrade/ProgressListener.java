package com.symetra.libs.upgrade;

import java.io.File;
import java.net.HttpURLConnection;

import com.symetra.libs.http.DownloadListener;

/**
 * Copies file download progress from the http layer onto a FileDownloadTask.
 */
class ProgressListener implements DownloadListener {

	final FileDownloadTask task;

	ProgressListener(FileDownloadTask task) {
		this.task = task;
	}

	/**
	 * Records the download state and publishes progress unless the task was
	 * cancelled.
	 * 
	 * @param path
	 *            - path of the downloaded file.
	 * @param connection
	 *            - HttpURLConnection of the downloaded file.
	 * @param downloadedLength
	 *            - the total downloaded length of inputstream
	 * @param total
	 *            - the length of inputstream
	 */
	@Override
	public void onSuccess(String path, File file, long downloadedLength,
			long total, HttpURLConnection connection) {
		if (!task.isCancelled()) {
			// Fields are stored before publishProgress, and neither happens once the task is
			// cancelled.
			task.mFile = file;
			task.downloaded = downloadedLength;
			task.total = total;
			task.publishProgress();
		}
	}

	@Override
	public void setCancelled(boolean isCancelled) {

	}

	@Override
	public boolean isCancelled() {
		// Cancellation state always comes from the task itself.
		return task.isCancelled();
	}
}
