package com.symetra.libs.common.os;

import android.os.AsyncTask;

/**
 * Base of the library's background tasks: an AsyncTask (work in doInBackground, results on the
 * main thread, isCancelled polled by the work).
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
