package com.symetra.libs.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import tv.dorvafen.settings.utils.AppContextHolder;

/**
 * Checks for a newer version of the app and downloads it: GETs the update URL
 * (AppContextHolder.updateUrl plus "versionCode=<installed>"), hands the body to the parser, and
 * when the parsed version is newer than the installed one asks to update (confirm); confirming
 * downloads the APK (its URL is the parsed UpgradeInfo's versionName) to the APK path with a
 * progress bar and ends on "complete" or "error". A failed check ends on the retry state, which
 * shows only when the dialog shows errors (after the user confirmed a download).
 */
public class UpgradeManager {
    private static UpgradeManager instance;
    private Activity activity;
    String url;
    StreamParser parser;
    BaseUpgradeTask task;
    UpgradeDialogHelper helper;
    String apkPath;
    private boolean autoInstall;
    private UpgradeInfo info;
    private FileDownloadTask download;

    private UpgradeManager(Activity activity) {
        this.activity = activity;
        this.helper = new UpgradeDialogHelper(activity);
    }

    /** The manager of this activity (a new one when the activity changed); null without one. */
    public static synchronized UpgradeManager getInstance(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (instance == null || instance.activity != activity) {
            instance = new UpgradeManager(activity);
        }
        return instance;
    }

    public void setUpdateListener(StreamParser parser) {
        this.parser = parser;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    /** Whether a downloaded APK is handed to the installer at once. */
    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    /** Starts a check unless one is already running. */
    public void checkUpdate(Activity activity) {
        if (task != null && !task.isComplete()) {
            return;
        }
        url = AppContextHolder.updateUrl + "versionCode=" + installedVersion();
        task = new UpgradeDownloadTask(this, this);
        task.execute();
    }

    private int installedVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The check got no version information. */
    void handlePath(String path) {
        Log.d(UpgradeDialogHelper.TAG, "update check failed: " + path);
        helper.showRetryDialog(this);
    }

    void handleResult(String path, UpgradeInfo info) {
        this.info = info;
        if (info.versionCode > installedVersion() && info.versionName != null) {
            helper.showConfirmDialog(this);
        }
    }

    /** The user wants the new version: download it (a warning when there is nowhere to put it). */
    void confirm() {
        helper.setAutoShow(true);
        if (apkPath == null) {
            helper.showWarningDialog(this);
            return;
        }
        helper.showProgress(this, -1);
        download = new FileDownloadTask(this, info.versionName);
        download.execute();
    }

    void onDownloadFinished(File apk) {
        download = null;
        if (apk == null) {
            helper.showErrorDialog(this);
        } else if (autoInstall) {
            helper.dismiss();
            activity.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            helper.showCompleteDialog(this);
        }
    }

    public boolean isDownloadFinished() {
        return download == null;
    }

    /** Stops a running download; the dialog's buttons call it as they close the dialog. */
    public void cancel() {
        if (download != null) {
            download.cancel(true);
            download = null;
        }
    }
}
