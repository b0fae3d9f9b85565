package com.platform.LSFJobFlow.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Editor of a template parameter of the authentication type (type 6): the value is typed into a
 * password field and never shown.
 */
public class JFPasswordFieldCell extends JPasswordField implements JFCellEditorComponent {

    private String m_initialValue;
    private FocusListener m_focusListener;

    public JFPasswordFieldCell() {
        super();
        // As in JFTextFieldCell, the listener set by the cell editor runs after the current focus
        // change has been handled.
        addFocusListener(new FocusAdapter() {
            public void focusLost(final FocusEvent evt) {
                if (m_focusListener != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            m_focusListener.focusLost(evt);
                        }
                    });
                }
            }
        });
    }

    public JComponent getJComponent() {
        return this;
    }

    public String getInput() {
        return new String(getPassword());
    }

    public void setInput(String input) {
        m_initialValue = input;
        setText(m_initialValue);
    }

    public void resetToInitialValue() {
        setText(m_initialValue);
    }

    public void setFocusListener(FocusListener listener) {
        m_focusListener = listener;
    }
}
