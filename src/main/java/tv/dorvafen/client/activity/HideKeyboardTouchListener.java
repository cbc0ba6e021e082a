/*
 * Touch listener for SetupWifiActivity that hides the soft keyboard on finger-down, when a focused
 * view with a window token exists.
 */
package tv.dorvafen.client.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {

	final SetupWifiActivity activity;
	HideKeyboardTouchListener(final SetupWifiActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (activity.getCurrentFocus() != null
					&& activity.getCurrentFocus().getWindowToken() != null) {
				activity.imm.hideSoftInputFromWindow(activity
						.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning true consumes the touch that closed the keyboard. Other touches return
				// false and pass on to the view.
				return true;
			}
		}
		return false;
	}

}
