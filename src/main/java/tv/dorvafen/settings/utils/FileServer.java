/*
 * Runs a small HTTP file server on its own thread that streams local files, Samba files and app
 * assets. run opens the servers from the current port upward, registers this object as the request
 * listener, and publishes the chosen address and port in MediaStoreHelper.hostIp and
 * MediaStoreHelper.port. The prefix of each request URI picks the source; the server then gets a
 * size and MIME type and answers with a 200 stream or a bad request. restartServers stops and
 * clears the servers before opening them again.
 */
package tv.dorvafen.settings.utils;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.http.HTTPRequestListener;
import org.cybergarage.http.HTTPResponse;
import org.cybergarage.http.HTTPServerList;

@SuppressLint("NewApi")
public class FileServer extends Thread implements HTTPRequestListener {

    private HTTPServerList     httpServers = new HTTPServerList();
    private int port = 2222;
    private String lastIp = null;
    /**
     * Kept across restarts: a null or empty ip keeps the last value, and after a start it holds
     * the address actually chosen.
     */
    public static String wifiIp = null;

    /**
     * Must be set through setAssetManager before any /assets= request arrives.
     */
    private static AssetManager am = null;

    public static void setAssetManager(AssetManager assets) {
        am = assets;
    }

    private void startServers2(String ip) {
        Log.d("FileServer", "-------startServers()-------");
        int port = getPort();
        if (null != ip && !ip.isEmpty()) {
            wifiIp = ip;
        }
        Log.d("FileServer", "-------HTTPServer startServers wifiIP-------" + wifiIp);
        HTTPServerList httpServerList = getHttpServers();
        int i = 0;
        // try the following ports until one opens, at most 100 times
        while (httpServerList.open(port) == false) {
            // Counting failures from 2222, ports up to 2322 are tried, 101 in all. After the 101st
            // failure the method returns with no listener added and MediaStoreHelper unchanged,
            // and the port field keeps the last port tried.
            i++;
            if (100 < i) {
                return;
            }
            port++;
            setPort(port);
        }

        httpServerList.addRequestListener(this);
        httpServerList.start();

        // prefer the server bound to the wifi address
        if (httpServerList.size() > 0) {
            // Server 0 is the fallback when no bound address equals wifiIp.
            MediaStoreHelper.hostIp = httpServerList.getHTTPServer(0).getBindAddress();
            MediaStoreHelper.port = httpServerList.getHTTPServer(0).getBindPort();
            if (null != wifiIp && !wifiIp.isEmpty()) {
                for (int j = 0; j < httpServerList.size(); j++) {
                    Log.d("FileServer","-------HTTPServer startServers hsl.IP -------"+ httpServerList.getHTTPServer(j).getBindAddress());
                    if (wifiIp.equals(httpServerList.getHTTPServer(j).getBindAddress())) {
                        MediaStoreHelper.hostIp = httpServerList.getHTTPServer(j).getBindAddress();
                        MediaStoreHelper.port = httpServerList.getHTTPServer(j).getBindPort();
                        break;
                    }
                }
            }
            Log.d("FileServer", "-------HTTPServers ip-------" + MediaStoreHelper.hostIp );
            Log.d("FileServer", "-------HTTPServers port-------" + MediaStoreHelper.port);
            wifiIp = MediaStoreHelper.hostIp;
        } else {
            // With no server in the list, clients are pointed at the loopback address and port
            // keeps its previous value.
            MediaStoreHelper.hostIp = "127.0.0.1";
            Log.d("FileServer", "-------HTTPServers is null-------"+MediaStoreHelper.hostIp);
        }
    }

    private void startDefaultServers() {
        startServers2(null);
    }

    private void stopServers2() {
        Log.d("FileServer", "-------stopServers()-------");
        HTTPServerList httpServerList = getHttpServers();
        // Stops, closes and then clears the servers, so the next open starts from an empty list.
        httpServerList.stop();
        httpServerList.close();
        httpServerList.clear();
    }

    @Override
    public void httpRequestRecieved(HTTPRequest httpRequest) {
        String uri = httpRequest.getURI();
        Boolean isSambaFile = false;
        Boolean isAssetsFile = false;
        Log.d("FileServer", String.format("-##- httpRequestRecieved start, uri:%s", uri));
        // 过滤掉无用的参数 (before decoding: a "&" in a file name arrives as %26)
        int index = uri.indexOf("&");
        if (index != -1) {
            uri = uri.substring(0, index);
        }
        try {
            // Decoding comes only after the cut, so a request for /a%26b.mp4 keeps its & and
            // resolves to /a&b.mp4.
            uri = URLDecoder.decode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        if (uri.startsWith("/smb=")) {
            isSambaFile = true;
        } else if (uri.startsWith("/assets=")) {
            isAssetsFile = true;
        }

        String filepath = uri;

        if (isSambaFile) {
            filepath = "smb://" + filepath.substring("/smb=".length());
        } else if (isAssetsFile) {
            filepath = filepath.substring("/assets=".length());
        }

        InputStream inputStream;
        long fileSize;

        try {

            if (isSambaFile) {
                // The size comes from a separate helper session, which is closed before
                // SmbInputStream is created for the body.
                SmbHelper smbHelper = new SmbHelper();
                smbHelper.init();
                fileSize = smbHelper.getFileSize(filepath);
                smbHelper.deinit();
                inputStream = new SmbInputStream(filepath);
            } else if (isAssetsFile) {
                // Without an AssetManager, the request ends with no response posted.
                if (am == null) {
                    Log.d("FileServer",
                            String.format("-##- httpRequestRecieved end am = null, uri:%s", uri));
                    return;
                }
                inputStream = am.open(filepath);
                // available() serves as the content length for asset streams.
                fileSize = inputStream.available();
            } else {
                File file = new File(filepath);
                // a plain path is served only from the external storage, where the media lie
                if (!file.getCanonicalPath().startsWith(
                        Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator)) {
                    // getCanonicalPath resolves .. before the test, and the trailing separator
                    // matters: with storage at /storage/emulated/0, the path
                    // /storage/emulated/0x/a.mp4 is refused.
                    throw new FileNotFoundException(filepath);
                }
                // A missing file gives a length of 0 here, and FileInputStream then throws, which
                // ends in a bad request.
                fileSize = file.length();
                inputStream = new FileInputStream(file);
            }


            // The type comes from the extension only, so an unknown extension is sent as
            // application/octet-stream.
            String contentType = MediaStoreHelper.getMimeType(filepath);

            // A zero-byte file is refused with a bad request, and its stream is closed first.
            if (fileSize <= 0 || contentType.length() <= 0 || inputStream == null) {
                if (inputStream != null) {
                    inputStream.close();
                }
                httpRequest.returnBadRequest();
                Log.d("FileServer", String.format(
                        "-##- httpRequestRecieved end contentType error, uri:%s", uri));
                return;
            }
            HTTPResponse httpRes = new HTTPResponse();
            httpRes.setContentType(contentType);
            httpRes.setStatusCode(200);
            httpRes.setContentLength(fileSize);
            httpRes.setContentInputStream(inputStream);
            Log.d("FileServer", String.format("-##- httpRequestRecieved post start, uri:%s", uri));
            httpRequest.post(httpRes);
            Log.d("FileServer", String.format("-##- httpRequestRecieved post end, uri:%s", uri));
            // The stream is closed only after post has sent the body.
            inputStream.close();
        } catch (final MalformedURLException e) {
            httpRequest.returnBadRequest();
            Log.d("FileServer",
                    String.format(
                            "-##- httpRequestRecieved end MalformedURLException error, uri:%s", uri));
            return;
        } catch (IOException e) {
            httpRequest.returnBadRequest();
            Log.d("FileServer",
                    String.format(
                            "-##- httpRequestRecieved end MalformedURLException error, uri:%s", uri));
            return;
        }
        Log.d("FileServer", String.format("-##- httpRequestRecieved end OK, uri:%s", uri));
    }

    public void setPort(int p) {
        port = p;
    }

    public void restartServers(String  ip) {
        stopServers2();
        startServers2(ip);
    }

    public HTTPServerList getHttpServers() {
        return httpServers;
    }

    public int getPort() {
        return port;
    }

    @Override
    public void run() {
        // The servers open on this thread, so the address fields in MediaStoreHelper are set only
        // once start has run it.
        super.run();
        startDefaultServers();
    }
}
