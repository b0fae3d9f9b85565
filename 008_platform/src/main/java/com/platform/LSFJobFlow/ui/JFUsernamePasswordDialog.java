/*
 * Modal login dialog that prefills the user name and password from the previous login subject held
 * by JFLoginManager and lets the user edit them. OK copies the typed text into m_username and
 * m_password. Cancel or closing the window sets m_cancelled instead. Because the dialog is modal,
 * showing it blocks the caller until one of these handlers hides it. The caller should then check
 * cancelled() before reading getUsername() and getPassword().
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSF.security.EauthCredentials;
import com.platform.LSF.security.LSFUser;
import com.platform.LSFJobFlow.api.JFLoginManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class JFUsernamePasswordDialog extends JDialog
{
    /**
     * Holds the prefilled values until OK replaces them with the typed text, so after a cancel the
     * getters still return the prefilled values.
     */
    private String m_username;
    private String m_password;
    /**
     * Becomes true only through Cancel or closing the window; OK leaves it false.
     */
    private boolean m_cancelled = false;
    
    /** 
     * Creates new JFUsernamePasswordDialog 
     */
    public JFUsernamePasswordDialog(Frame owner)
    {
	// Passing true makes the dialog modal, so setVisible(true) on it blocks until a handler below
	// hides it.
	super(owner,true);
	// Must run before the setText calls below, because the text fields are created here and are
	// null until then.
	initComponents();
        
        try
        {
            // If reading the previous subject throws for any reason, the catch below clears both
            // values, so the fields start out empty.
            Set principals = JFLoginManager.getOldSubject().getPrincipals();
            Set credentials = JFLoginManager.getOldSubject().getPublicCredentials();

            if (!principals.isEmpty())
            {
                // Only the first principal and the first public credential are used. A different
                // type there throws ClassCastException, which the catch turns into empty fields.
                m_username = ((LSFUser)principals.iterator().next()).getName();
                // The password is prefilled only when a user name was found.
                if (!credentials.isEmpty())
                    m_password = ((EauthCredentials)credentials.iterator().next()).
                            getEncoded();
            }
        }
        catch (Exception e)
        {
            m_username = null;
            m_password = null;
        }
	m_usernameBox.setText(m_username);
	m_passwordBox.setText(m_password);

	// Pressing Enter in either field activates OK.
	getRootPane().setDefaultButton(m_OK);
	m_usernameBox.requestFocus();
    }

    /** 
     * Get the username. 
     */
    public String getUsername() 
    {
	return m_username;
    }

    /** 
     * Get the password. 
     */
    public String getPassword() 
    {
	return m_password;
    }

    /** 
     * true if user selectd Cancel
     */
    public boolean cancelled() 
    {
	return m_cancelled;
    }

    /** 
     * initComponents creates and initializes the swing components.
     */
    private void initComponents() //GEN-BEGIN:initComponents
    {
        GridBagConstraints gridBagConstraints;

        m_usernameBox = new JTextField();
        m_usernameLabel = new JLabel();
        m_passwordLabel = new JLabel();
        jPanel1 = new JPanel();
        m_OK = new JButton();
        m_Cancel = new JButton();
        m_passwordBox = new JPasswordField();

        getContentPane().setLayout(new GridBagLayout());

        setTitle(JFResourceBundle.getString("Login"));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Sets the preferred width of the name field; pack() then sizes the dialog around it.
        m_usernameBox.setColumns(20);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // Layout grid: row 0 holds the name label and field, row 1 the password label and field,
        // and row 2 the button panel across both columns.
        getContentPane().add(m_usernameBox, gridBagConstraints);

        m_usernameLabel.setText(JFResourceBundle.getString("User_name_"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        getContentPane().add(m_usernameLabel, gridBagConstraints);

        m_passwordLabel.setText(JFResourceBundle.getString("Password_"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        getContentPane().add(m_passwordLabel, gridBagConstraints);

        m_OK.setText(JFResourceBundle.getString("OK"));
        m_OK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_OKActionPerformed(evt);
            }
        });

        jPanel1.add(m_OK);

        m_Cancel.setText(JFResourceBundle.getString("Cancel"));
        m_Cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_CancelActionPerformed(evt);
            }
        });

        jPanel1.add(m_Cancel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(jPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(m_passwordBox, gridBagConstraints);

        // Sizes the dialog to the preferred sizes of the components just added.
        pack();
    }//GEN-END:initComponents

    private void m_CancelActionPerformed(ActionEvent evt) //GEN-FIRST:event_m_CancelActionPerformed
    {//GEN-HEADEREND:event_m_CancelActionPerformed
	// Leaves m_username and m_password untouched, so they still hold the prefilled values.
	m_cancelled = true;
	setVisible(false);
	dispose();
    }//GEN-LAST:event_m_CancelActionPerformed

    private void m_OKActionPerformed(ActionEvent evt) //GEN-FIRST:event_m_OKActionPerformed
    {//GEN-HEADEREND:event_m_OKActionPerformed
	// Only OK overwrites the stored values; the password's char array becomes a String here.
	m_username = new String(m_usernameBox.getText());
	m_password = new String(m_passwordBox.getPassword());
	setVisible(false);
	dispose();
    }//GEN-LAST:event_m_OKActionPerformed

    /** 
     * Closes the dialog
     */
    final void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
    {
	// Closing the window counts as a cancel, the same as the Cancel button.
	m_cancelled = true;
	setVisible(false);
	dispose();            
    }//GEN-LAST:event_closeDialog

    public static void main(String args[])
    {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JButton m_Cancel;
    private JButton m_OK;
    private JPasswordField m_passwordBox;
    private JLabel m_passwordLabel;
    private JTextField m_usernameBox;
    private JLabel m_usernameLabel;
    // End of variables declaration//GEN-END:variables
    
}
