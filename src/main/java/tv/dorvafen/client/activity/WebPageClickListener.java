/*
 * Opens a fixed web page inside WebViewActivity, passing its address under the uri key. The cast
 * list stays open underneath.
 */
package tv.dorvafen.client.activity;

import android.content.Intent;
import android.view.View;

class WebPageClickListener implements View.OnClickListener {

	final CastListActivity activity;
	
	WebPageClickListener(final CastListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("uri", "http://apps.castportal.example/index.html");
		intent.setClass(activity.getApplicationContext(), WebViewActivity.class);
		activity.startActivity(intent);
	}
}
