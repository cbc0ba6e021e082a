/*
 * Turns an upgrade-check response stream into an UpgradeInfo for the upgrade library. The stream
 * is read as a string and parsed as JSON. Its rtCode then decides whether versionCode and url are
 * taken from the response.
 */
package tv.dorvafen.client.activity;

import android.util.Log;

import java.io.InputStream;

import com.symetra.libs.common.util.IoUtils;
import com.symetra.libs.common.util.JsonWrapper;
import com.symetra.libs.upgrade.StreamParser;
import com.symetra.libs.upgrade.UpgradeInfo;

class LocalListUpdateParser implements StreamParser {

	final LocalListActivity localListActivity;

	LocalListUpdateParser(LocalListActivity localListActivity) {
		this.localListActivity = localListActivity;
	}

	@Override
	public UpgradeInfo parse(InputStream is) {
		// The version code stays -1 whenever rtCode is not 1 or parsing throws. For example,
		// {"rtCode":0} yields versionCode -1 and a null URL.
		int versionCode = -1;
		String upgradeApkUrl = null;

		String content = IoUtils.readString(is);
		if (content != null) {
			JsonWrapper update = JsonWrapper.parse(content);

			UpgradeInfo upgradeInfo = new UpgradeInfo();
			try {
				int rtCode = Integer.valueOf(update.get("rtCode",
						"0").toString());
				switch (rtCode) {
				case 1:
					versionCode = Integer.parseInt(update.get("versionCode",
							"0").toString());
					upgradeApkUrl = update.get("url", null).toString();
					break;
				case -1:
				case 0:
				default:
					versionCode = -1;
					break;
				}
				Log.d("LocalListUpdateParser", String.format("Update versionCode=\"%s\"",
						versionCode));
				Log.d("LocalListUpdateParser", String.format(" upgradeApkUrl=\"%s\"",
						upgradeApkUrl));

			} catch (Exception e) {
				e.printStackTrace();				
			}
			
			upgradeInfo.setVersionCode(versionCode);
			// The download URL is stored through setVersionName.
			upgradeInfo.setVersionName(upgradeApkUrl);

			return upgradeInfo;
		}
		// null is returned only when readString gives null content.
		return null;
	}
}
