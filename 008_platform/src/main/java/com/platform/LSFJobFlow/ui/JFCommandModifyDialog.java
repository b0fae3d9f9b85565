/*
 * Lets the user view and edit a command line in a modal dialog, and hands back the edited text
 * only when the user confirms it. The caller seeds the text area with setCmdFieldText, shows the
 * dialog, and then calls getCmdFieldText, which returns the text after OK and null after Cancel or
 * closing the window. All captions and the tooltip come from the guiSharedResource bundle and are
 * looked up when the components are built. A GroupLayout places the label over a scrollable text
 * area, with the two buttons in a row below.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JFCommandModifyDialog extends JDialog {
    /**
     * Written only by the two button handlers; it stays false when the window is closed through
     * its close box, so that path reads as a cancel.
     */
    private boolean m_isOKpressed;
    private JScrollPane jScrollPane1;
    private JButton m_cancelButton;
    private JLabel m_cmdFieldLabel;
    private JTextArea m_cmdInputField;
    private JButton m_okButton;
    
    
    public JFCommandModifyDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    /**
     * Reads the text area after the dialog is disposed, since dispose releases native resources
     * but leaves the Swing component and its text readable; null tells the caller the edit was not
     * confirmed, so an empty string still means OK with an empty command.
     */
    public String getCmdFieldText() {
        if(m_isOKpressed == true) {
        	return m_cmdInputField.getText();
        }else {
        	return null;
        }
    }

    public void setCmdFieldText(String msg) {
        m_cmdInputField.setText(msg);
    }    
    
    private void initComponents() {
        m_cmdFieldLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        m_cmdInputField = new JTextArea();
        m_okButton = new JButton();
        m_cancelButton = new JButton();

        // Closing the window disposes it without setting m_isOKpressed, so getCmdFieldText then
        // returns null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Each getBundle call looks up the same bundle; a missing bundle or key throws
        // MissingResourceException while the dialog is being built.
        m_cmdFieldLabel.setText(ResourceBundle.getBundle("guiSharedResource").getString("Command_to_run_"));
        m_cmdFieldLabel.getAccessibleContext().setAccessibleName("");

        m_cmdInputField.setColumns(20);
        // Long commands wrap onto further lines instead of scrolling sideways; the 20 columns and
        // 5 rows only set the area's preferred size, which the sizes given to the layout below
        // replace.
        m_cmdInputField.setLineWrap(true);
        m_cmdInputField.setRows(5);
        m_cmdInputField.setToolTipText(ResourceBundle.getBundle("guiSharedResource")
        	.getString("CommandModifyDialog$TIP_cmdInputFLD"));
        jScrollPane1.setViewportView(m_cmdInputField);

        m_okButton.setText(ResourceBundle.getBundle("guiSharedResource")
        	.getString("BUTTON_OK"));
        
        m_okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });
        m_okButton.getAccessibleContext().setAccessibleName("");

        m_cancelButton.setText(ResourceBundle.getBundle("guiSharedResource")
        	.getString("BUTTON_CANCEL"));
        m_cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_cancelButtonActionPerformed(evt);
            }
        });
        
        m_cancelButton.getAccessibleContext().setAccessibleName(
        		ResourceBundle.getBundle("guiSharedResource").getString("BUTTON_CANCEL"));
        
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the text area starts at 495 pixels and may grow without limit as the
        // dialog widens, while the buttons sit after a fixed 168-pixel gap with 21 pixels between
        // them.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 495, Short.MAX_VALUE)
                                .addComponent(m_cmdFieldLabel)))
                        .addGroup(layout.createSequentialGroup()
                            .addGap(168, 168, 168)
                            .addComponent(m_okButton)
                            .addGap(21, 21, 21)
                            .addComponent(m_cancelButton)))
                    .addContainerGap())
            );
            // Vertically, the text area is held at 216 pixels, the label sits directly above it
            // with no gap, and the two buttons are aligned on their text baseline.
            layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(m_cmdFieldLabel)
                    .addGap(0, 0, 0)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                    .addGap(16, 16, 16)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(m_okButton)
                        .addComponent(m_cancelButton))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        pack();
    }
    
    private void m_cancelButtonActionPerformed(ActionEvent evt) {
        m_isOKpressed = false;
        setVisible(false);
        dispose();
    }
    
    private void m_okButtonActionPerformed(ActionEvent evt) {
        // Set before hiding, so the modal caller, which resumes once the dialog is hidden, sees
        // the confirmation.
        m_isOKpressed = true;
        try{
            setVisible(false);
            dispose();
        } catch(Exception ex) {
            // Any exception from hiding or disposing is handed to JFUtility.showAppException
            // together with this dialog.
            JFUtility.showAppException(this, ex);
        }
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows the dialog on the event dispatch thread, owned by a throwaway frame, to
        // preview it on its own.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new JFCommandModifyDialog(new JFrame(), true).setVisible(true);
            }
        });
    }
}
