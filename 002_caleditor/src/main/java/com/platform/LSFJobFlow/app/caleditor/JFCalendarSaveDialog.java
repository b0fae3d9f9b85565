package com.platform.LSFJobFlow.app.caleditor;

import com.platform.LSFJobFlow.api.JFCalendar;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.ui.JFMessage;
import com.platform.LSFJobFlow.ui.JFResourceBundle;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class JFCalendarSaveDialog extends JDialog implements ActionListener, MouseListener{

    private Vector listOfCal;
    private JList nameList, ownerList;
    private JTextField calName;
    private DefaultListModel nameListModel, ownerListModel;
    private JButton saveButton, cancelButton;
    private int option = 0; //this option indicate whether the user in the dialog
        //choose to save the new change

    private String m_calendarName = null;

    public JFCalendarSaveDialog(JFrame dialog, Vector calNameList, boolean bSysCal) {
        // The dialog is modal, so the caller can read getName after it closes.
        super(dialog, JFResourceBundle.getString("Save_As"), true);

        //set list of existing calendars
        this.listOfCal = calNameList;

        initGUI(bSysCal);

        //auto-pack the dialog
        this.pack();
    }

/**
 * Handles button "SAVE", "CANCEL" event.
 */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == saveButton) {
            //get the save name and store it
            m_calendarName = calName.getText().trim();
            // The error message is shown inside the check; returning keeps the dialog open so the
            // user can edit the name.
            if (!isCalendarNameValid(m_calendarName)) {
                m_calendarName = null; //dont create a cal
                return; //prompt user to change a name
            }

            if (!isCalendarNameUnique(m_calendarName)) {
                int option = JOptionPane.showConfirmDialog(this, JFMessage.ERRORMSG_OVERWRITE, JFUtility.getErrMsgTitle(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

                if ((option == JOptionPane.NO_OPTION) || (option == JOptionPane.CLOSED_OPTION)) {
                    m_calendarName = null;
                    return;
                }

                // Cancel on the overwrite prompt clears the name but still closes the dialog,
                // while No returns and keeps it open for another name.
                if (option == JOptionPane.CANCEL_OPTION) {
                    m_calendarName = null;
                }
            }

        } //end if
        else {
            if (source == cancelButton) {
                m_calendarName = null;
            } //end if
        } //end else

        // Every path that reaches here closes the dialog; a null name tells the caller not to
        // save.
        this.setVisible(false);
        this.dispose();
    }

/**
 * Return the custom options the user selected.
 */
    public int getOption() {
        return option;
    }

/**
 * Return the custom calendar name user entered.
 */
    public String getName() {
        // This overrides Component.getName, so it returns the entered calendar name, not the
        // component's name.
        return m_calendarName;
    }

/**
 * Handles mouse pressed, released, entered, exited and clicked events.
 */
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        if (e.getSource() == nameList) {
            // Pressing an existing name copies it into the field, so saving it leads to the
            // overwrite prompt.
            calName.setText((String) nameList.getSelectedValue());
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

/**
 * Initialize user interfaces.
 */
    private void initGUI(boolean bSysCal) {
        //set list of calendars
        nameListModel = new DefaultListModel();

        // The owner passed to the constructor must be a JFCalContainer, or this cast throws; its
        // calendar owner decides which names are listed.
        String calOwner = new JFUser(((JFCalContainer) this.
                                      getParent()).getCalOwner()).
                          toJSUserName();

        if (bSysCal == true) {
            // System calendars are matched by the owner name "Sys" instead of the container's
            // owner.
            calOwner = "Sys";
        }

        for (int i = 0; i < listOfCal.size(); i++) {
            JFCalendar calendar = ((JFCalendar) listOfCal.elementAt(i));
            String calName = calendar.getName();

            //add only calendars belonging to calOwner ("Sys" for system calendars)
            if (!(calendar.getOwner().equals(calOwner))) {
                continue;
            }
            nameListModel.addElement(calName);

        }

        JPanel listPanel = new JPanel(new BorderLayout());
        JLabel nameLabel = new JLabel(JFMessage.LABEL_NAME);

        nameList = new JList(nameListModel);
        nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nameList.setVisibleRowCount(5);
        nameList.addMouseListener(this);
        JScrollPane scroller = new JScrollPane(nameList);
        scroller.getVerticalScrollBar();

        //lay out the JList components
        listPanel.add(nameLabel, BorderLayout.NORTH);
        listPanel.add(scroller, BorderLayout.CENTER);

        //set buttons
        saveButton = new JButton(JFMessage.SAVE);
        saveButton.addActionListener(this);
        cancelButton = new JButton(JFMessage.CANCEL);
        cancelButton.addActionListener(this);

        //set text field
        calName = new JTextField(20);
        JPanel textFieldPanel = new JPanel();
        JLabel calNameLabel = new JLabel(JFResourceBundle.getString("Calendar"));

        textFieldPanel.add(calNameLabel);
        textFieldPanel.add(calName);
        textFieldPanel.add(saveButton);
        textFieldPanel.add(cancelButton);

        //add to dialog
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(listPanel, BorderLayout.CENTER);
        container.add(textFieldPanel, BorderLayout.SOUTH);

        setInputAccessibleInfo();

        // Pressing Enter in the dialog acts as Save.
        getRootPane().setDefaultButton(saveButton);
    }

    /**
     * Check if the given calendar name is unique
     *
     * @param sCalName calendar name
     * @return True - the given calendar name is unique
     *         False - otherwise
     */
    private boolean isCalendarNameUnique(String sCalName) {
        // With no list or no name there is nothing to clash with, so it counts as unique.
        if ((nameListModel == null) || (sCalName == null)) {
            return true;
        }

        String name = null;

        for (int i = 0; i < nameListModel.size(); ++i) {
            // The match is exact and case-sensitive, so "Cal" and "cal" count as different names.
            if (sCalName.equals((String) nameListModel.get(i)) == true) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if the given calendar name is valid
     *
     * @param calendarName calendar name
     * @return True - the given calendar name is valid
     *         False - otherwise
     */
    private boolean isCalendarNameValid(String calendarName) {
        //check empty string
        if ((calendarName == null) || (calendarName.length() == 0)) {
            JFUtility.showAppErrorMsg(this, JFMessage.ERRORMSG_NONAME);
            return false;
        }

        //check invalid char
        if (Character.isDigit(calendarName.charAt(0))) {
            JFUtility.showAppErrorMsg(this, JFMessage.ERRORMSG_INVALIDNAME);
            return false;
        }
        for (int i = 0; i < calendarName.length(); ++i) {
            if ((Character.isDigit(calendarName.charAt(i)) == false) &&
                (Character.isLetter(calendarName.charAt(i)) == false) &&
                (calendarName.charAt(i) != '_')) {
                JFUtility.showAppErrorMsg(this, JFMessage.ERRORMSG_INVALIDNAME);
                return false;
            }
        }
        return true;
    }

    private void setInputAccessibleInfo() {
        calName.getAccessibleContext().setAccessibleName(JFResourceBundle.
            getString("Calendar"));
    }
}
