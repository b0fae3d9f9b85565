/*
 * A read-only details dialog for one alarm definition, with three rows of label and uneditable
 * text field and an OK button below them. The constructor builds the widgets through
 * initComponents and only then fills the fields, because the fields stay null until that method
 * runs. The type and address are joined into one string for the middle field. Pressing OK hides
 * and disposes the dialog, and closing the window disposes it the same way.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFAddress;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JFAlarmDefinitionDetailsDialog 
    extends JDialog 
{
    
    /** Creates new form JFAlarmDefinitionDetailsDialog */
    public JFAlarmDefinitionDetailsDialog(JFrame parent, 
        boolean modal,
        String alarmName, 
        String alarmType, 
        JFAddress alarmAddr, 
        String alarmDesc) 
    {
        super(parent, modal);
        // Must come before the setText calls below, since every text field is created here and is
        // null until then.
        initComponents();
        // String concatenation uses the address's string form. A type "T" with an address printing
        // as "a" shows as "T[a]", and a null address shows as "T[null]".
        String strAddr = 
            alarmType + "[" + alarmAddr + "]";
        m_alarmNameField.setText(alarmName);
        m_alarmTypeField.setText(strAddr);
        m_alarmDescField.setText(alarmDesc);
    }

    // <editor-fold defaultstate="collapsed" 
    // desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()//GEN-BEGIN:initComponents
        {
            m_alarmNameLabel = new JLabel();
            m_alarmTypeLabel = new JLabel();
            m_alarmDescriptionLabel = new JLabel();
            m_alarmNameField = new JTextField();
            m_alarmTypeField = new JTextField();
            m_alarmDescField = new JTextField();
            jPanel1 = new JPanel();
            m_okButton = new JButton();
            
            // Labels go in grid column 0, fields in column 1, and the button panel in row 3
            // spanning both columns.
            getContentPane().setLayout(new GridBagLayout());
            
            // Closing the window frees it just as the OK button does, so no caller has to dispose
            // it.
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            setTitle(JFResourceBundle.getString("Alarm_Definition_Details"));
            // This makes the dialog modal whatever value was passed to the constructor's modal
            // argument.
            setModal(true);
            // Together with pack() at the end, this fixes the window at its computed preferred
            // size.
            setResizable(false);
            m_alarmNameLabel.setText(JFResourceBundle.getString("Name"));
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            // Each label hugs the left edge of its cell with a 6-pixel left inset, so all three
            // labels line up.
            gridBagConstraints1.anchor = GridBagConstraints.WEST;
            gridBagConstraints1.insets = 
                new java.awt.Insets(0, 6, 0, 0);
            getContentPane().add(m_alarmNameLabel, 
                                 gridBagConstraints1);
            
            m_alarmTypeLabel.setText(JFResourceBundle.getString("Alarm_type"));
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.insets = 
                new java.awt.Insets(0, 6, 0, 0);
            getContentPane().add(m_alarmTypeLabel, 
                                 gridBagConstraints2);
            
            m_alarmDescriptionLabel.setText(JFResourceBundle.getString("Description"));
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 2;
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            gridBagConstraints3.insets = 
                new java.awt.Insets(0, 6, 0, 0);
            getContentPane().add(m_alarmDescriptionLabel, 
                                 gridBagConstraints3);
            
            // The 35 columns set each field's preferred width, which pack() uses for the window
            // width. The field is display-only.
            m_alarmNameField.setColumns(35);
            m_alarmNameField.setEditable(false);
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            // HORIZONTAL fill stretches the field across its whole cell, so all three fields end
            // up the same width.
            gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.insets = 
                new java.awt.Insets(3, 10, 3, 10);
            getContentPane().add(m_alarmNameField, 
                                 gridBagConstraints4);
            
            m_alarmTypeField.setColumns(35);
            m_alarmTypeField.setEditable(false);
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 1;
            gridBagConstraints5.gridy = 1;
            gridBagConstraints5.fill = 
                GridBagConstraints.HORIZONTAL;
            gridBagConstraints5.insets = 
                new java.awt.Insets(3, 10, 3, 10);
            getContentPane().add(m_alarmTypeField, 
                                 gridBagConstraints5);
            
            m_alarmDescField.setColumns(35);
            m_alarmDescField.setEditable(false);
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 1;
            gridBagConstraints6.gridy = 2;
            gridBagConstraints6.fill = 
                GridBagConstraints.HORIZONTAL;
            gridBagConstraints6.insets = 
                new java.awt.Insets(3, 10, 3, 10);
            getContentPane().add(m_alarmDescField, 
                                 gridBagConstraints6);
            
            m_okButton.setText(JFResourceBundle.getString("OK"));
            // The anonymous listener only forwards to m_okButtonActionPerformed, which holds the
            // real handling.
            m_okButton.addActionListener(new java.awt.event.ActionListener() 
            {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
            m_okButtonActionPerformed(evt);
        }
    });

            
            jPanel1.add(m_okButton);
            
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            gridBagConstraints8.gridx = 0;
            gridBagConstraints8.gridy = 3;
            // gridwidth 2 spans both columns, and the default CENTER anchor puts the button panel
            // under the middle of the form.
            gridBagConstraints8.gridwidth = 2;
            getContentPane().add(jPanel1, gridBagConstraints8);
            
            // Sizes the dialog to its components' preferred sizes. It must run after all
            // components are added, or the window would be laid out too small.
            pack();
        }
    //GEN-END:initComponents

    private void m_okButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_m_okButtonActionPerformed
    {//GEN-HEADEREND:event_m_okButtonActionPerformed
        // Hiding the dialog first lets a blocked setVisible(true) call on a modal dialog return.
        // dispose() then frees the window's native resources.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_m_okButtonActionPerformed
        
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    /**
     * Widgets are assigned only in initComponents and read-only afterwards.
     */
    private JTextField m_alarmDescField;
    private JLabel m_alarmDescriptionLabel;
    private JTextField m_alarmNameField;
    private JLabel m_alarmNameLabel;
    private JTextField m_alarmTypeField;
    private JLabel m_alarmTypeLabel;
    private JButton m_okButton;
    // End of variables declaration//GEN-END:variables
    
}
