/*
 * Loads thumbnails for ImageViews off the main thread, checking a soft-reference bitmap cache
 * first. When the view's tag equals the url, load paints the cached bitmap. Otherwise it starts a
 * BitmapLoadTask, which fills the cache and calls removeTask when done. bitmapTasks holds one
 * pending task per url, so a view whose tagged url is still loading gets no second task.
 */
package tv.dorvafen.settings.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {
    /**
     * Pending tasks keyed by url; an entry lives from load until the task calls removeTask.
     */
    private HashMap<String, BitmapLoadTask> bitmapTasks = new HashMap<String, BitmapLoadTask>();
    // written by the load tasks' background threads, read on the main thread
    Map<String, SoftReference<Bitmap>> bitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    
    private boolean isViewReusable(ImageView imageView) {
    	return imageView == null || !hasTask((String) imageView.getTag());  
       }  

    /**
     * Remove the finished task from the task collection
     *
     * @param bitmapUrl the url whose task has finished
     */
    final void removeTask(String bitmapUrl) {
        if ((bitmapUrl != null) && (bitmapTasks != null) && (bitmapTasks.get(bitmapUrl) != null)) {
        	bitmapTasks.remove(bitmapUrl);
            System.out.println("当前map的大小=="+bitmapTasks.size());
        }
    }
    
    private boolean hasTask(String url) {
    	return bitmapTasks != null && bitmapTasks.get(url) != null;  
    }
    
    @SuppressLint("HandlerLeak")
	public void load(Context mContext, final String url, int type, ImageView imageView, ImageLoadCallback callback) {
		SoftReference<Bitmap> bitmapCacheRef = bitmapCache.get(url);
    	Bitmap bitmapCache = null;
    	if (bitmapCacheRef != null) {
    		bitmapCache = bitmapCacheRef.get();
    	}
    	
    	// A cleared soft reference counts as a miss. The tag check keeps a view that now shows
    	// another url from getting this bitmap.
    	if (bitmapCacheRef != null && imageView != null && bitmapCache != null && url.equals(imageView.getTag())) {
    	        imageView.setImageBitmap(bitmapCache);
    	        imageView.setBackgroundResource(0);
	        } else {
	    		if (url != null && isViewReusable(imageView)) {
	    			BitmapLoadTask task = new BitmapLoadTask(this, mContext, url, type, imageView, callback);
		    		// With a null view the task is built but neither started nor recorded.
		    		if (imageView != null) {
		    			task.execute();
		    			bitmapTasks.put(url, task);
		    		}
	        }
	    }
}
}
