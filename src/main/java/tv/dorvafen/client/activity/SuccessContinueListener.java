/*
 * Continues from SetupSuccessActivity to CastListActivity and closes the success screen. It passes
 * the cast name and the access point's name and MAC under the same keys LocalListClickListener
 * uses.
 */
package tv.dorvafen.client.activity;

import android.content.Intent;
import android.view.View;

class SuccessContinueListener implements View.OnClickListener {

	final SetupSuccessActivity activity;
	SuccessContinueListener(final SetupSuccessActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("cast_name", activity.castName);
		intent.putExtra("cast_ap_name", activity.apName);
		intent.putExtra("cast_ap_mac", activity.apMac);
		intent.setClass(activity.getApplicationContext(), CastListActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
