/*
 * Records the picked list entry: the language string at index which, and that index as
 * pendingLanguagePosition.
 */
package tv.dorvafen.client.activity;

import android.content.DialogInterface;

class LanguageChoiceListener implements DialogInterface.OnClickListener {

    final ChangeCastInfoActivity activity;

    LanguageChoiceListener(ChangeCastInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.language = activity.languages[which];
        activity.pendingLanguagePosition = which;
    }
}
