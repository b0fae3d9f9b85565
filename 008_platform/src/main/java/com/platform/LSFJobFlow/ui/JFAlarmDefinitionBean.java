/*
 * Presents a panel with an alarm name field, an alarm type combo box filled from the alarm
 * definitions that JFAdminManager returns, a refresh button and a description pane, and converts
 * between that form and a JFJob. The constructor loads the alarm names and then calls reset, so
 * the combo model and m_alarmNames start in step; refresh and reset rebuild the model from that
 * list. setJobDefinition loads a job into the fields and remembers it. updateDefinition writes the
 * fields back into that same job object, while getJobDefinition builds a new job. createJob holds
 * the validation and field-to-attribute mapping used by both.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFAlarmDef;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFLoginManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Shows or edits an alarm definition. Can be embedded in other panels.
 */
public class JFAlarmDefinitionBean
    extends JPanel
    implements ActionListener
{

  static final String ERR_WIN_TITLE =
      JFResourceBundle.getString("AlarmDefinitionBean$TITLE_inputErrWin");

  public static final String Name = "Name";
  /**
   * AlarmDef and Description are the attribute keys that createJob writes and setJobDefinition
   * reads back.
   */
  public static final String AlarmDef = "AlarmDef";
  public static final String Description = "Description";

  private boolean m_editable = false;
  private boolean m_isJFAdmin = false;

  /**
   * The job last passed to setJobDefinition; updateDefinition edits this object in place, and null
   * means there is nothing to update.
   */
  private JFJob jobDef = null;

  /**
   * Alarm names in the order the combo model was built from them; createJob maps the selected
   * index back through this list, so the two must stay aligned.
   */
  private ArrayList m_alarmNames = null;

  /**
   * False after the last daemon query threw; refresh uses it to keep the previous list rather than
   * an empty one.
   */
  private boolean m_daemonExists = true;

  private String m_currentUserName;

  private JLabel jLabel1;
  private JTextField nameFLD;
  private JLabel jLabel2;
  private JButton refreshButton;
  private JComboBox alarmTypeFLD;
  private JLabel jLabel3;
  private JScrollPane jScrollPane1;
  private JFDescriptionPane jFDescriptionPane;

  /**
   * Order matters: initComponents creates the widgets every later call touches, and
   * initAlarmsFromDaemon must fill m_alarmNames before reset builds the combo model from it.
   */
  public JFAlarmDefinitionBean() {
    initComponents();
    setInputAccessibleInfo();

    // add ActionListener for refresh button
    refreshButton.addActionListener(this);

    // editable by default
    m_editable = true;

    m_currentUserName = JFLoginManager.getUserName();

    initAlarmsFromDaemon();

    reset();
  }

  /**
   * Queries the daemon again and swaps the combo model only on success, which replaces the current
   * selection. On failure the previous list is put back, so m_alarmNames still matches the model
   * the combo box keeps showing.
   */
  public void refresh() {
    ArrayList alarmNames1 = m_alarmNames;

    initAlarmsFromDaemon();
    if (isDaemonAvailable()) {
      alarmTypeFLD.setModel(new DefaultComboBoxModel(
                                (String[]) m_alarmNames.
                                toArray(new String[0])));
    }
    else {
      m_alarmNames = alarmNames1;
    }
  }

  // handles the refresh button click event.
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == refreshButton) {
      refresh();
    }
  }

  /**
   * Rebuilds the combo model from the cached names and clears every field; with an empty list, as
   * after a failed query, it selects the empty string instead of an index.
   */
  public void reset() {
    alarmTypeFLD.setModel(new DefaultComboBoxModel(getAlarmNames()));

    nameFLD.setText("");
    if (alarmTypeFLD.getItemCount() > 0)
      alarmTypeFLD.setSelectedIndex(0);
    else
      alarmTypeFLD.setSelectedItem("");
    jFDescriptionPane.setText("");
  }

  /**
   * Loads a job into the form after reset, or only clears it on null. The stored type is matched
   * against m_alarmNames: with names [Mail, Disk] and type Disk, index 1 is selected. An unknown
   * type Page is typed into the editor when editable, leaving no selected index so createJob
   * treats it as self-defined; when read-only it is appended to the model so it can still be
   * shown.
   */
  public void setJobDefinition(JFJob definition) {
    String typeName;

    jobDef = definition;

    reset();

    if (definition == null) {
      return;
    }

    nameFLD.setText(definition.getName());
    typeName = definition.getAttribute(AlarmDef);
    if (typeName != null && typeName != "") {
      int i;

      for (i = 0; i < m_alarmNames.size(); i++) {
        if (typeName.equals(m_alarmNames.get(i))) {
          break;
        }
      }
      if (i < m_alarmNames.size()) {
        alarmTypeFLD.setSelectedIndex(i);
      }
      else if (m_editable) {
        alarmTypeFLD.setSelectedItem(null);
        alarmTypeFLD.getEditor().setItem(typeName);
      }
      else {
        ( (DefaultComboBoxModel) alarmTypeFLD.getModel()).addElement(typeName);
        alarmTypeFLD.setSelectedItem(typeName);
      }
    }
    jFDescriptionPane.setText(definition.getAttribute(Description));
    // Scrolls the description back to its first line after the text is replaced.
    jFDescriptionPane.setCaretPosition(0);
  }

  // invoked when the bean is for editing.
  public void updateDefinition() throws Exception {
    if (!m_editable) {
      throw new Exception(JFResourceBundle.getString(
          "AlarmDefinitionBean$ERR_nonEditableErr"));
    }
    if (jobDef == null) {
      throw new Exception(JFResourceBundle.getString(
          "AlarmDefinitionBean$ERR_noJobDefErr"));
    }
    jobDef = createJob(jobDef);
  }

  /**
   * Builds a fresh job from the form without touching jobDef.
   */
  public JFJob getJobDefinition() throws Exception {
    return createJob(null);
  }

  /**
   * Validates the name before anything is changed. For an existing job every attribute is cleared
   * and only AlarmDef and Description are set again, so any other attributes must be restored by
   * the caller.
   */
  JFJob createJob(JFJob definition) throws Exception {
    JFJob job = null;

    String name = nameFLD.getText();
    if (!JFUtility.isValidJobFlowIdentity(name)) {
      throw new Exception(JFResourceBundle.getString(
          "AlarmDefinitionBean$ERR_jobNameInvalid"));
    }
    if (definition == null) {
      // a new definition
      job = new JFJob(name.trim(), "alarm");
    }
    else {
      // existing definition
      job = definition;
      job.setName(name);
      job.removeAllAttributes();
    }
    job.setUserName(m_currentUserName);

    // Reads the editor text rather than the selection, because the editable combo box may hold a
    // typed type that matches no item.
    String alarmType = (String) alarmTypeFLD.getEditor().getItem();
    if (alarmType == null || alarmType.length() == 0) {
      throw new Exception(JFResourceBundle.getString(
          "AlarmDefinitionBean$ERR_alarmTypeInvalid"));
    }

    // No selected index means the text was typed; otherwise the name comes from m_alarmNames at
    // that index, so index 1 of [Mail, Disk] gives Disk.
    if (alarmTypeFLD.getItemCount() == 0 ||
        alarmTypeFLD.getSelectedIndex() < 0) {
      // the alarm type is self-defined
      job.setAttribute(AlarmDef, alarmType);
    }
    else {
      job.setAttribute(AlarmDef,
                       (String) m_alarmNames.get(alarmTypeFLD.
          getSelectedIndex()));
    }
    if (jFDescriptionPane.getText() != null) {
      job.setAttribute(Description, jFDescriptionPane.getText().trim());
    }

    return job;
  }

  public JPanel getBeanPanel() {
    return this;
  }

  /**
   * Switches all inputs together and disables refresh in read-only mode; m_editable also decides
   * how setJobDefinition shows unknown types and whether updateDefinition runs.
   */
  public void setEditable(boolean isEditable) {
    m_editable = isEditable;

    nameFLD.setEditable(isEditable);
    nameFLD.setEnabled(isEditable);
    nameFLD.setOpaque(isEditable);

    alarmTypeFLD.setEditable(isEditable);
    alarmTypeFLD.setEnabled(isEditable);
    alarmTypeFLD.setOpaque(isEditable);

    jFDescriptionPane.setEditable(isEditable);
    jFDescriptionPane.setEnabled(isEditable);
    jFDescriptionPane.setOpaque(isEditable);

    refreshButton.setEnabled(isEditable);
  }

  public void setJFAdmin(boolean isJFAdmin) {
    m_isJFAdmin = isJFAdmin;
  }

  /**
   * After a failed query the list holds only names added before the exception, so the array may be
   * empty but is not null.
   */
  public String[] getAlarmNames() {
    if (m_alarmNames == null) {
      initAlarmsFromDaemon();
    }
    return (String[]) m_alarmNames.toArray(new String[0]);
  }

  public boolean isDaemonAvailable() {
    return m_daemonExists;
  }

  /**
   * Always starts from a new list, so a failure leaves it empty or partly filled. m_daemonExists
   * is set true before the query so each call reports its own outcome; any exception from creating
   * the manager or fetching definitions marks the daemon unavailable.
   */
  public void initAlarmsFromDaemon() {

    m_alarmNames = new ArrayList();

    try {

      JFAdminManager manager = new JFAdminManager();
      m_daemonExists = true;
      JFAlarmDef[] definitions = manager.getAlarmDefinitions();
      for (int i = 0; i < definitions.length; i++) {
        m_alarmNames.add(definitions[i].getName());
      }
    }
    catch (Exception e) {
      m_daemonExists = false;
    }
  }

  // Sets accessible information for the accessibility.
  private void setInputAccessibleInfo() {

    // Must run after initComponents, since it copies the label texts and tooltips set there into
    // each field's accessible name and description.
    jLabel1.setLabelFor(nameFLD);
    nameFLD.getAccessibleContext().setAccessibleName(jLabel1.getText());
    nameFLD.getAccessibleContext().setAccessibleDescription(nameFLD.
        getToolTipText());

    jLabel2.setLabelFor(alarmTypeFLD);
    alarmTypeFLD.getAccessibleContext().
        setAccessibleName(jLabel2.getText());
    alarmTypeFLD.getAccessibleContext().setAccessibleDescription(
        alarmTypeFLD.getToolTipText());

    jLabel3.setLabelFor(jFDescriptionPane);
    jFDescriptionPane.getAccessibleContext().
        setAccessibleName(jLabel3.getText());
    jFDescriptionPane.getAccessibleContext().setAccessibleDescription(
        jFDescriptionPane.getToolTipText());
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    jLabel1 = new JLabel();
    nameFLD = new JTextField();
    jLabel2 = new JLabel();
    alarmTypeFLD = new JComboBox();
    refreshButton = new JButton();
    jLabel3 = new JLabel();
    jScrollPane1 = new JScrollPane();
    jFDescriptionPane = new JFDescriptionPane();
    // Enclosing Pane
    setLayout(new GridBagLayout());
    setBorder(new TitledBorder(JFResourceBundle.getString("Define_Alarm")));

    // first row

    jLabel1.setText(JFResourceBundle.getString("Name_"));

    {
      // Grid: row 0 holds the name label and field, row 1 the type label, the combo box in columns
      // 1 and 2 and refresh in column 3, and row 2 the description, which spans columns 1 to 3
      // over two rows.
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
      add(jLabel1, gridBagConstraints1);
    }
    nameFLD.setToolTipText(JFResourceBundle.getString(
        "AlarmDefinitionBean$TIP_alarmNameFLD"));

    {
      // gridx and gridy stay RELATIVE, so the name field follows its label in row 0 and spans
      // three columns.
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

      gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
      gridBagConstraints2.gridwidth = 3;
      add(nameFLD, gridBagConstraints2);
    }

    // second row

    jLabel2.setText(JFResourceBundle.getString("Alarm_type") + ":");

    {
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();

      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.gridy = 1;
      gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
      add(jLabel2, gridBagConstraints3);
    }

    alarmTypeFLD.setToolTipText(JFResourceBundle.getString(
        "AlarmDefinitionBean$TIP_alarmTypeFLD"));
    // Placeholder model; the constructor's reset replaces it with the daemon's alarm names.
    alarmTypeFLD.setModel(new DefaultComboBoxModel(new String[] {
                                                   "None"}));

    {
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();

      gridBagConstraints4.gridx = 1;
      gridBagConstraints4.gridy = 1;
      gridBagConstraints4.gridwidth = 2;
      gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
      add(alarmTypeFLD, gridBagConstraints4);
    }

    refreshButton.setText(JFResourceBundle.getString("Refresh"));

    {
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();

      gridBagConstraints5.gridx = 3;
      gridBagConstraints5.gridy = 1;
      add(refreshButton, gridBagConstraints5);
    }

    // third row

    jLabel3.setText(JFResourceBundle.getString("Description_"));
    {
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();

      gridBagConstraints6.gridx = 0;
      gridBagConstraints6.gridy = 2;
      gridBagConstraints6.fill = GridBagConstraints.BOTH;
      gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
      add(jLabel3, gridBagConstraints6);
    }
    jScrollPane1.setPreferredSize(new Dimension(300, 60));
    jFDescriptionPane.setToolTipText(JFResourceBundle.getString(
        "AlarmDefinitionBean$TIP_descriptionFLD"));
    jScrollPane1.setViewportView(jFDescriptionPane);

    {
      GridBagConstraints gridBagConstraints7 = new GridBagConstraints();

      gridBagConstraints7.gridx = 1;
      gridBagConstraints7.gridy = 2;
      gridBagConstraints7.gridheight = 2;
      gridBagConstraints7.gridwidth = 3;
      gridBagConstraints7.fill = GridBagConstraints.BOTH;
      gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
      add(jScrollPane1, gridBagConstraints7);
    }
  }

}
