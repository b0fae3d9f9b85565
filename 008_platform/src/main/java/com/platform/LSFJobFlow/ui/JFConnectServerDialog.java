/*
 * Collects a server host and port in a modal dialog; the choices are editable combo boxes that are
 * pre-filled from the lists passed to the constructor. The constructor stores the lists before
 * building the widgets, because initComponents turns them into the combo models. An InputVerifier
 * on the port editor rejects text that is not a whole number from 1 to 65535: it clears the field
 * and shows an error. After the dialog closes, the caller checks isOK and then reads getHost and
 * getPort, which return "" when nothing was chosen or typed.
 */
package com.platform.LSFJobFlow.ui;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class JFConnectServerDialog extends JDialog
{
  public static void main(String[] args)
  {
  }

  /**
   * Only the OK handler sets this to true; Cancel and closing the window both leave it false.
   */
  private boolean m_ok = false;
  private Vector m_hostList = null;
  private Vector m_portList = null;

  private void showAppErrorMsg (String msg) 
  {
    JFUtility.showAppErrorMsg(this, msg);
  }

  public JFConnectServerDialog(java.awt.Frame parent, 
                               Vector hostList, Vector portList)
  {
    super(parent, true);
    // The lists must be assigned before initComponents, which builds the combo box models from
    // them.
    m_hostList = hostList;
    m_portList = portList;
    initComponents();    
    setInputAccessibleInfo();
    // Enter triggers OK. The verifier is attached to the editor's text field, not to the combo
    // box, so it checks the raw typed text as focus leaves the field.
    getRootPane().setDefaultButton(m_okButton);

    ((JTextField)m_port.getEditor().getEditorComponent()).setInputVerifier
      (new BeanInputVerifier(this));

  }

  /**
   * Holds the dialog so that it can show error messages through the dialog's private
   * showAppErrorMsg.
   */
  static class BeanInputVerifier extends InputVerifier
  {
    private final JFConnectServerDialog dialog;

    BeanInputVerifier(JFConnectServerDialog dl)
    {
      dialog = dl;
    }

    public boolean verify(JComponent c)
    {
      boolean ok = true;
      int port = 0;
      String portStr = null;
      portStr = ((JTextField)c).getText();
      // Empty or null text passes, so a blank port is allowed here and comes back as "" from
      // getPort.
      if (portStr != null && portStr.length() > 0)
      {
        try
        {
          port = Integer.parseInt(portStr);
          // Example: "70000" parses but exceeds 65535, and "0" fails the lower bound; both clear
          // the field so that the next check sees empty text and passes.
          if (port <= 0 || port > 65535)
          {
            ok = false;
            ((JTextField)c).setText("");
            dialog.showAppErrorMsg
              (JFResourceBundle.getString("JFConnectServerDialog$ERR_portInvalid"));
          }
        }      
        catch(Exception ex)
        {
          // Reached when parseInt fails, for text such as "80a" or a number too large for an int;
          // it is handled the same way as an out-of-range port.
          ok = false;
          ((JTextField)c).setText("");
          dialog.showAppErrorMsg
            (JFResourceBundle.getString("JFConnectServerDialog$ERR_portInvalid"));
        }
      }
      return ok;
    }
  }

  private void initComponents()
  {//GEN-BEGIN:initComponents
    jToggleButton1 = new javax.swing.JToggleButton();
    m_cmdPanel = new javax.swing.JPanel();
    m_okButton = new javax.swing.JButton();
    m_cancelButton = new javax.swing.JButton();
    m_serverPanel = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    m_host = new javax.swing.JComboBox();
    m_port = new javax.swing.JComboBox();
    jLabel3 = new javax.swing.JLabel();

    jToggleButton1.setText("jToggleButton1");
    // The content pane has two rows: the server panel at row 0 and the OK/Cancel panel at row 1
    // below it.
    getContentPane().setLayout(new java.awt.GridBagLayout());

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(JFResourceBundle.getString("JFConnectServerDialog$TITLE"));
    setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    m_okButton.setText(JFResourceBundle.getString("OK"));
    m_okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
        m_okButtonActionPerformed(event);
      }
    });

    m_cmdPanel.add(m_okButton);

    m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
    m_cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
        m_cancelButtonActionPerformed(event);
      }
    });

    m_cmdPanel.add(m_cancelButton);

    java.awt.GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    getContentPane().add(m_cmdPanel, gridBagConstraints1);

    // Grid inside the server panel: the host label and combo are in row 0, the example hint in row
    // 1 under the host field, and the port label and combo in row 2.
    m_serverPanel.setLayout(new java.awt.GridBagLayout());

    m_serverPanel.setBorder(new javax.swing.border.TitledBorder(JFResourceBundle.getString("Server_to_connect")));
    jLabel1.setText(JFResourceBundle.getString("Host_"));
    java.awt.GridBagConstraints gridBagConstraints2;
    gridBagConstraints2 = new java.awt.GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints2.insets = new java.awt.Insets(13, 17, 0, 7);
    m_serverPanel.add(jLabel1, gridBagConstraints2);

    jLabel2.setText(JFResourceBundle.getString("Port_"));
    java.awt.GridBagConstraints gridBagConstraints3;
    gridBagConstraints3 = new java.awt.GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 2;
    gridBagConstraints3.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints3.insets = new java.awt.Insets(15, 17, 16, 7);
    m_serverPanel.add(jLabel2, gridBagConstraints3);

    // Editable, so a host not in the list can be typed; index -1 starts with nothing selected, so
    // getHost returns "" until the user picks or types a value.
    m_host.setEditable(true);
    m_host.setModel(new DefaultComboBoxModel(m_hostList));
    m_host.setSelectedIndex(-1);
    m_host.setToolTipText(JFResourceBundle.getString("JFConnectServerDialog$TIP_Host"));
    java.awt.GridBagConstraints gridBagConstraints4;
    gridBagConstraints4 = new java.awt.GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints4.ipadx = 27;
    gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints4.insets = new java.awt.Insets(13, 0, 0, 17);
    m_serverPanel.add(m_host, gridBagConstraints4);

    m_port.setEditable(true);
    m_port.setModel(new DefaultComboBoxModel(m_portList));
    // Index -1 leaves the port empty at first, which the verifier accepts.
    m_port.setSelectedIndex(-1);
    m_port.setToolTipText(JFResourceBundle.getString("JFConnectServerDialog$TIP_Port"));
    java.awt.GridBagConstraints gridBagConstraints5;
    gridBagConstraints5 = new java.awt.GridBagConstraints();
    gridBagConstraints5.gridx = 1;
    gridBagConstraints5.gridy = 2;
    gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints5.ipadx = 27;
    gridBagConstraints5.insets = new java.awt.Insets(14, 0, 16, 17);
    m_serverPanel.add(m_port, gridBagConstraints5);

    // The small hint label sits in row 1 of column 1, directly under the host field.
    jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
    jLabel3.setText(JFResourceBundle.getString("Host_example"));
    java.awt.GridBagConstraints gridBagConstraints6;
    gridBagConstraints6 = new java.awt.GridBagConstraints();
    gridBagConstraints6.gridx = 1;
    gridBagConstraints6.gridy = 1;
    gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints6.ipadx = 27;
    gridBagConstraints6.insets = new java.awt.Insets(0, 2, 0, 17);
    m_serverPanel.add(jLabel3, gridBagConstraints6);

    java.awt.GridBagConstraints gridBagConstraints7;
    gridBagConstraints7 = new java.awt.GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 0;
    gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints7.insets = new java.awt.Insets(19, 19, 5, 19);
    getContentPane().add(m_serverPanel, gridBagConstraints7);

    pack();
  }//GEN-END:initComponents
  
  /**
   * Links each label to its combo so that assistive tools can announce the field.
   */
  private void setInputAccessibleInfo()
  {
    jLabel1.setLabelFor(m_host);
    m_host.getAccessibleContext().setAccessibleName(jLabel1.getText());

    jLabel2.setLabelFor(m_port);
    m_port.getAccessibleContext().setAccessibleName(jLabel2.getText());
    
    // These calls replace the names set just above, so each combo's final accessible name is its
    // tooltip text.
    m_host.getAccessibleContext().setAccessibleName(m_host.getToolTipText());
    m_port.getAccessibleContext().setAccessibleName(m_port.getToolTipText());
  }
 
  private void m_cancelButtonActionPerformed(java.awt.event.ActionEvent event)
  {
    setVisible(false);
    dispose();
  }

  private void m_okButtonActionPerformed(java.awt.event.ActionEvent event)
  {
    m_ok = true;
    setVisible(false);
    dispose();
  }

  public String getHost()
  {
    // For an editable combo this holds either a list entry or the typed text; null becomes "".
    String user = (String)m_host.getSelectedItem();
    return (user != null ? user : "");
  }

  public String getPort()
  {
    String pwd = (String)m_port.getSelectedItem();
    return (pwd != null ? pwd : "");
  }

  /**
   * True only if the dialog was closed with OK; read it before trusting getHost and getPort.
   */
  public boolean isOK()
  {
    return m_ok;
  }

  private JToggleButton jToggleButton1;
  private JPanel m_cmdPanel;
  private JButton m_okButton;
  private JButton m_cancelButton;
  private JPanel m_serverPanel;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JComboBox m_host;
  private JComboBox m_port;
  private JLabel jLabel3;

}
