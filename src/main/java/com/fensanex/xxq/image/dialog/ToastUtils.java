/*
 * Small static helpers for user feedback: a short Toast, an alert dialog with a single confirm
 * button, and hiding the soft keyboard opened for a given view.
 */
package com.fensanex.xxq.image.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 提示工具：短提示、提示对话框与隐藏软键盘
 */
public class ToastUtils {

	/** 显示一条短提示 */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 显示一个只有确定按钮的提示对话框 */
	public static void showMessage(String text, Context context) {
		new AlertDialog.Builder(context).setMessage(text)
				.setPositiveButton("确定", new DismissClickListener()).create().show();
	}

	/** 隐藏该控件弹出的软键盘 */
	public static void hideKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token identifies the window whose keyboard is hidden, so the view must
		// be attached for anything to be hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
