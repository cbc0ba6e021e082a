/*
 * Contract for turning a downloaded input stream into an UpgradeInfo.
 */
package com.symetra.libs.upgrade;

import java.io.InputStream;

public interface StreamParser {

	public UpgradeInfo parse(InputStream inputStream);
}
