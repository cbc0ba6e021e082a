/*
 * Shared state of upgrade tasks: the owning manager, the downloaded path, the parsed UpgradeInfo
 * and a finished flag read through isComplete.
 */
package com.symetra.libs.upgrade;

import com.symetra.libs.common.os.BaseAsyncTask;

/**
 * Abstract task of UpgradeManager's self.
 */
abstract class BaseUpgradeTask extends BaseAsyncTask<Void, Void, Void> {

	final UpgradeManager manager;

	UpgradeInfo result;
	String path;

	boolean finished;

	BaseUpgradeTask(UpgradeManager manager) {
		super();
		this.manager = manager;

	}

	/**
	 * Carries the path and info over from a prior task; a null one leaves them null, and finished
	 * always starts false.
	 */
	BaseUpgradeTask(UpgradeManager manager, BaseUpgradeTask oldTask) {
		super();
		this.manager = manager;
		if (oldTask != null) {
			this.path = oldTask.path;
			result = oldTask.result;
		}
	}

	void setFinished(boolean finished) {
		this.finished = finished;
	}

	boolean isComplete() {
		return finished;
	}
}
