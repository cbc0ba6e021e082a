/*
 * Opens LocalListActivity, passing the cast name and the access point's name and MAC held by
 * CastListActivity.
 */
package tv.dorvafen.client.activity;

import android.content.Intent;
import android.view.View;

class LocalListClickListener implements View.OnClickListener {

	final CastListActivity activity;
	
	LocalListClickListener(final CastListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("cast_name", activity.castName);
		intent.putExtra("cast_ap_name", activity.apName);
		intent.putExtra("cast_ap_mac", activity.apMac);
		intent.setClass(activity.getApplicationContext(), LocalListActivity.class);
		// The cast list is not finished, so it stays underneath the new screen.
		activity.startActivity(intent);
	}
}
