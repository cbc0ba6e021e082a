/*
 * Commits the language chosen in a dialog by mapping the pending list position to a locale tag,
 * recording that position and sending a language command with the tag.
 */
package tv.dorvafen.client.activity;

import android.content.DialogInterface;

class LanguageDialogListener implements DialogInterface.OnClickListener{
	
	final ChangeCastInfoActivity activity;
	
	LanguageDialogListener(ChangeCastInfoActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.languageValue.setText(activity.language);
		switch (activity.pendingLanguagePosition) {
		case 0:
			activity.localeTag = "en-US";
			break;
		case 1:
			activity.localeTag = "zh-CN";
			break;
		case 2:
			activity.localeTag = "zh-TW";
			break;
		// Any other position keeps the previous localeTag, which is then sent again.
		default:
			break;
		}
		activity.languagePosition = activity.pendingLanguagePosition;
		new CastCommandTask(activity).execute(activity.castCommandHelper.buildLanguageCommand(activity.localeTag));
	}
	
}
