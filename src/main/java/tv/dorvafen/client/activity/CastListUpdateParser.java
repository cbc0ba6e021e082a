/*
 * Turns the body of an upgrade check into an UpgradeInfo. It reads the stream as a string and
 * parses it as JSON. When status is 1, it takes the version code from code and the download URL
 * from url. Any other status, or a failure while reading the fields, leaves the code at -1.
 */
package tv.dorvafen.client.activity;

import android.util.Log;

import java.io.InputStream;

import com.symetra.libs.common.util.IoUtils;
import com.symetra.libs.common.util.JsonWrapper;
import com.symetra.libs.upgrade.StreamParser;
import com.symetra.libs.upgrade.UpgradeInfo;

class CastListUpdateParser implements StreamParser {

	final CastListActivity activity;

	CastListUpdateParser(final CastListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public UpgradeInfo parse(InputStream stream) {
		// Stays null when the stream yields no text, so the caller gets null rather than an empty
		// UpgradeInfo.
		UpgradeInfo info = null;
		String responseBody = IoUtils.readString(stream);
		if (responseBody != null) {
			JsonWrapper map = JsonWrapper.parse(responseBody);
			info = new UpgradeInfo();
			int upgradeCode = -1;
			String upgradeApkUrl = null;
			try {
				int status = Integer.valueOf(map.get("status", "0")
						.toString());
				switch (status) {
				case 1:
					upgradeCode = Integer.parseInt(map.get("code", "0")
							.toString());
					upgradeApkUrl = map.get("url", null).toString();
					break;
				case -1:
				case 0:
				default:
					upgradeCode = -1;
					break;
				}
				Log.d("CastListUpdateParser", String.format("Update versionCode=\"%s\"",
						upgradeCode));
				Log.d("CastListUpdateParser",
						String.format(" upgradeApkUrl=\"%s\"", upgradeApkUrl));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These are set after the try so that an exception still produces an UpgradeInfo. For
			// example, status "1" with a non-numeric code throws before url is read, leaving code
			// -1 and URL null.
			info.setVersionCode(upgradeCode);
			// The download URL travels in the versionName slot, not a version string.
			info.setVersionName(upgradeApkUrl);
		}
		return info;
	}
}
