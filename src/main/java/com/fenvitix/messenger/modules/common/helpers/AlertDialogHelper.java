/*
 * Builds and shows AlertDialogs at once, each with a yes-labelled positive button. The Context
 * overloads build the dialogs. The BaseFragment overloads pass the fragment's activity to them,
 * but only while the fragment is added; otherwise the message is dropped.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;

/**
 * This class contains set of methods for showing AlertDialog message shown to user.
 */
public class AlertDialogHelper {

	public static void showError(Context context, String message) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.error)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
				})
				.show();
	}

	/**
	 * Produces the same dialog as showError(Context, String), titled with R.string.error; only
	 * showInfo omits the title.
	 */
	public static void showAlert(Context context, String message) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.error)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
				})
				.show();
	}

	public static void showInfo(Context context, String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
				})
				.show();
	}

	public static void showInfo(Context context, String message, DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, onClickListener)
				.setOnCancelListener(dialog -> {
					// Cancelling, for example with back, calls the same listener as the positive
					// button with a null dialog and which 0. The button passes BUTTON_POSITIVE
					// (-1), so listeners can tell the two apart but must accept a null dialog.
					onClickListener.onClick(null, 0);
				})
				.show();
	}

	public static void showError(BaseFragment baseFragment, String message) {
		// getActivity supplies the dialog Context and can be null while the fragment is detached,
		// so nothing is shown in that case.
		if (baseFragment.isAdded())
			showError(baseFragment.getActivity(), message);
	}

	public static void showAlert(BaseFragment baseFragment, String message) {
		if (baseFragment.isAdded())
			showAlert(baseFragment.getActivity(), message);
	}

	public static void showInfo(BaseFragment baseFragment, String message) {
		if (baseFragment.isAdded())
			showInfo(baseFragment.getActivity(), message);
	}

	public static void showInfo(
			BaseFragment baseFragment,
			String message,
			DialogInterface.OnClickListener onClickListener) {
		if (baseFragment.isAdded())
			showInfo(baseFragment.getActivity(), message, onClickListener);
	}
}
