/*
 * Background task that downloads upgrade info from the manager's url through a DownloadCallback,
 * then hands the manager either the path alone, when nothing was parsed, or the path with the
 * parsed info, unless it was cancelled or no path arrived.
 */
package com.symetra.libs.upgrade;

import com.symetra.libs.http.StringDownloader;

class UpgradeDownloadTask extends BaseUpgradeTask {

	/**
	 * Hides BaseUpgradeTask's manager; DownloadCallback, holding an UpgradeDownloadTask, reads
	 * this one.
	 */
	final UpgradeManager manager;

	UpgradeDownloadTask(UpgradeManager baseManager, UpgradeManager manager) {
		super(baseManager);
		this.manager = manager;
	}

	/**
	 * Fetches and parses the upgrade info in the background.
	 */
	protected Void download(Void... params) {
		StringDownloader.download(manager.url, null, new DownloadCallback(this));
		return null;
	}

	protected void deliverResult(Void result) {
		if (!isCancelled() && this.path != null) {
			if (this.result == null) {
				manager.handlePath(this.path);
			} else {
				manager.handleResult(this.path, this.result);
			}
		}

		// Runs even when cancelled or when no path arrived.
		manager.task.setFinished(true);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		deliverResult(result);
	}
}
