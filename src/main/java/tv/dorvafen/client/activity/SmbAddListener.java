package tv.dorvafen.client.activity;

import android.view.View;
import android.widget.Toast;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;
import tv.dorvafen.settings.utils.SmbItem;

class SmbAddListener implements DialogClickCallback{

	final LocalListActivity localListActivity;

	SmbAddListener(LocalListActivity localListActivity) {
		this.localListActivity = localListActivity;
	}

	@Override
	public boolean onDialogClick(CustomDialog dialog, View v) {
		String ip = localListActivity.netcastNameEdit.getText().toString();
		if (ip != null && !ip.isEmpty()) {
			if (LocalListActivity.isPrivateIp(ip)) {
				String smbUrl = "smb://" + ip + "/";
				SmbItem item = new SmbItem();
				item.name = ip;
				item.type = 11;
				item.path = smbUrl;
				if (localListActivity.smbItems.size() != 0) {
					boolean addToList = true;
					for (int i = 0; i < localListActivity.smbItems.size(); i++) {
						if (smbUrl.equals(localListActivity.smbItems.get(i).path)) {
							addToList = false;
							break;
						}
					}

					if (addToList) {
						localListActivity.smbItems.add(item);
						localListActivity.savedItems.add(item);
					}

				} else {
					localListActivity.smbItems.add(item);
					localListActivity.savedItems.add(item);
				}
				
				// The load task starts only on an add made while loadAllowed is false. Later adds
				// only extend the lists.
				if (!localListActivity.loadAllowed) {
					localListActivity.loadAllowed = true;					
					LocalListLoadTask task = new LocalListLoadTask(localListActivity, item, 0, 0);
					task.execute();
				}				
			} else {
				String ipError = localListActivity.getResources().getString(R.string.ip_error);
				Toast.makeText(localListActivity, ipError, Toast.LENGTH_SHORT).show();
				// An IP rejected by isPrivateIp shows ip_error and returns true. Empty text and
				// successful adds both return false.
				return true;
			}
		}
		return false;
	}

}
