/*
 * Dialog callback for SMB login. It copies the username and password fields into the activity's
 * username and password. It then starts a LocalListLoadTask for the SmbItem captured at
 * construction.
 */
package tv.dorvafen.client.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;
import tv.dorvafen.settings.utils.SmbItem;

class SmbLoginListener implements DialogClickCallback{
	
	final LocalListActivity localListActivity;
	
	private final EditText userNameField;
	
	private final EditText passwordField;
	
	private final SmbItem smbItem;

	SmbLoginListener(LocalListActivity localListActivity,
			EditText userNameField, EditText passwordField,
			SmbItem smbItem) {
		this.localListActivity = localListActivity;
		this.userNameField = userNameField;
		this.passwordField = passwordField;
		this.smbItem = smbItem;
	}

	@Override
	public boolean onDialogClick(CustomDialog dialog, View v) {
		localListActivity.username = userNameField.getText().toString();
		localListActivity.password = passwordField.getText().toString();
		Log.d("LocalListActivity", "edit name : " + localListActivity.username);
		// If either field is empty, a toast is shown and true is returned with no task started.
		// The typed values have already been written to the activity by then.
		if (localListActivity.username.equals("") || localListActivity.password.equals("")) {
			Toast.makeText(localListActivity, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
			return true;
		}
		// The task gets the same 0, 0 arguments as in SmbAddListener.
		LocalListLoadTask task = new LocalListLoadTask(localListActivity, smbItem, 0, 0);
		task.execute();
		return false;
	}

}
