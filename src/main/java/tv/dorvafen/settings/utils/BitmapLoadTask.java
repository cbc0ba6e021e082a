/*
 * Background job that finds a thumbnail file path through MediaStoreHelper, decodes it and hands
 * the bitmap back. doInBackground runs decodeBitmap, which also stores the result in the loader's
 * shared cache. onPostExecute then calls deliverResult, which notifies the callback and drops the
 * loader's task entry for this url.
 */
package tv.dorvafen.settings.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;

class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {
    final AsyncImageLoader loader;
    private ImageLoadCallback callback;
    private String url;
    private Context mContext;
    private int type;
    
    public BitmapLoadTask(AsyncImageLoader loader, Context context, String imageUrl, int urlType, ImageView imageView, ImageLoadCallback callback) {  
        this.loader = loader;
    	url = imageUrl;  
        this.callback = callback;
        mContext = context;
        type = urlType;
    }  
    
    protected void deliverResult(Bitmap result) {
    	if (callback != null) {
                callback.onBitmapLoaded(url, result);
            }
    	loader.removeTask(url);
	    super.onPostExecute(result);
     }
    
    protected Bitmap decodeBitmap(String... params) {
        Bitmap bitmap = null;
		boolean exist = false;
		
        String imagePath = "";
        // Type 2 asks for a video thumbnail path; every other type asks for an image thumbnail
        // path.
        if (type == 2) {
        	imagePath = MediaStoreHelper.queryVideoThumbnailPath(mContext, url);
        } else {
        	imagePath = MediaStoreHelper.queryImageThumbnailPath(mContext, url);
        }
        // A null or empty path, a missing file, or an exception during open or decode leaves
        // bitmap null, so the callback receives null.
        if (imagePath != null && !imagePath.equals("")) {
           	File bitmapFile = new File(imagePath);
           	exist = false || bitmapFile.exists();
           	if (exist) {
           		Log.d("AsyncImageLoader","bitmap is exists");
           		try (FileInputStream in = new FileInputStream(bitmapFile)) {
           			bitmap = BitmapFactory.decodeStream(in);
					// Even a null decode result is cached; load treats its empty reference as a
					// miss.
					loader.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
				} catch (Exception e) {
					e.printStackTrace();
				}
           	}
        }
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return decodeBitmap(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    @Override
    protected void onPostExecute(Bitmap result) {
	    deliverResult(result);
    }
}
