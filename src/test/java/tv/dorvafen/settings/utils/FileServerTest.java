package tv.dorvafen.settings.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import tv.dorvafen.client.service.PlayFileBinder;
import tv.dorvafen.client.service.PlayFileService;

@RunWith(RobolectricTestRunner.class)
public class FileServerTest {
    private ServiceController<PlayFileService> service;

    @Before
    public void startService() throws Exception {
        MediaStoreHelper.port = 0;
        FileServer.wifiIp = "127.0.0.1";
        service = Robolectric.buildService(PlayFileService.class).create();
        long end = System.currentTimeMillis() + 10000;
        while (MediaStoreHelper.port == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("127.0.0.1", MediaStoreHelper.hostIp);
        assertTrue(MediaStoreHelper.port >= 2222);
    }

    @After
    public void stopService() {
        service.destroy();
    }

    private static HttpURLConnection get(String path) throws Exception {
        URL url = new URL("http://" + MediaStoreHelper.hostIp + ":" + MediaStoreHelper.port + path);
        return (HttpURLConnection) url.openConnection();
    }

    private static byte[] body(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void servesLocalFileAssetAndRefusesMissingOrPrivateFile() throws Exception {
        File dir = Files.createTempDirectory(Environment.getExternalStorageDirectory().toPath(), "media & more").toFile();
        File video = new File(dir, "clip one.mp4");
        byte[] bytes = new byte[100000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(video.toPath(), bytes);

        // the URL as LocalListActivity builds it
        HttpURLConnection local = get("/" + URLEncoder.encode(video.getAbsolutePath(), "UTF-8"));
        assertEquals(200, local.getResponseCode());
        assertEquals("video/mp4", local.getContentType());
        assertEquals(bytes.length, local.getContentLengthLong());
        assertArrayEquals(bytes, body(local));

        // an asset, as the screens hand the AssetManager over
        Context context = RuntimeEnvironment.getApplication();
        FileServer.setAssetManager(context.getAssets());
        String asset = "images/android-logo-mask.png";
        HttpURLConnection served = get("/assets=" + URLEncoder.encode(asset, "UTF-8"));
        assertEquals(200, served.getResponseCode());
        assertEquals("image/png", served.getContentType());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(asset)) {
            in.transferTo(expected);
        }
        assertArrayEquals(expected.toByteArray(), body(served));

        assertEquals(400, get("/" + URLEncoder.encode(new File(dir, "gone.mp4").getAbsolutePath(), "UTF-8")).getResponseCode());

        // a file outside the external storage, such as the app's own data, is not served
        File own = new File(context.getFilesDir(), "settings.mp4");
        Files.write(own.toPath(), bytes);
        assertEquals(400, get("/" + URLEncoder.encode(own.getAbsolutePath(), "UTF-8")).getResponseCode());
    }
}
