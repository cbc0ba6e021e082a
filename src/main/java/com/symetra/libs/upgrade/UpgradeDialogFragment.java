/*
 * Builds the upgrade dialog's whole view tree in code and wraps it in a non-cancelable
 * AlertDialog. newInstance creates a title with the app icon and label, a message line, a 0–100
 * horizontal progress bar and two equally wide buttons, and keeps the message, bar and buttons in
 * package fields that UpgradeDialogHelper rewrites for each state. onCreate drops instances that
 * lack this tree, and onCreateDialog reuses the tree each time a dialog is built.
 */
package com.symetra.libs.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symetra.libs.LayoutIds;
import com.symetra.libs.common.util.DensityUtils;

public class UpgradeDialogFragment extends DialogFragment {

	/**
	 * Package-visible so UpgradeDialogHelper can change text, visibility and click listeners for
	 * each state.
	 */
	TextView messageView;
	ProgressBar progressBar;
	Button positiveButton;
	Button negativeButton;
	/**
	 * Root of the tree built by newInstance; it stays null when the system recreates the fragment
	 * through its no-argument constructor, which onCreate checks.
	 */
	private View contentView;

	public static UpgradeDialogFragment newInstance(Activity activity) {
		Resources res = activity.getResources();
		ApplicationInfo aInfo = activity.getApplicationInfo();
		Drawable aIcon = aInfo.loadIcon(activity.getPackageManager());
		String defTitle = res.getString(LayoutIds.defaultTitle);
		// Prefer the application label, fall back to the default title
		String aTitle = defTitle;
		// A labelRes of 0 means the app has no label resource, so the default title stays.
		if (aInfo.labelRes != 0) {
			aTitle = res.getString(aInfo.labelRes);
		}

		UpgradeDialogFragment upgradeDialogFragment = new UpgradeDialogFragment();

		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// 10 dp converted to pixels, used for the padding and, tripled, as the progress bar's
		// minimum height (30 dp).
		int padding = DensityUtils.dpToPx(activity, 10);
		contentLayout.setPadding(padding, padding, padding, padding);

		TextView titleView = new TextView(activity);
		titleView.setCompoundDrawablesWithIntrinsicBounds(aIcon, null, null, null);
		titleView.setText(aTitle);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextAppearance(activity,
				android.R.style.TextAppearance_DeviceDefault_Large);
		titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentLayout.addView(titleView);

		TextView messageView = new TextView(activity);
		messageView.setText(res.getString(LayoutIds.retryMessage));
		messageView.setGravity(Gravity.CENTER_VERTICAL);
		messageView
				.setTextAppearance(
						activity,
						android.R.style.TextAppearance_DeviceDefault_Widget_TextView_PopupMenu);
		messageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentLayout.addView(messageView);

		ProgressBar progressBar = new ProgressBar(activity, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setMinimumHeight(padding * 3);
		// Max 100 makes progress a percentage: a progress of 45 from showProgress fills 45 of 100.
		progressBar.setMax(100);
		progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentLayout.addView(progressBar);

		LinearLayout buttonRow = new LinearLayout(activity);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setGravity(Gravity.CENTER_VERTICAL);
		buttonRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentLayout.addView(buttonRow);

		Button positiveButton = new Button(activity);
		positiveButton.setText(res.getString(LayoutIds.positiveButtonText));
		positiveButton
				.setTextAppearance(
						activity,
						android.R.style.TextAppearance_DeviceDefault_Widget_TextView_PopupMenu);
		// Zero width with weight 1 splits the row equally; when the helper sets one button GONE,
		// the other takes the whole row.
		positiveButton.setLayoutParams(new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f));
		buttonRow.addView(positiveButton);

		Button negativeButton = new Button(activity);
		negativeButton.setText(res.getString(LayoutIds.negativeButtonText));
		negativeButton
				.setTextAppearance(
						activity,
						android.R.style.TextAppearance_DeviceDefault_Widget_TextView_PopupMenu);
		negativeButton.setLayoutParams(new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f));
		buttonRow.addView(negativeButton);

		// Only these four views and the root are kept; the title is never changed after creation.
		upgradeDialogFragment.messageView = messageView;
		upgradeDialogFragment.progressBar = progressBar;
		upgradeDialogFragment.positiveButton = positiveButton;
		upgradeDialogFragment.negativeButton = negativeButton;

		upgradeDialogFragment.contentView = contentLayout;
		return upgradeDialogFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the system (rotation, process restore) without newInstance, it has no views
		// and nothing drives it, so it goes instead of showing.
		if (contentView == null) {
			// Not showing as a dialog means no dialog is built from the missing view tree.
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.d(UpgradeDialogHelper.TAG,
				"UpgradeDialogFragment#onCreateDialog");
		// The same view tree is reused each time a dialog is created, and a view that still has a
		// parent cannot be added to another, so it is detached first.
		if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.setView(contentView).create();
		// With cancel and outside touch off, and DialogKeyListener consuming every key including
		// back, only dismiss calls close the dialog.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setOnKeyListener(new DialogKeyListener(this));
		return alertDialog;
	}
}
