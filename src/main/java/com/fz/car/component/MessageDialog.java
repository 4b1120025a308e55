/*
 * A plain Dialog subclass that only passes the context on to Dialog.
 */
package com.fz.car.component;

import android.app.Dialog;
import android.content.Context;

/**
 * 消息对话框, 按钮点击交给MessageDialogListener
 */
public class MessageDialog extends Dialog {

	public MessageDialog(Context context) {
		super(context);
	}
}
