package com.platform.LSFJobFlow.app.floweditor;

import com.platform.LSFJobFlow.ui.JFChooseOptionDialog;

import java.awt.Frame;

/**
 * Asks how the flow is run now (Action > Run Now): as it is, or with user variables that the
 * user types next. It is the two-choice JFChooseOptionDialog; "as it is" starts selected.
 */
class JFRunNowDialog extends JFChooseOptionDialog {

    public JFRunNowDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setLabelText(JFAPPResourceBundle.getString("JFRunNowDialog$Lbl_question"));
        setFalseRadioButtonText(JFAPPResourceBundle.getString("JFRunNowDialog$Lbl_RadioNoVariables"));
        setTrueRadioButtonText(JFAPPResourceBundle.getString("JFRunNowDialog$Lbl_RadioUserVariables"));
        pack();
    }

    /**
     * True when the dialog was closed without OK.
     */
    public boolean isCancelSet() {
        return !isOkPressed();
    }

    /**
     * True when OK was pressed with "ask for user variables" chosen.
     */
    public boolean isOptionSet() {
        return getReturnValue();
    }
}
