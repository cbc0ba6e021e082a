/*
 * Version code and name for an upgrade, set through the public setters.
 */
package com.symetra.libs.upgrade;

public class UpgradeInfo {
	
	int versionCode;
	String versionName;

	public UpgradeInfo() {
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

}
