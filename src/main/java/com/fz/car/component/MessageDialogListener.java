/*
 * Callback receiving the MessageDialog that was clicked and an int which value.
 */
package com.fz.car.component;

public interface MessageDialogListener {
	public void onMessageDialogClick(MessageDialog dialog, int which);
}
