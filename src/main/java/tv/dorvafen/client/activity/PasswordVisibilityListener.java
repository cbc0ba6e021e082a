/*
 * Toggles whether the Wi-Fi password field shows its text, following the checkbox state, and keeps
 * the cursor at the end of the text.
 */
package tv.dorvafen.client.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{
	
	final ChangeCastInfoActivity activity;

	PasswordVisibilityListener(ChangeCastInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.wifiPwdInput.setHint("");
		if (activity.showPasswordCheckBox.isChecked()) {
			activity.wifiPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.wifiPwdInput
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Places the cursor after the last character, so typing continues at the end.
		Editable etext = activity.wifiPwdInput.getText();
		Selection.setSelection(etext, etext.length());
	}

}
