/*
 * Handler owned by InitActivity. For any message it receives, it starts LocalListActivity and
 * finishes InitActivity. The Wi-Fi dialog listeners post message 0 to it.
 */
package tv.dorvafen.client.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LocalListHandler extends Handler{
	
	final InitActivity activity;
	

	LocalListHandler(InitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), LocalListActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
