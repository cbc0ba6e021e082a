/*
 * Click hook for dialog buttons: return true to keep the dialog open, false to let it be
 * dismissed.
 */
package tv.dorvafen.settings.utils;

import android.view.View;

public interface DialogClickCallback {

	boolean onDialogClick(final CustomDialog currentDialog, View clickedButton);
}
