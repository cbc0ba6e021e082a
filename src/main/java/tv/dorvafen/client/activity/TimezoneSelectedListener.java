/*
 * Records the spinner's highlighted time zone as pending without sending anything;
 * TimezoneConfirmListener commits it when the dialog is confirmed.
 */
package tv.dorvafen.client.activity;

import android.view.View;
import android.widget.AdapterView;

class TimezoneSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ChangeCastInfoActivity activity;
	
	TimezoneSelectedListener(ChangeCastInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the activity's timezones list directly.
		activity.currentTimezone = activity.timezones.get(position);
		activity.pendingTimezonePosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}	
}
