/*
 * Commits the time zone last picked in the spinner, whose entry and position
 * TimezoneSelectedListener stored: it keeps them as the current choice, shows the name and GMT
 * offset, and sends the zone's id to the device.
 */
package tv.dorvafen.client.activity;

import android.content.DialogInterface;

class TimezoneConfirmListener implements DialogInterface.OnClickListener{

	final ChangeCastInfoActivity activity;
	
	TimezoneConfirmListener(ChangeCastInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.timezonePosition=activity.pendingTimezonePosition;
		activity.timezoneValue.setText(activity.currentTimezone.get("name") + "  " + activity.currentTimezone.get("gmt"));
		activity.selectedTimezone = activity.currentTimezone;
		new CastCommandTask(activity).execute(activity.castCommandHelper.buildTimeZoneCommand(activity.currentTimezone.get("id").toString()));
	}
	
}
