/*
 * Abstract bottom-sheet dialog fragment whose subclasses choose the dialog theme and decide
 * whether the back key closes the sheet. onCreateDialog asks getCustomTheme for a theme, falls
 * back to the fragment's own theme when it returns 0, and builds a BottomSheetDialog whose back
 * handling defers to interceptBackEvent. Shared Bundle key constants and two helpers that add
 * window flags to a dialog complete the class.
 */
package com.talrira.youxuan.widget.sheet;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.Window;
import android.view.WindowManager;

public abstract class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {

	public static String EXTRA_LONG = "EXTRA_LONG";
	public static String EXTRA_INT = "EXTRA_INT";
	public static String EXTRA_CASE = "EXTRA_CASE";
	public static String EXTRA_STRING = "EXTRA_STRING";
	public static String EXTRA_TITLE = "EXTRA_TITLE";
	public static String EXTRA_DESC = "EXTRA_DESC";
	public static String EXTRA_REBATE = "EXTRA_REBATE";
	public static String EXTRA_MEMO = "EXTRA_MEMO";
	public static String EXTRA_INFO = "EXTRA_INFO";
	public static String EXTRA_SUMMARY = "EXTRA_SUMMARY";
	public static String EXTRA_GROUP_INFO = "EXTRA_GROUP_INFO";
	public static String EXTRA_SUBJECT = "EXTRA_SUBJECT";
	public static String EXTRA_BOOL = "EXTRA_BOOL";
	public static String EXTRA_PASSPORT = "EXTRA_PASSPORT";

	public abstract int getCustomTheme();

	public abstract boolean interceptBackEvent();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int customTheme = getCustomTheme();
		// 0 means no custom theme: getCustomTheme() returning 0 uses getTheme(), and any other
		// resource id is passed to the dialog unchanged.
		int dialogTheme = customTheme == 0 ? getTheme() : customTheme;
		return new BottomSheetDialog(getActivity(), dialogTheme) {
			@Override
			public void onBackPressed() {
				// Returning true from interceptBackEvent swallows the back press and the sheet
				// stays open; false lets BottomSheetDialog handle it as usual.
				if (!interceptBackEvent()) {
					super.onBackPressed();
				}
			}
		};
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(Dialog dialog) {
		Window win = dialog.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// OR-ing keeps the flags already on the window, and the change takes effect only once the
		// attributes are passed back through setAttributes.
		winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		win.setAttributes(winParams);
	}

	protected void setFullScreenStatus(Dialog dialog) {
		Window win = dialog.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		win.setAttributes(winParams);
	}
}
