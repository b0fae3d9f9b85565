/*
 * A Swing panel that lists the events that trigger a job flow and lets the user choose whether all
 * of them or any one must occur. Callers load it from a flow definition or a flow instance with
 * viewFlowTriggeringEvents, turn editing on or off with setEditable, and read the result back with
 * getEvents, getCombinationOp and isDirty. The list model holds a mix of event definitions and
 * event instances, and getEvents turns both back into definitions. The Add, Remove and Open
 * buttons and the two radio buttons change the model and raise the dirty flag. Every call to
 * setDirtyBit passes true, so once raised the flag stays raised for the life of the panel.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFEventInstance;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowInstance;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FlowTriggerEventsBean extends JPanel {

    /**
     * View over m_listModel; its selection drives the enabled state of Open and Remove.
     */
    JList       m_eventList = null;
    /**
     * Gates the Remove button and is passed to the event dialog so Open shows the event editable
     * or read-only.
     */
    boolean     m_editable = false;
    /**
     * Raised by any add, remove or replace, and by choosing a combination operator that differs
     * from the loaded one.
     */
    boolean     m_dirty = false;
    // combination operator: 0 = all events (AND), 1 = any event (OR)
    int         m_combOpOld = 0;
    /**
     * Each element is either a JFEvent or a JFEventInstance, depending on how the panel was loaded
     * or edited.
     */
    DefaultListModel m_listModel = new DefaultListModel();

    /**
     * Title shared by the dialogs opened from Add and Open.
     */
    private String      m_popupWinTitle;
    JFrame              m_parent=null;

    private ButtonGroup buttonGroupAndOr;
    private JPanel      eventListPanel;
    private JScrollPane m_eventListScrollPane;
    private JButton     m_addButton;
    private JButton     m_removeButton;
    private JButton     m_openButton;
    private JLabel      triggerLabel;
    private JRadioButton m_ANDselector;
    private JRadioButton m_ORselector;

    /**
     * The list and model must exist before initComponents, because initComponents wraps
     * m_eventList in its scroll pane.
     */
    public FlowTriggerEventsBean() {
        super();
        m_popupWinTitle = JFResourceBundle.getString("Trigger_Flow_with_Events");

        m_eventList = new JList(m_listModel);
        m_eventList.setToolTipText(JFResourceBundle.getString("FlowTriggerEventsBeam$TIP_eventListFLD"));
        // Selected rows are drawn white on blue and the others black on white, whatever the look
        // and feel would choose.
        m_eventList.setCellRenderer(new DefaultListCellRenderer () {
            public Component getListCellRendererComponent(JList list,
 					  Object value,
					  int index,
					  boolean isSelected,
					  boolean cellHasFocus) {
                setBackground(isSelected ? Color.blue : Color.white);
                setForeground(isSelected ? Color.white : Color.black);
                // Definitions and instances both show their own toString text, so the list does
                // not tell the two kinds apart unless their strings do.
                setText(value.toString());
                return this;
	        }
	    });
        // The buttons used by setButtonOnSelection are created in initComponents, which runs
        // before any user can change the selection.
        m_eventList.addListSelectionListener( new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    setButtonOnSelection();
	    	}
        });
        initComponents();
    }

    public JPanel getBeanPanel() {
        return this;
    }

    /**
     * A null flow leaves the current list and operator untouched.
     */
    public void viewFlowTriggeringEvents(JFFlow flow) {
        if (flow == null)
            return;
        m_listModel.removeAllElements();

        JFEvent[]         eventDefs=flow.getTriggerEvents();
        JFEventInstance[] eventInstances=flow.getTriggeredEvents();

        // show the triggered instance of an event where one exists, else its definition
        int pos;
        // A null definition array gives an empty list. For definitions [A, B] and one instance of
        // B, the list becomes [A, instance of B].
        for (int i=0; eventDefs!=null && i<eventDefs.length; i++) {
            pos = matchesEvent(eventInstances, eventDefs[i]);
            if (pos == -1)
                m_listModel.addElement(eventDefs[i]);
            else
                m_listModel.addElement(eventInstances[pos]);
        }
        // Any value other than 0 selects OR. setSelected fires no action event, so loading never
        // raises the dirty flag.
        m_combOpOld = flow.getTriggerEventsCombinationOp();
        if (m_combOpOld == 0)
            m_ANDselector.setSelected(true);
        else
            m_ORselector.setSelected(true);
    }

    /**
     * Returns the index of the first instance whose definition equals the event, or -1 when either
     * argument is null or nothing matches.
     */
    private int matchesEvent(JFEventInstance[] eventInstances, JFEvent event) {
        if ((event == null) || (eventInstances == null))
            return -1;

        for (int i=0; i<eventInstances.length; i++)
            if (event.equals(eventInstances[i].getEventDefinition()))
                return i;
        return -1;
    }

    /**
     * Lists every event instance of the job as is, without going through the trigger definitions.
     */
    public void viewFlowTriggeringEvents(JFFlowInstance job) {
        if (job == null)
            return;
        m_listModel.removeAllElements();

        JFEventInstance[] eventInstances = job.getEventInstances();
        for (int i=0; eventInstances!=null && i<eventInstances.length; i++)
            m_listModel.addElement(eventInstances[i]);

        JFFlow flow = job.getFlowDefinition();
        // With no flow definition, m_combOpOld keeps its value from the previous load, or 0 on a
        // new panel.
        if (flow != null)
            m_combOpOld = flow.getTriggerEventsCombinationOp();
        if (m_combOpOld == 0)
            m_ANDselector.setSelected(true);
        else
            m_ORselector.setSelected(true);
    }

    /**
     * Remove is re-evaluated here from the current selection.
     */
    public void setEditable(boolean flag) {
        m_editable = flag;
        m_addButton.setEnabled(flag);
        m_ANDselector.setEnabled(flag);
        m_ORselector.setEnabled(flag);
        // Open stays enabled in read-only mode so events can still be viewed; only Remove also
        // needs editing on.
        setButtonOnSelection();
    }

    /**
     * Clears the list and selects AND but leaves m_combOpOld and the dirty flag as they were.
     */
    public void reset() {
        m_listModel.removeAllElements();
        m_ANDselector.setSelected(true);
    }

    public boolean isDirty() {
        return m_dirty;
    }

    /**
     * Never returns null. An empty list gives a zero-length array.
     */
    public JFEvent[] getEvents() {
        int n=m_listModel.size();
        if (n <= 0)
            return new JFEvent[0];

        JFEvent[] eventDefs = new JFEvent[n];
        for (int i=0; i<n; i++) {
            // The array always has one slot per list row. A row of any other type leaves a null at
            // that position.
            if (m_listModel.elementAt(i) instanceof JFEvent)
                eventDefs[i] = (JFEvent)m_listModel.elementAt(i);
            else if (m_listModel.elementAt(i) instanceof JFEventInstance)
                eventDefs[i] = ((JFEventInstance)m_listModel.elementAt(i)).getEventDefinition();
            else
                eventDefs[i] = null;
        }
        return eventDefs;
    }

    /**
     * Before any load or reset neither radio button is selected, so this returns 1.
     */
    public int getCombinationOp() {
        if (m_ANDselector.isSelected())
            return 0;
        else
            return 1;
    }


    private void setDirtyBit(boolean newVal) {
        m_dirty = newVal;
    }

    /**
     * Called after every selection change, after setEditable and after a removal, so both buttons
     * track the current selection.
     */
    private void setButtonOnSelection() {
        boolean flag = (m_eventList.getSelectedIndex() != -1);
        m_openButton.setEnabled(flag);
        m_removeButton.setEnabled(m_editable && flag);
    }


    /**
     * Layout has the event list panel in row 1, the label in row 2, and AND and OR in rows 3 and
     * 4. Inside the list panel, the scroll pane spans three rows of column 0, and the buttons
     * stack in column 1.
     */
    private void initComponents() {
        buttonGroupAndOr = new javax.swing.ButtonGroup();
        eventListPanel = new JPanel();
        m_eventListScrollPane = new JScrollPane(m_eventList);
        m_addButton = new JButton();
        m_removeButton = new JButton();
        m_openButton = new JButton();
        triggerLabel = new JLabel();
        m_ANDselector = new JRadioButton();
        m_ORselector = new JRadioButton();

        setLayout(new GridBagLayout());

        setPreferredSize(new Dimension(496, 320));
        eventListPanel.setLayout(new GridBagLayout());

        eventListPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Event_s_list")));
        eventListPanel.setToolTipText("");
        m_eventListScrollPane.setToolTipText(JFResourceBundle.getString("FlowTriggerEventsBeam$TIP_eventListFLD"));
        m_eventListScrollPane.setMinimumSize(new Dimension(300, 100));
        m_eventListScrollPane.setPreferredSize(new Dimension(300, 100));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        // Spanning three rows lets Add, Remove and Open sit one above the other beside the list.
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        eventListPanel.add(m_eventListScrollPane, gridBagConstraints1);

        m_addButton.setText(JFResourceBundle.getString("Add"));
        m_addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_addButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        eventListPanel.add(m_addButton, gridBagConstraints1);

        m_removeButton.setText(JFResourceBundle.getString("Remove"));
        // Starts disabled because nothing is selected yet.
        m_removeButton.setEnabled(false);
        m_removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_removeButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        eventListPanel.add(m_removeButton, gridBagConstraints1);

        m_openButton.setText(JFResourceBundle.getString("Open"));
        m_openButton.setEnabled(false);
        m_openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_openButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        eventListPanel.add(m_openButton, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(eventListPanel, gridBagConstraints);

        triggerLabel.setText(JFResourceBundle.getString("Trigger_flow_when..."));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(triggerLabel, gridBagConstraints);

        m_ANDselector.setText(JFResourceBundle.getString("All_events_are_true"));
        buttonGroupAndOr.add(m_ANDselector);
        m_ANDselector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_ANDselectorActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(m_ANDselector, gridBagConstraints);

        m_ORselector.setText(JFResourceBundle.getString("Any_event_is_true"));
        buttonGroupAndOr.add(m_ORselector);
        m_ORselector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_ORselectorActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(m_ORselector, gridBagConstraints);

    }

    /**
     * Raises the flag only when OR differs from the loaded operator. Switching back to the loaded
     * value does not lower it again.
     */
    private void m_ORselectorActionPerformed(ActionEvent evt) {
        if (m_combOpOld != 1)
            setDirtyBit(true);
    }

    private void m_ANDselectorActionPerformed(ActionEvent evt) {
        if (m_combOpOld != 0)
            setDirtyBit(true);
    }

    /**
     * Opens the selected entry in the event dialog. A non-null result replaces that row in place,
     * so an instance row becomes a plain definition.
     */
    private void m_openButtonActionPerformed(ActionEvent evt) {
        if (m_eventList.isSelectionEmpty()) {
            return;
        }
        PluginEventDialog newDlg=new PluginEventDialog(JFUtility.getMainFrame(this));
        newDlg.setTitle(m_popupWinTitle);
        newDlg.setLocationRelativeTo(this);
        newDlg.setSubmission(true);

        JFEvent newEvent = newDlg.openEvent(m_eventList.getSelectedValue(), m_editable);
        if (newEvent != null) {
            // The selection is read again after the dialog returns. The replacement happens only
            // if a row is still selected.
            int selectedPos = m_eventList.getSelectedIndex();
            if (selectedPos>=0) {
                m_listModel.removeElementAt(selectedPos);
                m_listModel.insertElementAt(newEvent, selectedPos);
                setDirtyBit(true);
            }
        }
    }

    /**
     * Removing the selected row clears the selection, so the buttons are refreshed afterwards to
     * disable Open and Remove.
     */
    private void m_removeButtonActionPerformed(ActionEvent evt) {
        int selectedPos=m_eventList.getSelectedIndex();
        if (selectedPos>=0) {
            m_listModel.remove(selectedPos);
            setDirtyBit(true);
        }
        setButtonOnSelection();
    }

    /**
     * A new event from the dialog is appended at the end. A null result leaves both the list and
     * the dirty flag unchanged.
     */
    private void m_addButtonActionPerformed(ActionEvent evt) {
        PluginEventDialog newDlg=new PluginEventDialog(JFUtility.getMainFrame(this));
        newDlg.setTitle(m_popupWinTitle);
        newDlg.setLocationRelativeTo(this);
        newDlg.setSubmission(true);

        JFEvent newEvent = newDlg.createNewEvent();
        if (newEvent != null) {
            m_listModel.addElement(newEvent);
            setDirtyBit(true);
        }
    }


}
