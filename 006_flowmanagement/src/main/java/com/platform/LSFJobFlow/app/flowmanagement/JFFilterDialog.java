/*
 * Modal Swing dialog for editing a job filter: a user name plus an optional time window, given
 * either as a number of past hours or as a start and end timestamp. The constructor builds the
 * widgets, sets the header text from JFConfigManager.getTimeZoneFlag, wires accessibility and
 * packs. It then seeds the fields from the passed filter, falling back to FlowManagerProfile
 * wherever the filter has no value. OK validates the inputs, builds a fresh JFFilter, writes the
 * chosen values back to the profile and hides the dialog, while Cancel and window close leave
 * m_filter null; the outcome is read through getFilter.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.ui.JFResourceBundle;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class JFFilterDialog extends JDialog
{
   /**
    * Filter being edited and, once the dialog closes, its result: a valid OK replaces it with a
    * new JFFilter, Default with m_defaultFilter, and Cancel or window close with null.
    */
   private JFFilter m_filter = null;
   /**
    * Filter that the Default button assigns to m_filter; it is held by reference.
    */
   private JFFilter m_defaultFilter = null;

   private JButton m_cancelButton;
   private JRadioButton m_rangeRadio;
   private JRadioButton m_hoursRadio;
   private JLabel m_serverTimeLabel;
   private JButton m_defaultButton;
   private JTextField m_endTimeFLD;
   private JTextField m_userFLD;
   private JButton m_okButton;
   /**
    * Check box gating the whole time window; while it is unchecked, both radios and all three time
    * fields are disabled and OK clears the saved time entries.
    */
   private JCheckBox m_timeSelector;
   private JLabel jLabel3;
   private JPanel m_cmdPanel;
   private JTextField m_startTimeFLD;
   private JLabel jLabel4;
   /**
    * Makes m_hoursRadio and m_rangeRadio mutually exclusive.
    */
   private ButtonGroup buttonGroup1;
   private JPanel m_timePanel;
   private JLabel m_userLabel;
   private JTextField m_hoursFLD;
   private JLabel jLabel2;
   private JLabel jLabel1;

   public JFFilterDialog(Frame parent, JFFilter filter, JFFilter defaultFilter)
   {
      // Modal, so making the dialog visible blocks until OK, Cancel or window close hides it.
      super(parent, true);
      m_filter = filter;
      m_defaultFilter = defaultFilter;
      // Components must exist before the next two calls set their text, label pairings and
      // accessible names.
      initComponents();
      resetServerTime();
      setInputAccessibleInfo();
      // Pressing Enter in a field triggers OK.
      this.getRootPane().setDefaultButton(m_okButton);
      // Packing after resetServerTime sizes the dialog to the final check box caption and server
      // time line, not the placeholders set in initComponents.
      pack();
      // Seeding runs last, so every radio click it triggers reaches an attached listener.
      initFilterValue();
   }

   /**
    * Fills the fields from m_filter and falls back to saved profile values. An hour window takes
    * precedence over a start/end range, and any profile value adopted is also written into
    * m_filter so the filter matches what is on screen.
    */
   private void initFilterValue()
   {
      // Starts from the unchecked state; each branch below that finds a time window re-enables it.
      m_timeSelector.setSelected(false);
      chooseToDefineTime(false);
      // With no filter, the fields stay empty and the profile is not consulted at all.
      if (m_filter == null)
         return;
      String initUser = m_filter.getUser();
      if (initUser != null)
         m_userFLD.setText(initUser);
      else
      {
         // use user value in profile
         FlowManagerProfile profile = FlowManagerProfile.getInstance();
         String filterUser = profile.getFilterUser();
         // An empty saved user counts as none and leaves the field blank.
         if (filterUser != null && !"".equals(filterUser))
         {
            m_userFLD.setText(filterUser);
            m_filter.setUser(filterUser);
         }
      }
      int initHours = m_filter.getNumOfHours();
      String savedHours = null;
      // Zero or less means the filter has no hour window, so the saved hours are tried next.
      if (initHours <= 0)
      {
         FlowManagerProfile profile = FlowManagerProfile.getInstance();
         savedHours = profile.getFilterHours();
         if (savedHours != null && !"".equals(savedHours))
         {
            try
            {
               // A malformed saved value is ignored, which leaves initHours at or below zero so
               // the range branch runs instead. For example, a saved "24" gives 24 and selects the
               // hours radio.
               initHours = Integer.parseInt(savedHours);
            }
            catch (Exception ex)
            {
            }
         }
      }
      if (initHours > 0)
      {
         m_timeSelector.setSelected(true);
         // Enables the radios so that the click below takes effect.
         chooseToDefineTime(true);
         m_hoursRadio.doClick();
         m_hoursFLD.setText(String.valueOf(initHours));
         m_filter.setTimeRange(initHours);
      }
      else
      {
         String initStartTime = m_filter.getStartTime();
         String initEndTime = m_filter.getFinishTime();
         // Saved profile times are used only when the filter has neither end; if only one saved
         // value exists, that side stays null and no range is shown.
         if (initStartTime == null && initEndTime == null)
         {
            // use user value in profile
            FlowManagerProfile profile = FlowManagerProfile.getInstance();
            String savedStartTime = profile.getFilterStartTime();
            String savedEndTime = profile.getFilterEndTime();
            if (savedStartTime != null && !"".equals(savedStartTime))
            {
               initStartTime = savedStartTime;
            }
            if (savedEndTime != null && !"".equals(savedEndTime))
            {
               initEndTime = savedEndTime;
            }
         }
         // Both ends are needed; with only one end available, the time box stays unchecked.
         if (initStartTime != null && initEndTime != null)
         {
            m_timeSelector.setSelected(true);
            chooseToDefineTime(true);
            // Overrides the hours click made inside chooseToDefineTime and enables the start and
            // end fields instead.
            m_rangeRadio.doClick();
            m_startTimeFLD.setText(initStartTime);
            m_endTimeFLD.setText(initEndTime);
            try
            {
               m_filter.setTimeRange(initStartTime, initEndTime);
            }
            catch (Exception ex)
            {
               // This runs during construction, so the error appears before the dialog is shown;
               // the fields keep the rejected text.
               JFUtility.showAppException(this, ex);
            }
         }
      }
   }

   public JFFilter getFilter()
   {
      return m_filter;
   }

   /**
    * Sets the check box caption and the server time line. Flags 0 and 2 each pick their own
    * caption word and leave the server line blank; any other flag asks JFAdminManager for the
    * server time.
    */
   private void resetServerTime()
   {
      String method = "";
      String server_time = null;
      int timeZoneFlag = JFConfigManager.getTimeZoneFlag();
      if (timeZoneFlag == 0)
      {
         method = JFFlowManagerResourceBundle.getString("JFFilterDialog$based_on_client");
         server_time = "";
      }
      else if (timeZoneFlag == 2)
      {
         method = JFFlowManagerResourceBundle.getString("JFFilterDialog$based_on_UTC");
         server_time = "";
      }
      else
      {
         method = JFFlowManagerResourceBundle.getString("JFFilterDialog$based_on_server");
         // A failed server query is swallowed, and the resulting null is replaced by the localized
         // unavailable text.
         try
         {
            server_time = new JFAdminManager().getServerTime();
         }
         catch (Exception ex)
         {
         }
         if (server_time == null)
            server_time = JFResourceBundle.getString("unavailable");
         Object[] args = new Object[] { server_time };
         String patt = JFFlowManagerResourceBundle.getString("Current_server_time_is_T");
         MessageFormat mf = new MessageFormat(patt);
         // The time string, or the unavailable text, fills the single argument of the localized
         // pattern.
         server_time = mf.format(args);
      }
      Object[] args2 = new Object[] { method };
      String patt2 = JFFlowManagerResourceBundle.getString("Specify_the_time_range");
      MessageFormat mf2 = new MessageFormat(patt2);
      // Replaces the unformatted caption set in initComponents with one that names the time basis.
      m_timeSelector.setText(mf2.format(args2));
      m_serverTimeLabel.setText(server_time);
   }

   /**
    * Turns the time section on or off. On enables both radios and clicks the hours radio, whose
    * listener enables only the hours field. Off disables every time control but leaves the radio
    * selection and any typed text in place.
    */
   private void chooseToDefineTime(boolean b)
   {
      if (b)
      {
         m_hoursRadio.setEnabled(true);
         m_rangeRadio.setEnabled(true);
         // Enabling must come first, because a disabled button's model ignores doClick and no
         // action would fire.
         m_hoursRadio.doClick();
      }
      else
      {
         m_startTimeFLD.setEnabled(false);
         m_startTimeFLD.setOpaque(false);
         m_endTimeFLD.setEnabled(false);
         m_endTimeFLD.setOpaque(false);
         m_hoursFLD.setEnabled(false);
         m_hoursFLD.setOpaque(false);
         m_hoursRadio.setEnabled(false);
         m_rangeRadio.setEnabled(false);
      }
   }

   /**
    * Pairs each input with its label for assistive technology, using the label text as the
    * accessible name and the tooltip as the description; initComponents must already have set
    * both. The start and end fields take their names from the format hint labels jLabel1 and
    * jLabel4.
    */
   private void setInputAccessibleInfo()
   {
      m_userLabel.setLabelFor(m_userFLD);
      m_userFLD.getAccessibleContext().setAccessibleName( m_userLabel.getText());
      m_userFLD.getAccessibleContext().setAccessibleDescription(m_userFLD.getToolTipText());

      jLabel2.setLabelFor(m_hoursFLD);
      m_hoursFLD.getAccessibleContext().setAccessibleName( jLabel2.getText());
      m_hoursFLD.getAccessibleContext().setAccessibleDescription(m_hoursFLD.getToolTipText());

      jLabel1.setLabelFor(m_startTimeFLD);
      m_startTimeFLD.getAccessibleContext().setAccessibleName( jLabel1.getText());
      m_startTimeFLD.getAccessibleContext().setAccessibleDescription(m_startTimeFLD.getToolTipText());

      jLabel4.setLabelFor(m_endTimeFLD);
      m_endTimeFLD.getAccessibleContext().setAccessibleName( jLabel4.getText());
      m_endTimeFLD.getAccessibleContext().setAccessibleDescription(m_endTimeFLD.getToolTipText());
   }

   /**
    * Builds the widgets and layout. The content pane holds the user row, the time check box in row
    * 1, the time panel in row 2 and the buttons in row 3. Inside the time panel, the range radio,
    * start field and jLabel3 share row 2, the format hints sit in rows 1 and 3, the end field is
    * in row 4, and the server time label spans row 5.
    */
   private void initComponents()
   {
      buttonGroup1 = new ButtonGroup();
      m_userLabel = new JLabel();
      m_userFLD = new JTextField();
      m_timePanel = new JPanel();
      m_hoursRadio = new JRadioButton();
      m_rangeRadio = new JRadioButton();
      m_hoursFLD = new JTextField();
      jLabel2 = new JLabel();
      m_startTimeFLD = new JTextField();
      jLabel3 = new JLabel();
      m_endTimeFLD = new JTextField();
      jLabel1 = new JLabel();
      jLabel4 = new JLabel();
      m_serverTimeLabel = new JLabel();
      m_cmdPanel = new JPanel();
      m_okButton = new JButton();
      m_defaultButton = new JButton();
      m_cancelButton = new JButton();
      m_timeSelector = new JCheckBox();
      getContentPane().setLayout(new GridBagLayout());
      setTitle(JFFlowManagerResourceBundle.getString("Navigation_Filter_Window"));
      setResizable(false);
      // Sends the frame's close button through closeDialog rather than the default hide-only
      // behaviour.
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent evt)
         {
            closeDialog(evt);
         }
      });
      m_userLabel.setText(JFFlowManagerResourceBundle.getString("User_"));
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
      getContentPane().add(m_userLabel, gridBagConstraints1);
      m_userFLD.setColumns(20);
      m_userFLD.setToolTipText(JFFlowManagerResourceBundle.getString("JFFilterDialog$TIP_userFLD"));
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
      getContentPane().add(m_userFLD, gridBagConstraints2);
      m_timePanel.setLayout(new GridBagLayout());
      m_timePanel.setBorder(new TitledBorder(JFFlowManagerResourceBundle.getString("Time_range")));
      m_hoursRadio.setText(JFFlowManagerResourceBundle.getString("Within_the_last"));
      buttonGroup1.add(m_hoursRadio);
      m_hoursRadio.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            m_hoursRadioActionPerformed(evt);
         }
      });
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
      m_timePanel.add(m_hoursRadio, gridBagConstraints3);
      m_rangeRadio.setText(JFFlowManagerResourceBundle.getString("From"));
      buttonGroup1.add(m_rangeRadio);
      m_rangeRadio.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            m_rangeRadioActionPerformed(evt);
         }
      });
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.gridx = 0;
      gridBagConstraints4.gridy = 2;
      gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
      m_timePanel.add(m_rangeRadio, gridBagConstraints4);
      m_hoursFLD.setColumns(6);
      m_hoursFLD.setToolTipText(JFFlowManagerResourceBundle.getString("JFFilterDialog$TIP_hours"));
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
      m_timePanel.add(m_hoursFLD, gridBagConstraints5);
      jLabel2.setText(JFResourceBundle.getString("hours"));
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
      m_timePanel.add(jLabel2, gridBagConstraints6);
      m_startTimeFLD.setColumns(18);
      m_startTimeFLD.setToolTipText(JFFlowManagerResourceBundle.getString("JFFilterDialog$TIP_range"));
      GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.gridx = 1;
      gridBagConstraints7.gridy = 2;
      gridBagConstraints7.gridwidth = 2;
      gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
      m_timePanel.add(m_startTimeFLD, gridBagConstraints7);
      jLabel3.setText(JFResourceBundle.getString("to"));
      GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridx = 3;
      gridBagConstraints8.gridy = 2;
      gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
      m_timePanel.add(jLabel3, gridBagConstraints8);
      m_endTimeFLD.setColumns(18);
      m_endTimeFLD.setToolTipText(JFFlowManagerResourceBundle.getString("JFFilterDialog$TIP_range"));
      GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.gridx = 1;
      gridBagConstraints9.gridy = 4;
      gridBagConstraints9.gridwidth = 2;
      gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints9.insets = new Insets(5, 5, 5, 5);
      m_timePanel.add(m_endTimeFLD, gridBagConstraints9);
      // Format hint matching exactly what DateValidation accepts.
      jLabel1.setText("(yyyy/MM/dd HH:mm:ss)");
      GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.gridx = 1;
      gridBagConstraints10.gridy = 1;
      gridBagConstraints10.insets = new Insets(5, 5, 0, 5);
      m_timePanel.add(jLabel1, gridBagConstraints10);
      jLabel4.setText("(yyyy/MM/dd HH:mm:ss)");
      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 1;
      gridBagConstraints11.gridy = 3;
      gridBagConstraints11.insets = new Insets(5, 5, 0, 5);
      m_timePanel.add(jLabel4, gridBagConstraints11);
      // Placeholder text; resetServerTime overwrites it before the dialog is packed and shown.
      m_serverTimeLabel.setText("jLabel5");
      GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
      gridBagConstraints12.gridx = 0;
      gridBagConstraints12.gridy = 5;
      gridBagConstraints12.gridwidth = 4;
      gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints12.insets = new Insets(5, 5, 5, 5);
      m_timePanel.add(m_serverTimeLabel, gridBagConstraints12);
      GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
      gridBagConstraints13.gridx = 0;
      gridBagConstraints13.gridy = 2;
      gridBagConstraints13.gridwidth = 2;
      gridBagConstraints13.fill = GridBagConstraints.BOTH;
      gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
      getContentPane().add(m_timePanel, gridBagConstraints13);
      m_okButton.setText(JFResourceBundle.getString("OK"));
      m_okButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            m_okButtonActionPerformed(evt);
         }
      });
      m_cmdPanel.add(m_okButton);
      m_defaultButton.setText(JFResourceBundle.getString("Default"));
      m_defaultButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            m_defaultButtonActionPerformed(evt);
         }
      });
      m_cmdPanel.add(m_defaultButton);
      m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
      m_cancelButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            m_cancelButtonActionPerformed(evt);
         }
      });
      m_cmdPanel.add(m_cancelButton);
      GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
      gridBagConstraints14.gridx = 0;
      gridBagConstraints14.gridy = 3;
      gridBagConstraints14.gridwidth = 2;
      gridBagConstraints14.fill = GridBagConstraints.BOTH;
      gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
      getContentPane().add(m_cmdPanel, gridBagConstraints14);
      // Unformatted pattern; resetServerTime replaces it with the formatted caption.
      m_timeSelector.setText(JFFlowManagerResourceBundle.getString("Specify_the_time_range"));
      m_timeSelector.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            m_timeSelectorActionPerformed(evt);
         }
      });
      GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
      gridBagConstraints15.gridx = 0;
      gridBagConstraints15.gridy = 1;
      gridBagConstraints15.gridwidth = 2;
      gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints15.insets = new Insets(5, 5, 5, 5);
      getContentPane().add(m_timeSelector, gridBagConstraints15);
      pack();
   }

   /**
    * Checking the box re-enables the radios and resets the choice to hours; unchecking greys out
    * every time input.
    */
   private void m_timeSelectorActionPerformed(java.awt.event.ActionEvent evt)
   {
      boolean b = m_timeSelector.isSelected();
      chooseToDefineTime(b);
   }

   private void m_cancelButtonActionPerformed(java.awt.event.ActionEvent evt)
   {
      // A null filter is how the caller tells Cancel apart from OK. Closing through the window
      // frame clears m_filter as well.
      m_filter = null;
      setVisible(false);
   }

   /**
    * Builds a fresh JFFilter from the fields, discarding whatever m_filter held. Any validation
    * failure shows a message, focuses the offending field and returns with the dialog still open;
    * only a full pass writes the profile and hides the dialog.
    */
   private void m_okButtonActionPerformed(java.awt.event.ActionEvent evt)
   {
      m_filter = new JFFilter();
      FlowManagerProfile profile = FlowManagerProfile.getInstance();

      // The hours and range paths each save their own value and blank the other's profile entries,
      // so the next initFilterValue finds only one kind of saved window.
      if (m_timeSelector.isSelected())
      {
         if (m_hoursRadio.isSelected())
         {
            int hours = -1;
            try
            {
               // Parsed in radix 10, so "12" gives 12. "0" or "-3" fails the check below, and
               // "abc" throws into the catch; both cases show the same hours message.
               hours = Integer.parseInt(m_hoursFLD.getText(), 10);
               if (hours <= 0)
               {
                  JFUtility.showAppErrorMsg(JFFilterDialog.this, JFFlowManagerResourceBundle.getString("JFFilterDialog$TIP_hours"));
                  m_hoursFLD.requestFocus();
                  return;
               }
               m_filter.setTimeRange(hours);
               profile.setFilterHours(m_hoursFLD.getText());
               profile.setFilterStartTime("");
               profile.setFilterEndTime("");
            }
            catch (Exception ex)
            {
               // Also reached if setTimeRange or a profile setter throws, in which case the same
               // hours message is shown.
               JFUtility.showAppErrorMsg(JFFilterDialog.this, JFFlowManagerResourceBundle.getString("JFFilterDialog$TIP_hours"));
               m_hoursFLD.requestFocus();
               return;
            }
         }
         else if (m_rangeRadio.isSelected())
         {
            String startTime = m_startTimeFLD.getText();
            String endTime = m_endTimeFLD.getText();
            GregorianCalendar gc_start = new GregorianCalendar();
            GregorianCalendar gc_end = new GregorianCalendar();
            // Both strings must pass DateValidation, which also fills the two calendars used for
            // the order check.
            if (!DateValidation(startTime, gc_start) || !DateValidation(endTime, gc_end))
            {
               JFUtility.showAppErrorMsg(JFFilterDialog.this, JFFlowManagerResourceBundle.getString("JFFilterDialog$TIP_range"));
               m_startTimeFLD.requestFocus();
               return;
            }
            else if (gc_start.after(gc_end) || gc_start.equals(gc_end))
            {
               // Start must be strictly earlier than end, so equal start and end times are
               // rejected as well.
               JFUtility.showAppErrorMsg(JFFilterDialog.this, JFFlowManagerResourceBundle.getString("JFFilterDialog$ERR_StartAfterEnd"));
               m_startTimeFLD.requestFocus();
               return;
            }
            try
            {
               m_filter.setTimeRange(startTime, endTime);
               // These profile writes run only if setTimeRange succeeds. A failure is reported,
               // the dialog stays open with focus on the start field, and the profile keeps its
               // previous range.
               profile.setFilterStartTime(startTime);
               profile.setFilterEndTime(endTime);
               profile.setFilterHours("");
            }
            catch (Exception ex)
            {
               JFUtility.showAppException(JFFilterDialog.this, ex);
               m_startTimeFLD.requestFocus();
               return;
            }
         }
      }
      else
      {
         // With the box unchecked, the filter gets no time window and every saved time entry is
         // cleared.
         profile.setFilterHours("");
         profile.setFilterStartTime("");
         profile.setFilterEndTime("");
      }

      String user = m_userFLD.getText();
      // An empty user field leaves the filter's user unset and blanks the saved user.
      if (user != null && user.length() > 0)
      {
         m_filter.setUser(user);
         profile.setFilterUser(user);
      }
      else
      {
         profile.setFilterUser("");
      }
      setVisible(false);
   }

   /**
    * Range chosen: start and end become editable and the hours field is greyed out. Opacity
    * follows enablement, so disabled fields show the panel background.
    */
   private void m_rangeRadioActionPerformed(java.awt.event.ActionEvent evt)
   {
      m_startTimeFLD.setEnabled(true);
      m_startTimeFLD.setOpaque(true);
      m_endTimeFLD.setEnabled(true);
      m_endTimeFLD.setOpaque(true);
      m_hoursFLD.setEnabled(false);
      m_hoursFLD.setOpaque(false);
   }

   /**
    * Mirror of the range handler: only the hours field becomes editable.
    */
   private void m_hoursRadioActionPerformed(java.awt.event.ActionEvent evt)
   {
      m_hoursFLD.setEnabled(true);
      m_hoursFLD.setOpaque(true);
      m_startTimeFLD.setEnabled(false);
      m_startTimeFLD.setOpaque(false);
      m_endTimeFLD.setEnabled(false);
      m_endTimeFLD.setOpaque(false);
   }

   /**
    * Swaps in the default filter and blanks every field, but keeps the dialog open and leaves the
    * profile untouched. A later OK would build a new filter from these empty fields and clear the
    * saved values, while Cancel would set m_filter to null.
    */
   private void m_defaultButtonActionPerformed(java.awt.event.ActionEvent evt)
   {
      m_filter = m_defaultFilter;
      m_timeSelector.setSelected(false);
      chooseToDefineTime(false);
      m_userFLD.setText("");
      m_hoursFLD.setText("");
      m_startTimeFLD.setText("");
      m_endTimeFLD.setText("");
   }

   /**
    * Unlike Cancel, this also disposes the dialog and releases its native window resources.
    */
   private void closeDialog(WindowEvent evt)
   {
      m_filter = null;
      setVisible(false);
      dispose();
   }

   /**
    * @param args the command line arguments
    */
   public static void main(String args[])
   {
   }

   // validate date format yyyy/MM/dd HH:mm:ss
   // if OK, set the GregorianCalendar and return true; otherwise, return false
   private boolean DateValidation(String sDATE, GregorianCalendar gc)
   {
      // Only the exact width of yyyy/MM/dd HH:mm:ss passes; for example, a single-digit month or
      // missing seconds makes the length differ from 19.
      if (sDATE.length() != 19)
         return false;
      // Separators sit at fixed offsets: slashes at 4 and 7, colons at 13 and 16.
      if (sDATE.charAt(4) != '/' || sDATE.charAt(7) != '/')
         return false;
      if (sDATE.charAt(13) != ':' || sDATE.charAt(16) != ':')
         return false;
      int[] date_int =
      {0, 0, 0, 0, 0, 0};
      try
      {
         date_int[0] = Integer.parseInt(sDATE.substring(0, 4), 10);
         // A year of 0000 is rejected.
         if (date_int[0] < 1)
            return false;
         date_int[1] = Integer.parseInt(sDATE.substring(5, 7), 10);
         if (date_int[1] < 1 || date_int[1] > 12)
            return false;
         int MAX_DAY;
         date_int[2] = Integer.parseInt(sDATE.substring(8, 10), 10);
         // Sets the days per month. February gets 29 only in Gregorian leap years (divisible by 4
         // but not by 100, or divisible by 400), so a century year not divisible by 400 allows
         // only 28.
         switch (date_int[1])
         {
         case 1:
         case 3:
         case 5:
         case 7:
         case 8:
         case 10:
         case 12:
            MAX_DAY = 31;
            break;
         case 2:
            if (((date_int[0] % 4 == 0) && (date_int[0] % 100 != 0)) || (date_int[0] % 400 == 0))
               MAX_DAY = 29;
            else
               MAX_DAY = 28;
            break;
         default:
            MAX_DAY = 30;
         }
         if (date_int[2] < 1 || date_int[2] > MAX_DAY)
            return false;
         date_int[3] = Integer.parseInt(sDATE.substring(11, 13), 10);
         if (date_int[3] < 0 || date_int[3] > 23)
            return false;
         date_int[4] = Integer.parseInt(sDATE.substring(14, 16), 10);
         if (date_int[4] < 0 || date_int[4] > 59)
            return false;
         // substring(17) takes the last two characters, because the length is already fixed at 19.
         date_int[5] = Integer.parseInt(sDATE.substring(17), 10);
         if (date_int[5] < 0 || date_int[5] > 59)
            return false;
      }
      catch (Exception ex)
      {
         // Non-digit fields throw NumberFormatException here and count as invalid.
         return false;
      }
      // The caller's calendar is filled only when every field has passed; a null calendar fails
      // even for a valid string.
      if (gc == null)
         return false;
      // Calendar months are zero-based, so month 03 is stored as 2.
      gc.set(date_int[0], date_int[1] - 1, date_int[2], date_int[3], date_int[4], date_int[5]);
      return true;
   }
}
