/*
 * Shows a modal or modeless dialog in which the user completes a manual job, and hands back the
 * description and exit code typed into the embedded JFCompleteManualJobBean. createDescription
 * resets the bean for the job, shows the dialog and reads two fields that the button handlers set
 * before hiding it: m_isCancelled and m_description. The caller reads the result after show()
 * returns, so the call blocks only when the dialog is modal. getExitCode reads the bean, so it is
 * meaningful only after createDescription has returned.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

public class JFCompleteManualJobDialog extends JDialog
{
  /**
   * Set as the title each time createDescription runs, replacing the title that initComponents
   * sets.
   */
  static final String TITLE = 
    JFResourceBundle.getString("CompleteManualJobDialog$TITLE");
  String m_description = null;
  /**
   * Starts true and is reset to true before each showing, so closing through the window frame
   * counts as a cancel; only the Complete button clears it.
   */
  boolean m_isCancelled = true;
  /**
   * The full name of the manual job, for the dialog opened by getDescription.
   */
  String m_jobName = null;

  public JFCompleteManualJobDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
	initComponents();
	// Enter triggers Cancel rather than Complete, so pressing Enter never completes a job by
	// accident.
	getRootPane().setDefaultButton(cancelButton);
    m_description = null;
  }

  public JFCompleteManualJobDialog(Frame parent, boolean modal, String jobName)
  {
    this(parent, modal);
    m_jobName = jobName;
  }

  /**
   * Shows the dialog for the job named at construction, as createDescription does: returns the
   * description, or null when the user cancels. getExitCode then gives the exit code.
   */
  public String getDescription()
  {
    return createDescription(m_jobName);
  }

  /**
   * The exit code entered, or null when the dialog was cancelled.
   */
  public String getExitCode()
  {
    if (m_isCancelled)
      return null;
    return completeManualJobBean.getExitCode();
  }

  public String createDescription(String jobName)
  {
    // The bean is reset and both result fields cleared before showing, so nothing from an earlier
    // call carries over into this one.
    completeManualJobBean.reset(jobName);
    m_isCancelled = true;
    m_description = null;

    setTitle(TITLE);
    pack();
    // For a modal dialog this blocks until a handler or the close hook hides the dialog, so the
    // fields read below already hold the outcome.
    show();
    // m_description stays null when Complete is pressed but the bean is null, so a completed job
    // returns "" rather than null.
    if (m_description == null)
    {
      m_description = "";
    }

    if(m_isCancelled)
      return(null);
    else
      return(m_description);

  }

  private void initComponents()
  {
    completeManualJobBean = new JFCompleteManualJobBean();
    jPanel1 = new JPanel();
    completeButton = new JButton();
    cancelButton = new JButton();
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(JFResourceBundle.getString("Complete_manual_job"));
    setResizable(false);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e)
      {
        closeDialog(e);
      }

    });

    getContentPane().add(completeManualJobBean, BorderLayout.CENTER);
    jPanel1.setBorder(new LineBorder(Color.black));
    
    completeButton.setText(JFResourceBundle.getString("Complete_manual_job"));
    completeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        completeButtonActionPerformed(evt);
      }

    });

    jPanel1.add(completeButton);

    cancelButton.setText(JFResourceBundle.getString("Cancel"));
    // Cancel can be clicked even while a bean field fails its input verifier, which would
    // otherwise keep focus and block the click.
    cancelButton.setVerifyInputWhenFocusTarget(false);
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cancelButtonActionPerformed(evt);
      }

    });

    jPanel1.add(cancelButton);
    getContentPane().add(jPanel1, BorderLayout.SOUTH);

    pack();
  }

  private void completeButtonActionPerformed(ActionEvent evt)
  {
    // Cleared before the null check, so a press with no bean still counts as completed and returns
    // an empty description.
    m_isCancelled  = false;
    if (completeManualJobBean == null)
    {
      setVisible(false);
      return;
    }
    m_description = completeManualJobBean.getDescription();
    setVisible(false);
    dispose();
  }

  private void cancelButtonActionPerformed(ActionEvent evt)
  {
    m_isCancelled = true;
    setVisible(false);
    dispose();
  }

  /** Closes the dialog */
  final void closeDialog(WindowEvent evt)
  {
    setVisible(false);
    dispose();
  }

  public static void main(String[] args)
  {
    JFCompleteManualJobDialog dialog = new JFCompleteManualJobDialog(
      new javax.swing.JFrame(), true);
    // A null result from a cancel prints as "<null>".
    System.out.println("Desc: <" + dialog.createDescription("M2") + ">");
  }

  private JFCompleteManualJobBean completeManualJobBean;
  private JPanel jPanel1;
  private JButton completeButton;
  private JButton cancelButton;

}
