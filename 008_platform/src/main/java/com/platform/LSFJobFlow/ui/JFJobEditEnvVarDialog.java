/*
 * Dialog that hosts a JFJobEditEnvVarBean above OK and Cancel buttons and hands back the edited
 * name/value pair. A caller constructs it, may call init and setNameFieldEditable, shows it, and
 * after it closes calls getVariableDeclaration. OK runs validateEnvVar, and only on success
 * records m_okPressed and disposes the window. Cancel or closing the window leaves the flag false,
 * so the declaration comes back null. Pressing Enter triggers OK because it is the root pane's
 * default button.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCommon;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** The dialog window for editing a variable declaration.
 */
public class JFJobEditEnvVarDialog extends JDialog {
    /**
     * This is set only after validation succeeds and is the sole signal that the dialog's result
     * may be read.
     */
    private boolean m_okPressed;
    private JPanel buttonPanel;
    private JFJobEditEnvVarBean editEnvVarBean;
    private JButton m_cancelButton;
    private JButton m_okButton;

    /** Creates new JFJobEditEnvVarDialog */
    public JFJobEditEnvVarDialog(Frame parent, boolean modal) {
        super(parent, modal); 
        initComponents();
        getRootPane().setDefaultButton(m_okButton);
        
        m_okPressed = false;
    } 

    /** 
     * Returns variable declaration. The first element is variable name.
     * The second element is variable value.
     */
    public String[] getVariableDeclaration() {
        // Null means the dialog was not accepted. Otherwise each entry comes straight from the
        // bean, which reports blank input as null.
        if (!m_okPressed) {
            return null;
        }
        
        String [] decl = new String[2];
        
        decl[0] = editEnvVarBean.getVarName();
        decl[1] = editEnvVarBean.getVarValue();
        
        return decl;
    } 

    /** Initialize variable name and value.*/
    public void init(String name, String value) {
        editEnvVarBean.init(name, value);
    } 

    /**
     * The name is checked before the value. The first failure shows its message and returns false,
     * so the OK handler keeps the dialog open for correction.
     */
    private boolean validateEnvVar() {
        String var = editEnvVarBean.getVarName();

        // A name that fails as written is retried after removeUserVar, so it passes if either form
        // is valid.
        if (!JFCommon.isValidVarName(var)) {
            if (!JFCommon.isValidVarName(JFCommon.removeUserVar(var))) {
                JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("JFEditEnvVarsBean$ERR_badVarName"));
                return false;
            }
        }
        
        var = editEnvVarBean.getVarValue();
        // A non-empty value must keep some text after removeUserVar; a value that reduces to
        // nothing gets its own error message.
        if (var != null && var.length() != 0) {
            String stripped = JFCommon.removeUserVar(var);
            if (stripped == null ||
                    stripped.length() == 0) {
                JFUtility.showAppErrorMsg(this,
                        JFResourceBundle.getString("JFEditEnvVarsBean$ERR_badUserVarInEnvVarValue"));
                return false;
            }
        }

        // A null value skips the check above but still reaches this one.
        if (!JFCommon.isValidVarValue(var)) {
            JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("JFEditEnvVarsBean$ERR_badVarValue"));
            return false;
        }
        
        return true;
    }


    /** Initialize components */
    private void initComponents()
    {
        editEnvVarBean = new JFJobEditEnvVarBean();
        buttonPanel = new JPanel();
        m_okButton = new JButton();
        m_cancelButton = new JButton();
        getContentPane().setLayout(new GridBagLayout());

        // Closing through the window frame disposes the dialog without setting m_okPressed, so it
        // counts as a cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(editEnvVarBean, gridBagConstraints1);

        m_okButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("OK"));
    m_okButton.setNextFocusableComponent(m_cancelButton);
    m_okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            m_okButtonActionPerformed(evt);
        }
    }
    )
    ;

    buttonPanel.add(m_okButton);

    m_cancelButton.setText(ResourceBundle.getBundle("guiSharedResource").getString("Cancel"));
    // This closes the focus cycle: name field, value field, OK, Cancel, then back to the bean.
    m_cancelButton.setNextFocusableComponent(editEnvVarBean);
    m_cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            m_cancelButtonActionPerformed(evt);
        }
    }
    )
    ;

    buttonPanel.add(m_cancelButton);

    GridBagConstraints gridBagConstraints2;
    gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(buttonPanel, gridBagConstraints2);

        // pack sizes the dialog from the preferred sizes, including the bean's 240-pixel-wide
        // fields.
        pack();
    }

    /** "Ok" button event listener */
    private void m_okButtonActionPerformed(ActionEvent evt) {
        if (!validateEnvVar()) 
            return; 
        
        // The flag is set before hiding, so a caller blocked in a modal setVisible sees the
        // accepted state as soon as that call returns.
        m_okPressed = true;
        
        try {
            setVisible(false);
            dispose();
        }
        catch (Exception exp) {
            // A failure while hiding or disposing is shown to the user instead of escaping the
            // event handler.
            JFUtility.showAppException(this, exp);
        }
    } 

    /** "Cancel" button event listener */
    private void m_cancelButtonActionPerformed(ActionEvent evt) {
        m_okPressed = false;
        setVisible(false);
        dispose();
    } 

    /** Sets whether the variable name field is editable */
    public void setNameFieldEditable(boolean editable) {
        editEnvVarBean.setNameFieldEditable(editable);
    } 

    /**
     * This launches the dialog on its own, on the event-dispatch thread, with a new empty parent
     * frame; the result is never read.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new JFJobEditEnvVarDialog(new JFrame(), true).setVisible(true);
            }
        });
    }
}
