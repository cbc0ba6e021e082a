/*
 * Copies an HTTP response body into the file at path in 16 KB chunks, creating missing parent
 * directories first. After each chunk it asks the listener whether to stop, and otherwise reports
 * the bytes written so far along with the expected total. An IOException instead reports a null
 * file with -1 bytes.
 */
package com.symetra.libs.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Writes the response body to a file, telling the listener how far it got after each chunk; a
 * cancel stops it between chunks, a write failure reports a null file.
 */
class FileResponseReader implements StreamHandler {
    private final String url;
    private final String path;
    private final DownloadListener listener;

    FileResponseReader(String url, String path, DownloadListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void onStream(HttpURLConnection connection, InputStream inputStream) {
        File file = new File(path);
        // getContentLength gives -1 when the server sends no length, so total is then -1.
        long total = connection.getContentLength();
        long downloaded = 0;
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[16384];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                downloaded += count;
                if (listener != null) {
                    // The check runs after the chunk is written, so a cancel leaves a partial file
                    // and sends no further report.
                    if (listener.isCancelled()) {
                        return;
                    }
                    listener.onSuccess(url, file, downloaded, total, connection);
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onSuccess(url, null, -1, total, connection);
            }
        }
    }
}
