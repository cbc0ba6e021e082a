/*
 * Stores the security type chosen by position from the activity's securityTypes list, then shows
 * the password title, input and visibility checkbox unless the type is OPEN, in which case they
 * are hidden.
 */
package tv.dorvafen.client.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class WifiTypeSelectedListener implements AdapterView.OnItemSelectedListener{
	final ChangeCastInfoActivity activity;
	
	WifiTypeSelectedListener(ChangeCastInfoActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Log.d("ChangeCastInfo", "wifiType selected" + position);
		// The position must be a valid index into securityTypes, or get throws.
		activity.securityType = activity.securityTypes.get(position);
		if (activity.securityType == "OPEN") {
			activity.wifiPwdTitle.setVisibility(View.GONE);
			activity.wifiPwdInput.setVisibility(View.GONE);
			activity.showPasswordCheckBox.setVisibility(View.GONE);
		} else {
			activity.wifiPwdInput.setVisibility(View.VISIBLE);
			activity.wifiPwdTitle.setVisibility(View.VISIBLE);
			activity.showPasswordCheckBox.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
