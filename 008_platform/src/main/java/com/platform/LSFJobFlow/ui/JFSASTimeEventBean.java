package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFTimeEvent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * JFSAS time event bean
 */
public class JFSASTimeEventBean extends JPanel implements ActionListener {
    private static final String ERROR_MSG = JFResourceBundle
            .getString("All_field_should_be_correctly_filled_in");

    /**
     * This is the number of calendars shown in the drop-down before it scrolls.
     */
    private static final int MAXIMUM_ROW = 5;

    private static final String HOUR_EXAMPLE = JFResourceBundle
            .getString("__(_e.g___*_or_1,6_or_1-7_)");

    private static final String MINUTE_EXAMPLE = JFResourceBundle
            .getString("__(_e.g___*_or_10,40_or_20-30_)");

    private static final String DURATION_UNIT = JFResourceBundle
            .getString("__minutes");

    private static final String HOUR = JFResourceBundle
            .getString("Hours:__");

    private static final String MINUTE = JFResourceBundle
            .getString("Minutes:__");

    private static final String DESCRIPTION = JFResourceBundle
            .getString("Description:__");

    private static final String DURATION = JFResourceBundle
            .getString("Duration_of_event:__");

    private static final String INVALID = JFResourceBundle
            .getString("Invalid_input");

    private static final String OUTOFRANGE = JFResourceBundle
            .getString("The_input_is_out_of_range");

    private static final String ERROR = JFResourceBundle
            .getString("Error");

    private ActionListener m_listener;

    private JLabel m_headerLabel;

    private JLabel m_serverTimeLabel;

    private JComboBox m_calBox;

    private JTextField m_hourField;

    private JTextField m_minuteField;

    private JTextField m_durationField;

    private JButton m_refreshButton;

    private JFDescriptionPane m_descriptionPane;

    private Vector m_listOfCal;

    private DefaultComboBoxModel m_model;

    private boolean m_editable;

    private boolean m_daemonExist;

    /**
     * JFSAS time event bean's constructor
     */
    public JFSASTimeEventBean() {
        m_listOfCal = new Vector();
        m_editable = true;
        initGUI();
    }

    /**
     * JFSAS time event bean's constructor which is used for passing a
     * calendar list so that the calendars appears in the calendar drop
     * down menu.
     * 
     * @param calendarVec
     */
    public JFSASTimeEventBean(Vector calendarVec) {
        m_listOfCal = calendarVec;
        m_editable = true;
        initGUI();
    }

    /**
     * General function for init strings on dialogs. In Read Only mode,
     * it will just show the timezone without server time details.
     */
    private void resetTimeLabels(String serverTime) {
        String label;
        String serverTimeLabel = null;

        // Read-only mode shows only the given time zone text, which is empty when null, and no
        // server clock. In editable mode serverTime is ignored and the header follows the
        // configured time zone flag.
        if (m_editable == false) {
            if (serverTime == null) {
                serverTime = "";
            }

            Object[] args = { serverTime };
            String title = JFResourceBundle
                    .getString("JFSASTimeEventBean$timezone_is");
            MessageFormat form = new MessageFormat(title);

            m_headerLabel.setText(form.format(args));

            // To solve the size adjust when set time labels.
            m_serverTimeLabel.setText("");
        } else {
            // Set the title by obtaining the time for server.
            // Time zone flag: 0 is client, 2 is UTC, anything else is server
            int timeZoneFlag = JFConfigManager.getTimeZoneFlag();
            if (timeZoneFlag == 0) {
                label = JFResourceBundle
                        .getString("JFSASTimeEventBean$at_client");
                serverTimeLabel = "";
            } else if (timeZoneFlag == 2) {
                label = JFResourceBundle.getString("JFSASTimeEventBean$at_UTC");
                serverTimeLabel = "";
            } else {
                String timeZone = null;
                label = JFResourceBundle
                        .getString("JFSASTimeEventBean$at_server");

                // Any failure of the server query, like a null reply, falls back to the
                // "unavailable" resource string, so the server time line is always filled.
                try {
                    timeZone = new JFAdminManager().getServerTime();
                } catch (Exception e) {
                    // Unable to query server time; shown as unavailable.
                }

                if (timeZone == null) {
                    timeZone = JFResourceBundle.getString("unavailable");
                }

                Object[] configParams = { timeZone };

                String serverTimeFormat = JFResourceBundle
                        .getString("Current_server_time_is_T");

                MessageFormat fmt = new MessageFormat(serverTimeFormat);
                serverTimeLabel = fmt.format(configParams);
            }

            Object[] titleParams = { label };

            String title = JFResourceBundle
                    .getString("JFSASTimeEventBean$TITLE");
            MessageFormat form = new MessageFormat(title);

            m_headerLabel.setText(form.format(titleParams));
            m_serverTimeLabel.setText(serverTimeLabel);
        }
    }

    /**
     * Init the user interface
     */
    public void initGUI() {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        JScrollPane sp;
        JPanel timeEventScreen = new JPanel(layout);

        m_headerLabel = new JLabel();
        m_serverTimeLabel = new JLabel();

        JLabel calNameLabel = new JLabel(JFResourceBundle
                .getString("Calendar_name")
                + ": ", JLabel.LEFT);

        // Both constructors set m_editable to true before initGUI. Construction therefore takes
        // the editable branch and may query the server time when the flag selects the server.
        resetTimeLabels(null);

        /* Create the combo box for showing the calender names */
        m_model = new DefaultComboBoxModel(m_listOfCal);
        m_calBox = new JComboBox(m_model);
        m_calBox.setPreferredSize(new Dimension(200, 20));
        // The box is editable so a calendar name not in the list can be typed. setCalendarEditable
        // may turn this off when a daemon exists.
        m_calBox.setEditable(true);
        m_calBox.setMaximumRowCount(MAXIMUM_ROW);
        m_calBox.setToolTipText(JFResourceBundle
                .getString("JFSASTimeEventBean$TIP_calBox"));
        sp = new JScrollPane(m_calBox);

        // Refresh calendar button
        m_refreshButton = new JButton(JFResourceBundle.getString("Refresh"));
        m_refreshButton.addActionListener(this);

        // Hour field
        m_hourField = new JTextField(20);
        m_hourField.setToolTipText(JFResourceBundle
                .getString("JFSASTimeEventBean$TIP_hourField"));
        JLabel hourLabel = new JLabel(HOUR, JLabel.LEFT);
        JLabel hourExLabel = new JLabel(HOUR_EXAMPLE, JLabel.CENTER);

        // Minute field
        m_minuteField = new JTextField(20);
        m_minuteField.setToolTipText(JFResourceBundle
                .getString("JFSASTimeEventBean$TIP_minuteField"));
        JLabel minuteLabel = new JLabel(MINUTE, JLabel.LEFT);
        JLabel minuteExLabel = new JLabel(MINUTE_EXAMPLE,
                JLabel.CENTER);

        // Set initial value as 1 minute for dur field
        m_durationField = new JTextField(5);
        m_durationField.setText("1");
        m_durationField.setToolTipText(JFResourceBundle
                .getString("JFSASTimeEventBean$TIP_durationField"));
        JLabel durLabel = new JLabel(DURATION, JLabel.LEFT);
        JLabel minutesLabel = new JLabel(DURATION_UNIT, JLabel.CENTER);

        // Description pane
        JLabel descriptionLabel = new JLabel(DESCRIPTION, JLabel.LEFT);
        m_descriptionPane = new JFDescriptionPane();
        m_descriptionPane.setToolTipText(JFResourceBundle
                .getString("JFSASTimeEventBean$TIP_descriptionField"));
        JScrollPane spt = new JScrollPane(m_descriptionPane);
        spt.setPreferredSize(new Dimension(300, 100));

        // One constraints object is reused for every addComp call, so anchor and insets carry over
        // until they are changed. GridBagLayout copies the constraints on add, so later changes do
        // not move components already placed.
        constraints.anchor = GridBagConstraints.WEST;

        // Column 0 holds labels, columns 1 to 4 the inputs, and column 5 the examples, units and
        // Refresh. Rows 0 and 1 are the header and the server time. The description spans columns
        // 1 to 5 and rows 6 to 9.
        addComp(m_headerLabel, timeEventScreen, constraints, 0, 0, 6, 1);

        // Server time line
        constraints.insets = new Insets(0, 0, 10, 0);
        addComp(m_serverTimeLabel, timeEventScreen, constraints, 0, 1, 6, 1);

        // Add the content
        constraints.insets = new Insets(0, 0, 0, 0);
        addComp(calNameLabel, timeEventScreen, constraints, 0, 2, 1, 1);
        addComp(sp, timeEventScreen, constraints, 1, 2, 4, 1);

        constraints.anchor = GridBagConstraints.CENTER;
        addComp(m_refreshButton, timeEventScreen, constraints, 5, 2, 1, 1);

        constraints.anchor = GridBagConstraints.WEST;
        addComp(hourLabel, timeEventScreen, constraints, 0, 3, 1, 1);
        addComp(m_hourField, timeEventScreen, constraints, 1, 3, 4, 1);
        addComp(hourExLabel, timeEventScreen, constraints, 5, 3, 1, 1);

        addComp(minuteLabel, timeEventScreen, constraints, 0, 4, 1, 1);
        addComp(m_minuteField, timeEventScreen, constraints, 1, 4, 4, 1);
        addComp(minuteExLabel, timeEventScreen, constraints, 5, 4, 1, 1);

        addComp(durLabel, timeEventScreen, constraints, 0, 5, 1, 1);
        addComp(m_durationField, timeEventScreen, constraints, 1, 5, 4, 1);
        addComp(minutesLabel, timeEventScreen, constraints, 5, 5, 1, 1);

        addComp(descriptionLabel, timeEventScreen, constraints, 0, 6, 1, 1);
        addComp(spt, timeEventScreen, constraints, 1, 6, 5, 4);

        // Add the panel into this bean
        add(timeEventScreen);

        // Set names for accessibility
        calNameLabel.setLabelFor(m_calBox);
        m_calBox.getAccessibleContext().setAccessibleName(
                calNameLabel.getText());
        m_calBox.getAccessibleContext().setAccessibleDescription(
                m_calBox.getToolTipText());

        hourLabel.setLabelFor(m_hourField);
        m_hourField.getAccessibleContext().setAccessibleName(
                hourLabel.getText());
        m_hourField.getAccessibleContext().setAccessibleDescription(
                m_hourField.getToolTipText());

        minuteLabel.setLabelFor(m_minuteField);
        m_minuteField.getAccessibleContext().setAccessibleName(
                minuteLabel.getText());
        m_minuteField.getAccessibleContext().setAccessibleDescription(
                m_minuteField.getToolTipText());

        durLabel.setLabelFor(m_durationField);
        m_durationField.getAccessibleContext().setAccessibleName(
                durLabel.getText());
        m_durationField.getAccessibleContext().setAccessibleDescription(
                m_durationField.getToolTipText());

        descriptionLabel.setLabelFor(m_descriptionPane);
        m_descriptionPane.getAccessibleContext().setAccessibleName(
                descriptionLabel.getText());
        m_descriptionPane.getAccessibleContext().setAccessibleDescription(
                m_descriptionPane.getToolTipText());
    }

    /**
     * Set the gridbag layout constraints for the components on this
     * panel
     * 
     * @param comp
     *            component
     * @param panel
     *            panel
     * @param constraint
     *            gridbag layout
     * @param gx
     *            x grid
     * @param gy
     *            y grid
     * @param gw
     *            x grid width
     * @param gh
     *            y grid height
     */
    public void addComp(Component comp, JPanel panel,
            GridBagConstraints constraint, int gx, int gy, int gw, int gh) {
        constraint.gridx = gx;
        constraint.gridy = gy;
        constraint.gridwidth = gw;
        constraint.gridheight = gh;

        panel.add(comp, constraint);
    }

    /**
     * Set the daemon existence flag
     * 
     * @param flag
     */
    public void setDaemonExist(boolean flag) {
        m_daemonExist = flag;
    }

    /**
     * Set the editable of calendar box
     * 
     */
    public void setCalendarEditable() {
        // If I were in Read Only Mode, goodbye
        if (m_editable == false) {
            return;
        }

        // When a daemon exists, the name must be picked from the list; otherwise any name can be
        // typed. setDaemonExist must be called first for the flag to count.
        if (m_daemonExist == true) {
            m_calBox.setEditable(false);
        } else {
            m_calBox.setEditable(true);
        }
    }

    /**
     * Get event information
     * 
     * @return event information
     */
    public JFTimeEvent getEvent() throws Exception {
        // The selected item is cast to String, so calendar list entries must be Strings. Hours
        // must lie in 0 to 23 and minutes in 0 to 59. Checks run in the order calendar, hour,
        // duration, minute, and the first failure decides the message.
        String calName = (String) m_calBox.getSelectedItem();

        String hour = m_hourField.getText();
        String minute = m_minuteField.getText();
        String duration = m_durationField.getText();
        JFTimeEvent event;

        if (calName == null || calName.equals("")) {
            throw new Exception(JFResourceBundle
                    .getString("Calendar_name_is_empty"));
        }

        // Verify the hour expression
        if (JFUtility.isValidExpression(hour, 0, 24 - 1) == false)
            throw new Exception(JFResourceBundle
                    .getString("Hours_field_is_invalid"));

        // Verify the duration
        try {
            // A parse failure, an overflow and a value below 1 all end in the same message,
            // because the inner throw is caught and replaced as well. For example "0", "abc" and
            // "99999999999" are rejected, while "15" passes.
            if (Integer.parseInt(duration, 10) < 1)
                throw new Exception(JFResourceBundle
                        .getString("Duration_field_is_invalid"));
        } catch (Exception ex) {
            throw new Exception(JFResourceBundle
                    .getString("Duration_field_is_invalid"));
        }

        // If minute is null, set it 0
        if (minute == null || minute.equals("")) {
            // An empty minute field means minute 0. Only non-empty text is validated.
            minute = "0";
        } else if (JFUtility.isValidExpression(minute, 0, 60 - 1) == false) {
            throw new Exception(JFResourceBundle
                    .getString("Minutes_field_is_invalid"));
        }

        // If there exists "@" information, get it.
        StringTokenizer strtok = new StringTokenizer(calName, "@");

        String originCalName = null;
        String svr = null;

        // A name of the form calendar@server is split: "cal@srv" gives "cal" and "srv". Without
        // "@", the second nextToken throws and the whole name is kept with no server. Extra parts
        // are ignored, so "a@b@c" gives "a" and "b". Empty tokens are skipped, so "@srv" is kept
        // whole.
        try {
            originCalName = strtok.nextToken();
            svr = strtok.nextToken();
        } catch (Exception e) {
            // It means "calName" is the original one and no
            // off-server.
            originCalName = calName;
            svr = null;
        }

        event = new JFTimeEvent(originCalName, svr, hour, minute, duration);

        event.setAttribute("Description", m_descriptionPane.getText());

        return event;
    }

    /**
     * Set event information
     * 
     * @param calendarName
     * @param servername
     * @param hour
     * @param min
     * @param duration
     * @param desc
     * @param serverTime
     */
    public void setEvent(String calendarName, String servername,
            String hour, String min, String duration, String desc,
            String serverTime) throws Exception {
        try {
            // If not editable mode, I will insert an additional cal
            // item.
            if (m_editable == false) {
                // A JComboBox that is not editable ignores setSelectedItem for values outside its
                // list, so read-only mode adds the entry first. setEditable(false) must come
                // before setEvent for this to happen.
                m_model.addElement(calendarName + "@" + servername);
            }

            m_calBox.setSelectedItem(calendarName + "@" + servername);
            m_hourField.setText(hour);

            m_minuteField.setText(min);

            m_durationField.setText(duration);

            m_descriptionPane.setText(desc);

            // In read-only mode serverTime becomes the header text. In editable mode it is not
            // used.
            resetTimeLabels(serverTime);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Get bean panel
     * 
     * @return bean panel
     */
    public JPanel getBeanPanel() {
        return this;
    }

    /**
     * Refresh the calendar list with the given items
     */
    public void refreshData(Vector vec) {
        // Remove all the elements in list
        m_model.removeAllElements();

        // Add all the element in list
        for (int i = 0; i < vec.size(); i++) {
            // DefaultComboBoxModel selects the first element added to an empty model, so the first
            // calendar becomes the selection. A null vec leaves the list emptied and throws.
            m_model.addElement(vec.elementAt(i));
        }
    }

    /**
     * Set the editibility
     */
    public void setEditable(boolean flag) {
        // m_editable also decides which branch resetTimeLabels takes and whether setEvent adds the
        // calendar entry, so set it before those calls.
        m_editable = flag;

        // Set the calander box editible
        m_calBox.setEnabled(flag);

        // Set the hour field editible
        m_hourField.setEditable(flag);
        m_hourField.setEnabled(flag);
        // Non-opaque fields let the panel background show through, so read-only fields look
        // different from input fields.
        m_hourField.setOpaque(flag);

        // Set the minute field editible
        m_minuteField.setEditable(flag);
        m_minuteField.setEnabled(flag);
        m_minuteField.setOpaque(flag);

        // Set the duration field editible
        m_durationField.setEditable(flag);
        m_durationField.setEnabled(flag);
        m_durationField.setOpaque(flag);

        // Set the refresh button as unavaialble
        m_refreshButton.setEnabled(flag);

        // Set the description pane
        m_descriptionPane.setEditable(flag);
        m_descriptionPane.setOpaque(flag);
    }

    private String convertToString(int value) {
        if (value < 10) {
            return "0" + String.valueOf(value);
        } else {
            return String.valueOf(value);
        }
    }

    /*
     * Process the event from refresh button
     */
    public void actionPerformed(ActionEvent actionevent) {
        // m_listener must be set through setActionListener before Refresh is clicked. The outgoing
        // event has the original event as source, id 0 and command "refresh".
        if (actionevent.getSource() == this.m_refreshButton) {
            // I just fire the event to outside world.
            m_listener.actionPerformed(new ActionEvent(actionevent,
                    0, "refresh"));

            // Update the server time label for this editable dialog.
            resetTimeLabels(null);
        }
    }

    /**
     * Set the action listener
     */
    public void setActionListener(ActionListener listener) {
        m_listener = listener;
    }

    /**
     * Reset the values of fields
     */
    public void reset() {
        m_hourField.setText("");
        m_minuteField.setText("");
        m_durationField.setText("");
        // The duration returns to its default of 1 minute, the same as in initGUI.
        m_durationField.setText("1");
        m_descriptionPane.setText("");

        // Reset the time label
        resetTimeLabels(null);
    }

    /*
     * Main function to run this bean
     */
    public static void main(String arg[]) {
        JFrame frame = new JFrame();
        JFSASTimeEventBean timeBean = new JFSASTimeEventBean();

        frame.getContentPane().add(timeBean);
        frame.setSize(400, 250);
        frame.pack();
        frame.show();
    }
}
