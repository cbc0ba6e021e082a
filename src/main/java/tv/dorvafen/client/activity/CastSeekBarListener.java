/*
 * Tracks the screen-scale seek bar: each move updates the activity's scale and both percentage
 * labels, and releasing the bar sends the clamped scale to the device.
 */
package tv.dorvafen.client.activity;

import android.widget.SeekBar;

class CastSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final ChangeCastInfoActivity activity;
	
	CastSeekBarListener(ChangeCastInfoActivity activity){
		this.activity=activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Offset by 10, so progress 0 shows 50% and progress 10 shows 100%.
		activity.screenScale = progress+10;
		activity.dialogScaleValue.setText(activity.screenScale * 5 + "%");
		activity.screenScaleValue.setText(activity.screenScale * 5 + "%");
	}

	@Override 
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.screenScale >= 0) {
			// Caps at 20, or 100%, before sending.
			if (activity.screenScale > 20){
				activity.screenScale = 20;
			}
			if (activity.screenScale==0){
				activity.screenScale=10;
			}
			new CastCommandTask(activity).execute(activity.castCommandHelper.buildScaleCommand(activity.screenScale));
		}
	}
}
