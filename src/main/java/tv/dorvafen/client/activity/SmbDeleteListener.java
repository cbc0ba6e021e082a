/*
 * Dialog callback that deletes the entry whose path equals the activity's selectedSmbPath from
 * smbItems and from savedItems, then tells smbAdapter to refresh. At most the first match is
 * removed in each list.
 */
package tv.dorvafen.client.activity;

import android.view.View;

import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;
import tv.dorvafen.settings.utils.SmbItem;

class SmbDeleteListener implements DialogClickCallback {

	final LocalListActivity localListActivity;

	SmbDeleteListener(LocalListActivity localListActivity) {
		this.localListActivity = localListActivity;
	}	

	@Override
	public boolean onDialogClick(CustomDialog dialog, View v) {
		if (localListActivity.smbItems.size() != 0) {
			for (int i = 0; i < localListActivity.smbItems.size(); i++) {
				// equals is called on the stored path, so a null selectedSmbPath matches nothing
				// and no entry is removed.
				if (localListActivity.smbItems.get(i).path
						.equals(localListActivity.selectedSmbPath)) {
					localListActivity.smbItems.remove(i);
					break;
				}
			}
		}
		if (localListActivity.savedItems.size() != 0) {
			for (int i = 0; i < localListActivity.savedItems.size(); i++) {
				if (localListActivity.savedItems.get(i).path
						.equals(localListActivity.selectedSmbPath)) {
					localListActivity.savedItems.remove(i);
					break;
				}
			}
		}

		// Notified even when no row is left, so the deleted last row goes too.
		localListActivity.smbAdapter.notifyDataSetChanged();
		return false;
	}

}
