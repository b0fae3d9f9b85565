package com.platform.LSFJobFlow.ui;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * A dialog containing a JTextArea for displaying/editing text
 */
public class TextAreaDialog extends JDialog {
   /**
    * Creates a read-only text dialog.
    * @param parent java.awt.Frame
    * @param modal boolean
    */
   public TextAreaDialog(Frame parent, boolean modal) {
      super(parent, modal);
      initComponents();   
      // OK is the root pane's default button, so the default-button key closes the dialog through
      // the same path that stores edited text.
      getRootPane().setDefaultButton(m_okButton);
      m_editable = false;
      // This runs after initComponents because it touches textArea and m_cancelButton, which are
      // only created there.
      setEditable(m_editable);
   }
   /**
    * Creates a text dialog with the given edit mode.
    * @param parent java.awt.Frame
    * @param modal boolean
    * @param editable boolean
    */
   public TextAreaDialog(Frame parent, boolean modal, boolean editable) {
      super(parent, modal);
      initComponents();   
      getRootPane().setDefaultButton(m_okButton);
      m_editable = editable;
      setEditable(m_editable);
   }
/**
 * Sets the text edit mode
 * @param editable boolean
 */
public void setEditable(boolean editable) 
{
   // In read-only mode the area is non-opaque so the dialog background shows through. Cancel is
   // hidden because OK then changes nothing.
   m_editable = editable;
   textArea.setEditable(m_editable);
   textArea.setOpaque(m_editable);
   m_cancelButton.setVisible(m_editable);
}
    

   /**
    * Sets the displayed text
    */
   public void setText(String text) {
      // m_text is what getText returns. Typing in the area does not change it; only OK in editable
      // mode does.
      m_text = text;
      textArea.setText(m_text);
      // Moves the caret to the start so the dialog opens showing the top of the text.
      textArea.setCaretPosition(0);
   }
   /**
    * Returns the (possibly edited) text from the text field
    * @return String
    */
   public String getText() {
      return m_text;
   }
   /**
    * Builds the dialog's components
    */
   private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new javax.swing.JScrollPane();
        textArea = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        m_okButton = new javax.swing.JButton();
        m_cancelButton = new javax.swing.JButton();

        // The size is fixed by the 60-column, 25-row area and the pack call below.
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        textArea.setColumns(60);
        textArea.setEditable(false);
        textArea.setRows(25);
        jScrollPane1.setViewportView(textArea);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(m_okButton);

        m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
        m_cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_cancelButtonActionPerformed(evt);
            }
        });

        jPanel1.add(m_cancelButton);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        // Sizes the dialog from the preferred sizes of the text area and the button panel.
        pack();
    }//GEN-END:initComponents

   /**
    * Cancel the dialog without updating the text
    * @param evt java.awt.event.ActionEvent
    */
   private void m_cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
      // m_text is left untouched, so getText still returns the value from the last setText.
      setVisible(false);
      dispose();
   }
   /**
    * Stores the edited text (if editable) and closes the dialog box
    * @param evt java.awt.event.ActionEvent
    */
   private void m_okButtonActionPerformed(java.awt.event.ActionEvent evt) {
      // A read-only dialog keeps m_text as set, whatever the area holds.
      if(m_editable) {
         m_text = textArea.getText();
      }
      setVisible(false);
      dispose();
   }
   /**
    * Closes the dialog
    */
   final void closeDialog(WindowEvent e) {
      // Closing from the window frame acts like Cancel: no text is stored.
      setVisible(false);
      dispose();
   }
   public static void main(String args[]) {
      // Opens an empty read-only dialog. Because the dialog is modal, show blocks until it closes.
      new TextAreaDialog(new javax.swing.JFrame(), true).show();
   }
   
   private String m_text;
   private boolean m_editable;
   
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea textArea;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton m_okButton;
    private javax.swing.JButton m_cancelButton;
    // End of variables declaration//GEN-END:variables

}
