/*
 * Routes the window close button of the dialog to PluginEventDialog.closeDialog, so closing the
 * window hides and disposes it.
 */
package com.platform.LSFJobFlow.ui;

class PluginEventDialogWindowListener extends java.awt.event.WindowAdapter {

	private final PluginEventDialog dialog;

	PluginEventDialogWindowListener(PluginEventDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(java.awt.event.WindowEvent e) {
		dialog.closeDialog(e);
	}
}
