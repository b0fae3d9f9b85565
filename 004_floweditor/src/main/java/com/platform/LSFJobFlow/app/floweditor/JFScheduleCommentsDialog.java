package com.platform.LSFJobFlow.app.floweditor;

import com.platform.LSFJobFlow.ui.TextAreaDialog;

import java.awt.Frame;

/**
 * Asks for the comment that goes with a submitted flow (Action > Submit with comment). It is the
 * editable TextAreaDialog: OK keeps the typed text, Cancel or closing the window keeps none, so
 * the text stays null exactly when the dialog was cancelled.
 */
class JFScheduleCommentsDialog extends TextAreaDialog {

    public JFScheduleCommentsDialog(Frame parent, boolean modal) {
        super(parent, modal, true);
    }

    /**
     * True when the dialog was closed without OK.
     */
    public boolean isCancelSet() {
        return getText() == null;
    }

    /**
     * The comment typed before OK, possibly empty; null after Cancel.
     */
    public String getComments() {
        return getText();
    }
}
