package com.symetra.libs.upgrade;

import com.symetra.libs.common.os.BaseAsyncTask;
import com.symetra.libs.http.FileDownloader;

import java.io.File;

/**
 * Downloads the new APK to the manager's path, showing its progress; at the end the manager is
 * told whether the whole file arrived.
 */
class FileDownloadTask extends BaseAsyncTask<Void, Void, Void> {
    final UpgradeManager manager;
    private final String apkUrl;
    File mFile;
    long downloaded;
    long total;

    FileDownloadTask(UpgradeManager manager, String apkUrl) {
        this.manager = manager;
        this.apkUrl = apkUrl;
    }

    @Override
    protected Void doInBackground(Void... params) {
        FileDownloader.download(apkUrl, manager.apkPath, null, new ProgressListener(this));
        return null;
    }

    /** Called by ProgressListener after each chunk. */
    void publishProgress() {
        super.publishProgress();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (!isCancelled()) {
            manager.helper.showProgress(manager, total > 0 ? (int) (downloaded * 100 / total) : -1);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        manager.onDownloadFinished(mFile != null && (total < 0 || downloaded == total) ? mFile : null);
    }
}
