/*
 * Maps file extensions to MIME types and reads the Android MediaStore for the device's videos,
 * audio and images. The static table fills mimeTypeMap and knownExtensions once, at class load.
 * getMimeType serves the HTTP file server, which also writes hostIp and port here once a server
 * opens. The query methods look up ids, MIME types and thumbnail paths by file path or id, and the
 * list methods turn each MediaStore table into SmbItem entries. Every query closes its cursor and
 * returns an empty string or list when nothing matches.
 */
package tv.dorvafen.settings.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class MediaStoreHelper {
	/**
	 * Holds exactly the keys of mimeTypeMap, all in lower case, filled by the static block.
	 */
	public final static HashSet<String> knownExtensions = new HashSet<String>();

	// lower-case file extension -> MIME type
	private static final Map<String, String> mimeTypeMap = new HashMap<String, String>();

	static {
		// The array holds flat pairs, extension then MIME type. The loop steps by two, so an entry
		// without its partner would throw ArrayIndexOutOfBoundsException at class load.
		String[] types = { "mp4", "video/mp4", "m4v", "video/mp4", "3gp", "video/3gpp",
				"mkv", "video/x-matroska", "avi", "video/x-msvideo", "mov", "video/quicktime",
				"wmv", "video/x-ms-wmv", "flv", "video/x-flv", "ts", "video/mp2t",
				"mpg", "video/mpeg", "mpeg", "video/mpeg", "webm", "video/webm",
				"mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav",
				"ogg", "audio/ogg", "flac", "audio/flac", "wma", "audio/x-ms-wma", "amr", "audio/amr",
				"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
				"bmp", "image/bmp", "webp", "image/webp" };
		for (int i = 0; i < types.length; i += 2) {
			mimeTypeMap.put(types[i], types[i + 1]);
			knownExtensions.add(types[i]);
		}
	}
	/**
	 * FileServer writes these once its servers start; until then they stay at the loopback address
	 * and port 0.
	 */
	public static String hostIp = "127.0.0.1";
	/**
	 * These hold ids as text, starting at "0"; nothing in this class changes them.
	 */
	public static String currentVideoId = "0";
	public static String currentImageId = "0";
	public static int port = 0;

	// 视频列表查询字段信息
	private static final String[] VideoPROJECTION = {
			MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE,
			MediaStore.Video.Media.MIME_TYPE, };
	// 音频列表查询字段信息

	private static final String[] AudioPROJECTION = {
			MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.MIME_TYPE, };

	// 图片列表查询字段信息
	private static final String[] ImagePROJECTION = {
			MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE, };

	public static String getMimeType(String filename) {
		// Only the text after the last dot counts, in lower case. Movie.MKV gives
		// video/x-matroska, archive.tar.gz looks up gz, and /sdcard/my.dir/file looks up dir/file.
		// Anything not in the table, or a name with no dot, yields application/octet-stream, never
		// null.
		int dotPos = filename.lastIndexOf('.');
		String mimeType = null;
		if (dotPos >= 0) {
			mimeType = mimeTypeMap.get(filename.substring(dotPos + 1)
					.toLowerCase());
		}
		return mimeType == null ? "application/octet-stream" : mimeType;
	}

	// 从video表中根据filepath遍历获取video_id
	public static String queryVideoIdByPath(Context mContext, String filepath) {

		ContentResolver mResolver = mContext.getContentResolver();
		// 查询的条件
		StringBuffer querySelection = new StringBuffer();
		// The path is bound as a ? argument rather than spliced into the selection, so quotes in
		// file names need no escaping. String.valueOf turns a null path into the text null.
		querySelection.append(MediaStore.Video.Media.DATA);
		querySelection.append(" = ");
		querySelection.append("?");
		Cursor cursor = mResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Video.Media._ID, },
						querySelection.toString(), new String[] { String.valueOf(filepath) }, null);
		// Only the first matching row is used; no match or a null cursor yields an empty string.
		if (cursor != null && cursor.moveToFirst()) {
			String id = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media._ID));
			cursor.close();
			return id;
		} else if (cursor != null) {
			cursor.close();
		}

		return "";
	}


	// 从Image表中根据filepath遍历获取image_id
	public static String queryImageIdByPath(Context mContext, String filepath) {

		// Same lookup as queryVideoIdByPath, run against the images table.
		ContentResolver mResolver = mContext.getContentResolver();
		// 查询的条件
		StringBuffer querySelection = new StringBuffer();
		querySelection.append(MediaStore.Images.Media.DATA);
		querySelection.append(" = ");
		querySelection.append("?");
		Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID, },
						querySelection.toString(), new String[] { String.valueOf(filepath) }, null);
		if (cursor != null && cursor.moveToFirst()) {
			String id = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			return id;
		} else if (cursor != null) {
			cursor.close();
		}

		return "";
	}

	// 获取任意一个MIME类型 在 video, audio, image中
	public static String queryMimeTypeByPath(Context mContext, String filepath) {

		ContentResolver mResolver = mContext.getContentResolver();
		// 查询的条件

		StringBuffer querySelection = new StringBuffer();
		// The tables are tried in the order video, audio, image, and the first row found wins, so
		// a path present in several tables reports the video type.
		querySelection.append(MediaStore.Video.Media.DATA);
		querySelection.append(" = ");
		querySelection.append("?");
		Cursor cursor = mResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Video.Media.MIME_TYPE, },
						querySelection.toString(), new String[] { String.valueOf(filepath) }, null);
		if (cursor != null && cursor.moveToFirst()) {
			String mime_type = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
			cursor.close();
			return mime_type;
		} else {
			if ( cursor != null) {
				cursor.close();
			}
		}

		// Reached only when the video table had no row for the path.
		StringBuffer querySelectionAudio = new StringBuffer();
		querySelectionAudio.append(MediaStore.Audio.Media.DATA);
		querySelectionAudio.append(" = ");
		querySelectionAudio.append("?");
		cursor = mResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media.MIME_TYPE, },
						querySelectionAudio.toString(), new String[] { String.valueOf(filepath) }, null);

		if (cursor != null && cursor.moveToFirst()) {
			String mime_type = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
			cursor.close();
			return mime_type;
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Last resort: the images table.
		StringBuffer querySelectionImage = new StringBuffer();
		querySelectionImage.append(MediaStore.Images.Media.DATA);
		querySelectionImage.append(" = ");
		querySelectionImage.append("?");
		cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.MIME_TYPE, },
						querySelectionImage.toString(), new String[] { String.valueOf(filepath) }, null);

		if (cursor != null && cursor.moveToFirst()) {
			String mime_type = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
			cursor.close();
			return mime_type;
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The path is in none of the three tables, so the caller gets an empty string, not null.
		return "";
	}

	public static String queryVideoThumbnailPath(Context mContext,
			String video_id) {
		StringBuffer querySelection = new StringBuffer();
		// The key is a video id, such as the one queryVideoIdByPath returns, not a file path.
		querySelection.append(MediaStore.Video.Thumbnails.VIDEO_ID);
		querySelection.append(" = ");
		querySelection.append("?");
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Video.Thumbnails.DATA, },
						querySelection.toString(), new String[] { String.valueOf(video_id) }, null);

		if (cursor != null && cursor.moveToFirst()) {

			String data = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Thumbnails.DATA));

			cursor.close();

			return data;
		} else if (cursor != null) {
			cursor.close();
		}
		// With no thumbnail row, the result is an empty string.
		return "";
	}

	public static String queryImageThumbnailPath(Context mContext,
			String image_id) {
		StringBuffer querySelection = new StringBuffer();
		// Mirrors queryVideoThumbnailPath, keyed by image id.
		querySelection.append(MediaStore.Images.Thumbnails.IMAGE_ID);
		querySelection.append(" = ");
		querySelection.append("?");
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Thumbnails.DATA, },
						querySelection.toString(), new String[] { String.valueOf(image_id) }, null);

		if (cursor != null && cursor.moveToFirst()) {

			String data = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Thumbnails.DATA));

			cursor.close();

			return data;
		} else if (cursor != null) {
			cursor.close();
		}
		return "";
	}

	public static ArrayList<SmbItem> listAudio(Context mContext) {

		// Never returns null; callers get an empty list when there is no audio.
		ArrayList<SmbItem> mListAudio = new ArrayList<SmbItem>();
		ContentResolver mResolver = mContext.getContentResolver();

		// Sorted by title. AudioPROJECTION has no _ID column, so audio items leave id unset.
		Cursor cursor = mResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioPROJECTION, null,
				null, MediaStore.Audio.Media.TITLE);

		// 从数据库中返回数据
		if (cursor != null && cursor.moveToFirst()) {

			// moveToFirst has already placed the cursor on row 0, so the loop reads a row and then
			// advances, getCount times.
			for (int i = 0; i < cursor.getCount(); i++) {
				SmbItem item = new SmbItem();
				// Audio rows get fileType 3, videos 2 and images 4; all three lists use type 8.
				item.fileType = 3;
				item.type = 8;
				item.name = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
				item.path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));

				mListAudio.add(item);
				cursor.moveToNext();
			}

			// The cursor is closed on both branches, and a null cursor simply gives an empty list.
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}

		return mListAudio;

	}

	public static ArrayList<SmbItem> listVideos(Context mContext) {

		ArrayList<SmbItem> mListVideo = new ArrayList<SmbItem>();

		ContentResolver mResolver = mContext.getContentResolver();
		// Sorted by title; unlike audio, each item carries the MediaStore _ID, which
		// queryVideoThumbnailPath can use.
		Cursor cursor = mResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						VideoPROJECTION, null, null,
						MediaStore.Video.Media.TITLE);

		// 从数据库中返回数据
		if (cursor != null && cursor.moveToFirst()) {

			for (int i = 0; i < cursor.getCount(); i++) {
				SmbItem item = new SmbItem();
				item.id = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media._ID));
				item.fileType = 2;
				item.type = 8;
				item.name = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
				item.path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DATA));

				mListVideo.add(item);
				cursor.moveToNext();
			}

			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}

		return mListVideo;

	}

	public static ArrayList<SmbItem> listImages(Context mContext) {

		ArrayList<SmbItem> mListVideo = new ArrayList<SmbItem>();

		ContentResolver mResolver = mContext.getContentResolver();

		// Same pattern as listVideos, over the images table, with image ids.
		Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				ImagePROJECTION, null, null, MediaStore.Images.Media.TITLE);

		// 从数据库中返回数据
		if (cursor != null && cursor.moveToFirst()) {

			for (int i = 0; i < cursor.getCount(); i++) {
				SmbItem item = new SmbItem();
				item.id = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));
				item.fileType = 4;
				item.name = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
				item.path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				item.type = 8;
				mListVideo.add(item);
				cursor.moveToNext();
			}

			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}

		return mListVideo;

	}

}
