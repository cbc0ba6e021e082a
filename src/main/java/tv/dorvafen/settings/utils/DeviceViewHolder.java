/*
 * Caches the four views of one device row so getView can find them without looking them up again.
 */
package tv.dorvafen.settings.utils;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {

	TextView deviceModeView;
	TextView deviceNameView;
	TextView playingView;
	ImageView selectedImage;

}
