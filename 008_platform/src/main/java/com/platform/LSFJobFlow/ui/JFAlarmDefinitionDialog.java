/*
 * Wraps JFAlarmDefinitionBean in a dialog with OK, Cancel and Reset buttons and reports whether an
 * alarm job was changed. openJob sets the mode, loads the job into the bean and shows the dialog;
 * when modal, show blocks until a button or the window closes it. openJob then reads m_isOKPressed
 * and m_jobDef, which the OK handler has set. OK keeps a clone taken before the bean edits the
 * original in place, and openJob compares the two to decide its result.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class JFAlarmDefinitionDialog
    extends JDialog
{

  static final String PRODUCT_TITLE =
      JFResourceBundle.getString("AlarmDefinitionDialog$TITLE");

  boolean m_editable = true;
  /**
   * m_jobDef and m_isOKPressed are set by openJob before showing and read back after the OK
   * handler has run.
   */
  JFJob m_jobDef = null;
  boolean m_isOKPressed = false;
  boolean m_isJFAdmin = false;

  private JFAlarmDefinitionBean alarmDefinitionBean;
  private JPanel jPanel1;
  private JButton okButton;
  private JButton cancelButton;
  private JButton resetButton;

  /** Creates the alarm definition dialog. */
  public JFAlarmDefinitionDialog(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    // m_isJFAdmin is still false here; setJFAdmin passes later changes through.
    if (alarmDefinitionBean != null) {
      alarmDefinitionBean.setJFAdmin(m_isJFAdmin);
    }
    m_editable = true;
    m_jobDef = null;
    setEditable(m_editable);
  }

  public JFJob createNewJob(String jobName) {
    return new JFJob(jobName);
  }

  /**
   * Returns false for a null job, in view mode, when closed without a successful OK, or when
   * nothing changed. After OK, definition has been rewritten in place by the bean and m_jobDef is
   * the clone taken before that edit. copyExtraAttributes restores the attributes createJob
   * cleared, then equals decides whether the edit changed anything.
   */
  public boolean openJob(JFJob definition, boolean editable) {
    if (definition == null || alarmDefinitionBean == null) {
      return false;
    }

    m_editable = editable;
    m_jobDef = definition;

    if (editable) {
      setTitle(PRODUCT_TITLE + " - " +
               JFResourceBundle.getString("Edit_Alarm"));
    }
    else {
      setTitle(PRODUCT_TITLE + " - " +
               JFResourceBundle.getString("View_Alarm"));
    }
    setEditable(editable);

    alarmDefinitionBean.setJobDefinition(definition);

    // Cleared before showing so an earlier opening's result is not reused.
    m_isOKPressed = false;

    pack();
    // For a modal dialog this returns only once the dialog is hidden.
    show();

    if (editable && m_isOKPressed) {
      copyExtraAttributes(m_jobDef, definition);
      if (definition.equals(m_jobDef)) {
        return false;
      }
      else {
        return true;
      }
    }
    else {
      return false;
    }
  }

  public void reset() {
    if (alarmDefinitionBean != null) {
      alarmDefinitionBean.reset();
    }
  }

  public void refresh() {
    if (alarmDefinitionBean != null) {
      alarmDefinitionBean.refresh();
    }
  }

  /**
   * Carries over just these eight attributes, and does nothing if either job is null.
   */
  void copyExtraAttributes(JFJob srcJob, JFJob dstJob) {
    if (srcJob == null || dstJob == null) {
      return;
    }
    dstJob.setAttribute("ImplementRefer",
                        srcJob.getAttribute("ImplementRefer"));
    dstJob.setAttribute("Name",
                        srcJob.getAttribute("Name"));
    dstJob.setAttribute("ImplementType",
                        srcJob.getAttribute("ImplementType"));
    dstJob.setAttribute("SearchKey",
                        srcJob.getAttribute("SearchKey"));
    dstJob.setAttribute("Overridable",
                        srcJob.getAttribute("Overridable"));
    dstJob.setAttribute("Visible",
                        srcJob.getAttribute("Visible"));
    dstJob.setAttribute("PositionX",
                        srcJob.getAttribute("PositionX"));
    dstJob.setAttribute("PositionY",
                        srcJob.getAttribute("PositionY"));
  }

  public void setJFAdmin(boolean isJFAdmin) {
    m_isJFAdmin = isJFAdmin;
    if (alarmDefinitionBean != null) {
      alarmDefinitionBean.setJFAdmin(m_isJFAdmin);
    }
  }

  /**
   * Cancel and Reset are hidden in view mode, leaving OK or closing the window as the way out; OK
   * is the default button in both modes.
   */
  private void setEditable(boolean isEditable) {
    if (isEditable) {
      alarmDefinitionBean.setEditable(true);
      cancelButton.setVisible(true);
      resetButton.setVisible(true);
    }
    else {
      alarmDefinitionBean.setEditable(false);
      cancelButton.setVisible(false);
      resetButton.setVisible(false);
    }
    getRootPane().setDefaultButton(okButton);
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    alarmDefinitionBean = new JFAlarmDefinitionBean();
    jPanel1 = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();
    resetButton = new JButton();

    setTitle(JFResourceBundle.getString("AlarmDefinitionWindow$TITLE"));
    setResizable(false);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });
    getContentPane().add(alarmDefinitionBean, BorderLayout.CENTER);
    jPanel1.setBorder(new LineBorder(Color.black));

    okButton.setText(JFResourceBundle.getString("OK"));
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });
    jPanel1.add(okButton);

    cancelButton.setText(JFResourceBundle.getString("Cancel"));
    // Moving focus to Cancel skips input verification of the field being left, so Cancel still
    // works with invalid input.
    cancelButton.setVerifyInputWhenFocusTarget(false);
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });
    jPanel1.add(cancelButton);

    resetButton.setText(JFResourceBundle.getString("Reset"));
    resetButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resetButtonActionPerformed(evt);
      }
    });
    jPanel1.add(resetButton);
    getContentPane().add(jPanel1, BorderLayout.SOUTH);
    pack();
  }

  private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {
    alarmDefinitionBean.reset();
  }

  /**
   * In view mode OK only hides the dialog, and openJob ignores the flag. In edit mode m_jobDef
   * becomes a clone first, so it keeps the state before updateDefinition edits the caller's job.
   * On a validation error the flag is cleared and the dialog stays open for correction.
   */
  private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
    m_isOKPressed = true;
    if (alarmDefinitionBean == null || !m_editable) {
      setVisible(false);
    }
    else {
      try {
        if (m_jobDef != null) {
          m_jobDef = (JFJob) m_jobDef.clone();
          alarmDefinitionBean.updateDefinition();
        }
        else {
          m_jobDef = alarmDefinitionBean.getJobDefinition();
        }
        setVisible(false);
        dispose();
      }
      catch (Exception e) {
        m_isOKPressed = false;
        JFUtility.showAppException(this, e);
      }
    }
  }

  /** Closes the dialog */
  private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // A cleared flag makes openJob return false.
    m_isOKPressed = false;
    setVisible(false);
    dispose();
  }

  /** Closes the dialog */
  final void closeDialog(java.awt.event.WindowEvent evt) {
    setVisible(false);
    dispose();
  }

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    // Opens the dialog without openJob, so OK builds a new job through getJobDefinition.
    new JFAlarmDefinitionDialog(new javax.swing.JFrame(), true).show();
  }

}
