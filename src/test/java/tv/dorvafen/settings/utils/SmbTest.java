package tv.dorvafen.settings.utils;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import tv.dorvafen.client.service.PlayFileService;

@RunWith(RobolectricTestRunner.class)
public class SmbTest {
    @BeforeClass
    public static void startSamba() throws Exception {
        assertEquals(0, new ProcessBuilder("bash", "stubs/smbclient/samba.sh", "start").inheritIO().start().waitFor());
    }

    @AfterClass
    public static void stopSamba() throws Exception {
        new ProcessBuilder("bash", "stubs/smbclient/samba.sh", "stop").inheritIO().start().waitFor();
    }

    private static Map<String, Integer> list(String url) {
        // as the browser and the cast list load it
        System.loadLibrary("smbclient");
        SmbHelper helper = new SmbHelper();
        helper.init();
        Map<String, Integer> items = new HashMap<String, Integer>();
        ArrayList<SmbItem> list = helper.listDirectory(url);
        for (SmbItem item : list) {
            items.put(item.name, item.type);
        }
        helper.deinit();
        return items;
    }

    @Test
    public void listsShareAndAsksForLoginOnProtectedOne() {
        Map<String, Integer> items = list("smb://127.0.0.1/public/");
        assertEquals(Integer.valueOf(8), items.get("clip.mp4"));
        assertEquals(Integer.valueOf(7), items.get("folder"));
        assertEquals(2, items.size());

        Map<String, Integer> refused = list("smb://127.0.0.1/private/");
        assertEquals(Integer.valueOf(-1), refused.get("13"));
        // the URL as LocalListActivity.buildAuthUrl makes it
        assertEquals(Integer.valueOf(8), list("smb://smbtester:smbtester@127.0.0.1/private/").get("secret.txt"));
    }

    @Test
    public void fileServerServesSmbFileBytes() throws Exception {
        System.loadLibrary("smbclient");
        byte[] expected = Files.readAllBytes(new File("target/samba/shares/public/clip.mp4").toPath());
        try (InputStream in = new SmbInputStream("smb://127.0.0.1/public/clip.mp4")) {
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            in.transferTo(read);
            assertArrayEquals(expected, read.toByteArray());
        }
        // skip moves on from where the reading is, and says how far
        try (InputStream in = new SmbInputStream("smb://127.0.0.1/public/clip.mp4")) {
            assertEquals(10, in.read(new byte[10]));
            assertEquals(10, in.skip(10));
            assertEquals(expected[20] & 0xff, in.read());
        }
        // each stream gives its native session back when closed (the library holds 64)
        for (int i = 0; i < 70; i++) {
            try (InputStream in = new SmbInputStream("smb://127.0.0.1/public/clip.mp4")) {
                assertEquals(expected[0] & 0xff, in.read());
            }
        }

        MediaStoreHelper.port = 0;
        FileServer.wifiIp = "127.0.0.1";
        ServiceController<PlayFileService> service = Robolectric.buildService(PlayFileService.class).create();
        try {
            long end = System.currentTimeMillis() + 10000;
            while (MediaStoreHelper.port == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // the URL as LocalListActivity builds it for an SMB file
            URL url = new URL("http://127.0.0.1:" + MediaStoreHelper.port + "/smb="
                    + URLEncoder.encode("127.0.0.1/public/clip.mp4", "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            assertEquals(200, connection.getResponseCode());
            assertEquals("video/mp4", connection.getContentType());
            try (InputStream in = connection.getInputStream()) {
                assertArrayEquals(expected, in.readAllBytes());
            }
        } finally {
            service.destroy();
        }
    }
}
