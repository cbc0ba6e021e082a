/*
 * Answers queries for tests from rows kept in a static map of tables keyed by URI path, so every
 * instance and every test in the process sees the same rows until the map is cleared. addVideo
 * adds a video row under external/video/media, and query copies the requested columns of the table
 * named by the URI into a MatrixCursor. insert, update and delete change nothing.
 */
package tv.dorvafen.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test support: MediaStore's provider ("media"), holding the rows a test puts in it. */
public class FakeMediaStore extends ContentProvider {
    /** Rows per table path, e.g. "external/video/media". */
    public static final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();

    public static void addVideo(String id, String path, String name) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("_id", id);
        row.put("_data", path);
        row.put("_display_name", name);
        row.put("title", name);
        row.put("mime_type", "video/mp4");
        // A repeated id becomes another row rather than replacing the first.
        tables.computeIfAbsent("external/video/media", k -> new ArrayList<Map<String, Object>>()).add(row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Dropping the leading slash turns the path /external/video/media into the key
        // external/video/media; an unknown path gives an empty cursor that still has the requested
        // columns.
        for (Map<String, Object> row : tables.getOrDefault(uri.getPath().substring(1), new ArrayList<Map<String, Object>>())) {
            // The selection text is ignored: with a selection, a row matches only when args[0]
            // equals its _data, and null args match no row.
            if (selection == null || args != null && args[0].equals(row.get("_data"))) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column the row lacks comes out as null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
