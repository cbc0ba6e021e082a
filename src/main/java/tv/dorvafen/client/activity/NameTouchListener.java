/*
 * Swallows the first touch on the name field after nameChanged is set, clearing the flag so that
 * later touches reach the view normally.
 */
package tv.dorvafen.client.activity;

import android.view.MotionEvent;
import android.view.View;

class NameTouchListener implements View.OnTouchListener {

	final SetupNameActivity activity;

	NameTouchListener(final SetupNameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (activity.nameChanged) {
			activity.nameChanged = false;
			return true;
		}
		return false;
	}
}
