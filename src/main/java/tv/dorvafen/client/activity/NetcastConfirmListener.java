package tv.dorvafen.client.activity;

import android.content.DialogInterface;

class NetcastConfirmListener implements DialogInterface.OnClickListener{

	final ChangeCastInfoActivity activity;
	
	NetcastConfirmListener(ChangeCastInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Commits the staged timezone, shows it as "name  gmt" and sends its id. The map needs an
		// "id" entry, or toString() throws NullPointerException.
		activity.timezonePosition=activity.spareFlag;
		activity.timezoneValue.setText(activity.currentTimezone.get("name") + "  " + activity.currentTimezone.get("gmt"));
		activity.selectedTimezone = activity.currentTimezone;
		new CastCommandTask(activity).execute(new String[]{activity.castCommandHelper.buildTimeZoneCommand(activity.currentTimezone.get("id").toString())});
	}
	
}
