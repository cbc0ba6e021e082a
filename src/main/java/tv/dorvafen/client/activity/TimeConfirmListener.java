/*
 * Sends the phone's current time to the cast device. The time is formatted as MM dd,yyyy HH:mm:ss
 * in the selected timezone, or the phone's default when none is chosen; castCommandHelper wraps it
 * into a command, and a new CastCommandTask sends it.
 */
package tv.dorvafen.client.activity;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class TimeConfirmListener implements DialogInterface.OnClickListener {

    final ChangeCastInfoActivity activity;

    TimeConfirmListener(ChangeCastInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar currentTime = Calendar.getInstance();
        Date timeDate = currentTime.getTime();
        SimpleDateFormat timeFormat = new SimpleDateFormat("MM dd,yyyy HH:mm:ss");
        if (activity.selectedTimezone != null) {
            // The map's gmt value is used as a TimeZone ID; getTimeZone falls back to GMT for IDs
            // it does not recognise.
            TimeZone timeZone = TimeZone.getTimeZone(activity.selectedTimezone.get("gmt").toString());
            timeFormat.setTimeZone(timeZone);
        }
        String timeCommand = activity.castCommandHelper.buildTimeSetCommand(timeFormat
                .format(timeDate));
        CastCommandTask castCommandTask = new CastCommandTask(activity);
        castCommandTask.execute(timeCommand);
    }

}
