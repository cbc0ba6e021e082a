/*
 * Drives one UpgradeDialogFragment through the states of an upgrade: progress, retry, error,
 * warning, confirm and complete. Each show method sets the message text, shows or hides the
 * progress bar and buttons, and attaches a new listener that reports the button press to the
 * UpgradeManager passed in. Progress, confirm and complete always add the fragment if it is not
 * shown yet; retry, error and warning add it only when autoShow is set, otherwise just updating
 * the views.
 */
package com.symetra.libs.upgrade;

import android.app.Activity;
import android.view.View;

import com.symetra.libs.LayoutIds;

public class UpgradeDialogHelper {

	static final String TAG = UpgradeDialogHelper.class.getSimpleName();
	/**
	 * False by default, so retry, error and warning only rewrite the views unless
	 * setAutoShow(true) was called.
	 */
	private boolean autoShow;
	private Activity activity;

	UpgradeDialogFragment dialogFragment;

	UpgradeDialogHelper(Activity activity) {
		this.activity = activity;
		// Built once here; every state reuses the same fragment and views, so a state change while
		// shown updates the dialog in place.
		dialogFragment = UpgradeDialogFragment.newInstance(activity);
	}

	private void show() {
		// Looks up the tag in the activity's fragment manager so successive calls, such as
		// repeated showProgress, don't add the fragment twice; any fragment with that tag blocks
		// showing.
		if (activity.getFragmentManager().findFragmentByTag(
				"UpgradeDialogFragment") == null) {
			dialogFragment.show(activity.getFragmentManager(),
					"UpgradeDialogFragment");
		}
	}

	void setAutoShow(boolean autoShow) {
		this.autoShow = autoShow;
	}

	void showProgress(UpgradeManager callback, int progress) {
		show();
		dialogFragment.messageView.setVisibility(View.VISIBLE);
		dialogFragment.messageView.setText(activity.getResources().getString(
				LayoutIds.progressMessage));

		dialogFragment.progressBar.setVisibility(View.VISIBLE);
		// A negative progress, for example -1, switches the bar to indeterminate; otherwise the
		// value is drawn against max 100, so 45 shows 45%.
		if (progress < 0) {
			dialogFragment.progressBar.setIndeterminate(true);
		} else {
			dialogFragment.progressBar.setIndeterminate(false);
			dialogFragment.progressBar.setProgress(progress);
		}

		// During progress the positive button is the only visible one, and it cancels.
		dialogFragment.positiveButton.setVisibility(View.VISIBLE);
		dialogFragment.positiveButton
				.setOnClickListener(new ProgressCancelClickListener(this,
						callback));

		dialogFragment.negativeButton.setVisibility(View.GONE);
	}

	void dismiss() {
		dialogFragment.dismiss();
	}

	Activity getActivity() {
		return activity;
	}

	void showRetryDialog(UpgradeManager callback) {
		// Without autoShow the views change, but the dialog appears only if it is already showing
		// or another state shows it later.
		if (autoShow) {
			show();
		}
		dialogFragment.messageView.setVisibility(View.VISIBLE);
		dialogFragment.messageView.setText(activity.getResources().getString(
				LayoutIds.retryMessage));

		dialogFragment.progressBar.setVisibility(View.GONE);

		dialogFragment.positiveButton.setVisibility(View.VISIBLE);
		dialogFragment.positiveButton.setOnClickListener(new RetryClickListener(
				this, callback));

		dialogFragment.negativeButton.setVisibility(View.GONE);
	}

	void showErrorDialog(UpgradeManager callback) {
		if (autoShow) {
			show();
		}
		dialogFragment.messageView.setVisibility(View.VISIBLE);
		dialogFragment.messageView.setText(activity.getResources().getString(
				LayoutIds.errorMessage));

		dialogFragment.progressBar.setVisibility(View.GONE);

		dialogFragment.positiveButton.setVisibility(View.GONE);
		dialogFragment.negativeButton.setVisibility(View.VISIBLE);
		dialogFragment.negativeButton.setOnClickListener(new ErrorClickListener(
				this, callback));
	}

	void showWarningDialog(UpgradeManager callback) {
		if (autoShow) {
			show();
		}
		dialogFragment.messageView.setVisibility(View.VISIBLE);
		dialogFragment.messageView.setText(activity.getResources().getString(
				LayoutIds.warningMessage));

		dialogFragment.progressBar.setVisibility(View.GONE);

		dialogFragment.positiveButton.setVisibility(View.GONE);
		dialogFragment.negativeButton.setVisibility(View.VISIBLE);
		dialogFragment.negativeButton
				.setOnClickListener(new WarningClickListener(this, callback));
	}

	void showConfirmDialog(UpgradeManager callback) {
		show();
		dialogFragment.messageView.setVisibility(View.VISIBLE);
		dialogFragment.messageView.setText(activity.getResources().getString(
				LayoutIds.confirmMessage));
		dialogFragment.progressBar.setVisibility(View.GONE);

		dialogFragment.positiveButton.setVisibility(View.VISIBLE);
		// Here the positive button cancels and the negative button confirms.
		dialogFragment.positiveButton
				.setOnClickListener(new ConfirmCancelClickListener(this,
						callback));
		dialogFragment.negativeButton.setVisibility(View.VISIBLE);
		dialogFragment.negativeButton.setOnClickListener(new ConfirmClickListener(
				this, callback));
	}

	void showCompleteDialog(UpgradeManager callback) {
		show();
		dialogFragment.messageView.setVisibility(View.VISIBLE);
		dialogFragment.messageView.setText(activity.getResources().getString(
				LayoutIds.completeMessage));
		dialogFragment.progressBar.setVisibility(View.GONE);
		dialogFragment.positiveButton.setVisibility(View.GONE);
		dialogFragment.negativeButton.setVisibility(View.VISIBLE);
		dialogFragment.negativeButton
				.setOnClickListener(new CompleteClickListener(this, callback));
	}
}
