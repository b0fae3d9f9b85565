/*
 * Shows manual job instances from a JFManualJobTableModel in a sortable, single-selection table
 * inside an internal frame, with a popup menu and a button row for viewing a job's definition and
 * completing it. Each selection change runs setEnabledMenu, which enables the actions based on the
 * selection, the completion requirement, ownership and the admin flag, then notifies listeners.
 * Completion is not done here: the complete menu item, the complete button and a double-click only
 * send an ActionEvent carrying the selected job to listeners registered with addActionListener.
 * The definition dialog is one static instance shared by every frame, and closing the frame
 * unregisters the model's view object from the cache.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFAddress;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFPseudoManualJobInstance;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.JFManualJobDefinitionDialog;
import com.platform.LSFJobFlow.ui.JFResourceBundle;
import com.platform.LSFJobFlow.ui.JFTable;
import com.platform.LSFJobFlow.ui.JFTablePrinter;
import com.platform.LSFJobFlow.ui.JFUtility;
import com.platform.LSFJobFlow.ui.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Class used to view the Manual Job.
 */
class JFManualJobInternalFrame extends JInternalFrame 
    implements InternalFrameListener, MouseListener, JFInternalFrameINF {
    /**
     * Command strings carried by events from fireAction; listeners compare getActionCommand
     * against these to tell a completion request from a selection change.
     */
    public static final String ITEM_COMPLETE_MANUAL_JOB = "ITEM_COMPLETE_MANUAL_JOB";
    public static final String ITEM_SELECT_MANUAL_JOB = "ITEM_SELECT_MANUAL_JOB";
    
    private JFJobManager m_manager = null;
    /**
     * While false, the complete actions are enabled only for jobs whose owner equals m_user.
     */
    private boolean m_isJFAdmin = false;
    /**
     * Logged-in user name in JS form, compared with each selected job's owner in setEnabledMenu.
     */
    private String m_user = null;
    /**
     * Stays null until the first addActionListener call; while null, fireAction returns without
     * doing anything.
     */
    private Vector actionListeners = null;

    // table used to view the manual job
    private JFTable m_table = null;
    /**
     * The sorter wraps the model, so table row indices are view indices and must go through
     * getMapping before the model can be indexed.
     */
    private TableSorter m_tableSorter = null;

    // popup menu to view the manual job definition
    private JPopupMenu m_popup = null;
    private JMenuItem m_definitionMenuItem = null;
    private JMenuItem m_completeMenuItem = null;
    private JPanel m_panel = null;
    private JButton m_definitionButton = null;
    private JButton m_completeButton = null;
    private JButton m_cancelButton = null;

    // define the main frame
    private JFrame mainFrame = null;

    // Job definition Dialog
    private static JFManualJobDefinitionDialog manualJobDefDialog = null;

    // manual job table model
    private JFManualJobTableModel m_model = null;

    /**
     * construction method to create a manual job view
     *
     * @exception JFException - an error occurred
     */
    public JFManualJobInternalFrame()
        throws JFException {
        // The four true flags make the frame resizable, closable, maximizable and iconifiable.
        super(JFFlowManagerResourceBundle.getString("JFManualJobTable$TITLE"),
            true, //resizable
            true, //closable
            true, //maximizable
            true); //iconifiable

        m_manager = new JFJobManager();
        m_user = new JFUser(JFLoginManager.getUserName()).toJSUserName();

        // The frame listens to itself so that internalFrameClosed can unregister the view object
        // when the frame closes.
        addInternalFrameListener(this);
        initComponents();
    }

    /* refresh filter.  */
    public void refreshFilter() {
        // The new filter is set on the view before the reload, so the refreshed list already uses
        // it.
        m_model.refreshFilter();
        refresh();
    }

    /**
     * initial the components in the manual job view.
     */
    private void initComponents() {
        // start to initial the menu
        getContentPane().setLayout(new BorderLayout());

        // The model's constructor creates the manual job view and observes it, so the table
        // updates whenever the view notifies the model.
        m_model = new JFManualJobTableModel();
        // initial manual job table
        m_tableSorter = new TableSorter(m_model);
        m_table = new JFTable(m_tableSorter);
        m_table.setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);

        // Column indices follow the model's order: id, user, name, completion required,
        // description.
        setColumnWidth(0, 40);
        setColumnWidth(1, 80);
        setColumnWidth(2, 170);
        setColumnWidth(3, 160);
        setColumnWidth(4, 230);

        // Initial the popup menu
        m_popup = new JPopupMenu();

        m_definitionMenuItem = new JMenuItem(
            JFFlowManagerResourceBundle.getString("MENU_DEFINITION"));

        // The menu item and the button both call viewDefinition, so the two paths behave the same.
        m_definitionMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                viewDefinition();
            }
        });

        m_popup.add(m_definitionMenuItem);

        m_completeMenuItem = new JMenuItem(
            JFFlowManagerResourceBundle.getString("MENU_COMPLETEMANUALJOB"));
        // The complete item only fires an event; whichever listener is registered does the actual
        // completion.
        m_completeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireAction(ITEM_COMPLETE_MANUAL_JOB);
            }
        });
        m_popup.add(m_completeMenuItem);

        // initial scroll pane
        JScrollPane scrollPane = new JScrollPane(m_table);
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        m_panel = new JPanel();
        m_definitionButton = new JButton();
        m_completeButton = new JButton();
        m_cancelButton = new JButton();

        //Button of definition
        m_panel.setBorder(new LineBorder(Color.black));
        m_definitionButton.setText(
            JFFlowManagerResourceBundle.getString("MENU_DEFINITION"));
        m_definitionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                viewDefinition();
            }
        });

        //disable the view definition button
        m_definitionButton.setEnabled(false);
        m_panel.add(m_definitionButton);

        // button for complete manual jobs
        m_completeButton.setText(
            JFFlowManagerResourceBundle.getString("MENU_COMPLETEMANUALJOB"));
        m_completeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireAction(ITEM_COMPLETE_MANUAL_JOB);
            }
        });
        // Both action buttons start disabled and are enabled only once setEnabledMenu sees a
        // selected row.
        m_completeButton.setEnabled(false);
        m_panel.add(m_completeButton);

        // set the cancel button
        m_cancelButton.setText(JFResourceBundle.getString("Close"));
        m_cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_cancelButtonActionPerformed(e);
            }
        });
        m_panel.add(m_cancelButton);
        getContentPane().add(m_panel, BorderLayout.SOUTH);

        // The table mouse listener handles double-click completion and the right-click popup in
        // mouseClicked.
        m_table.addMouseListener(this);

        // disable column reordering
        m_table.getTableHeader().setReorderingAllowed(false);

        m_table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Events that are still adjusting are skipped, so setEnabledMenu runs once per
                    // final selection and not for each intermediate drag step.
                    if (e.getValueIsAdjusting()) {
                        return;
                    }

                    ListSelectionModel selectionModel =
                        (ListSelectionModel) e.getSource();
                    // With single selection, the minimum index is the selected view row, or -1
                    // when the selection is cleared.
                    setEnabledMenu(selectionModel.getMinSelectionIndex());
                }
            });

        // add listener mouse to table header
        m_tableSorter.addMouseListenerToHeaderInTable(m_table);

        //set the size
        setPreferredSize(
            new Dimension(600, 400));

        // set the icon for internal frame
        setFrameIcon(
            new ImageIcon(getClass().getResource(
                "/com/platform/LSFJobFlow/app/flowmanagement/image/manualtable.gif")));

        // pack
        pack();
    }

    /* set column prefer width */
    private void setColumnWidth(int nCol, int width) {
        // The preferred width is only a hint; the table's resize mode can still change the final
        // column width.
        TableColumn column =
            m_table.getColumnModel().getColumn(nCol);

        if (column != null) {
            column.setPreferredWidth(width);
        }
    }

    /*  Refresh the table */
    public void refresh() {
        try {
            // Refresh errors are shown to the user in a dialog and not passed up to the caller.
            m_model.refresh();
        } catch (Exception exp) {
            JFUtility.showAppException(this, exp);
        }
    } // end method refresh

    /* Enable or disable the menus based on the selected manual job. */
    private void setEnabledMenu(int row) {
        // Everything is enabled first and the complete actions are then switched off where needed.
        // For example, a non-admin user "bob" selecting a job owned by "alice" that requires
        // completion gets definition enabled and complete disabled. With no selected row,
        // fireAction sends no event because it finds no selected job.
        if (row == -1) {
            // disable view definition menu
            m_definitionButton.setEnabled(false);
            m_completeButton.setEnabled(false);
            m_definitionMenuItem.setEnabled(false);
            m_completeMenuItem.setEnabled(false);
        } else { // manual job has been selected
            m_definitionButton.setEnabled(true);
            m_completeButton.setEnabled(true);
            m_definitionMenuItem.setEnabled(true);
            m_completeMenuItem.setEnabled(true);

            JFPseudoManualJobInstance selectedJob = getManualJob(row);
            if ((selectedJob == null) || (m_user == null) ||
                (selectedJob.isCompletionRequired() == false)) {
                m_completeMenuItem.setEnabled(false);
                m_completeButton.setEnabled(false);
            } else {
                if (m_isJFAdmin == false) {
                    if (m_user.equals(selectedJob.getOwner()) == false) {
                        m_completeMenuItem.setEnabled(false);
                        m_completeButton.setEnabled(false);
                    } // end if owner name is different
                } // end if this user is not flow admin
            } // end if job is null
        } // end row != -1

        fireAction(ITEM_SELECT_MANUAL_JOB);
    } // end method setEnableMenu

    /**
     * get the selected manual job
     */
    private JFPseudoManualJobInstance getManualJob(int row) {
        // Turns a view row into the job at the matching model row; for example, after sorting by
        // name, view row 0 may map to model row 3.
        if (row == -1) {
            return null;
        }

        // Returns null when the sorter wraps some other model, so callers must handle a null job.
        TableModel model = m_tableSorter.getModel();
        if (!(model instanceof JFManualJobTableModel)) {
            return null;
        }

        // get the selected manual job
        int index = m_tableSorter.getMapping(row);
        return ((JFManualJobTableModel) model).getManualJob(index);
    }

    /**
     * The Vector is created on the first call; adding the same listener twice makes it receive
     * each event twice.
     */
    public void addActionListener(ActionListener listener) {
        if (actionListeners == null) {
            actionListeners = new Vector();
        }
        actionListeners.add(listener);
    }
    
    /* get selected manual job Id.  */
    public long getFlowId() {
        // get the selected manual job
        JFPseudoManualJobInstance instance = getSelectedManualJob();
        // Returns -1 when no job is selected; otherwise it returns the selected job's instance id.
        if (instance == null) {
            return -1;
        }
        return instance.getInstanceId();
    }

    /* Set user has administration role. */
    public void setJFAdmin(boolean isJFAdmin) {
        // Because the dialog is static, changing the flag here also changes it for the dialog as
        // used by every other frame.
        m_isJFAdmin = isJFAdmin;
        if (manualJobDefDialog != null) {
            manualJobDefDialog.setJFAdmin(m_isJFAdmin);
        }
    }

    /* Implementation for MouseListener */
    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    // mouse click on the table
    public void mouseClicked(MouseEvent event) {
        // When no row is selected yet, even a right-click returns here without selecting a row or
        // showing the popup.
        if (m_table.getSelectedRow() == -1) {
            return;
        }
        // double click. complete the manual job
        if (SwingUtilities.isLeftMouseButton(event) &&
                event.getClickCount() == 2) {
            fireAction(ITEM_COMPLETE_MANUAL_JOB);
        } else if (SwingUtilities.isRightMouseButton(event)) {
            // select the clicked row and pop up the right click menu
            int row = m_table.rowAtPoint(event.getPoint());
            if (row == -1) {
                return;
            }
            m_table.changeSelection(row, -1, false, false);
            // The click point is in table coordinates; the popup is placed relative to the frame,
            // so the point is converted to frame coordinates.
            Point framePoint =
                SwingUtilities.convertPoint(m_table, event.getPoint(), this);
            JFUtility.showPopup(m_popup, this, framePoint.x, framePoint.y);
        }
    } // end event mouseClicked
    
    /* fire notification. */
    private void fireAction(String commandName) {
        // Nothing is sent when no listener is registered or no job is selected.
        if ((commandName == null) || (actionListeners == null)) {
            return;
        }
        
        JFPseudoManualJobInstance instance = getSelectedManualJob();
        if (instance == null) {
            return;
        }
        // The selected job is the event source, so listeners get the job back through getSource.
        ActionEvent event = 
            new ActionEvent(instance, 2, commandName);
        
        // Listeners are called one after another in the order they were added, on the calling
        // thread.
        for (int i=0; i<actionListeners.size(); i++) {
            ((ActionListener) actionListeners.elementAt(i)).
                actionPerformed(event);
        }
    } // end method fireAction    
    
    // view manual job definition
    private void viewDefinition() {
        JFPseudoManualJobInstance job = getSelectedManualJob();
        if (job == null) {
            return;
        }

        // The dialog is built only on first use, with the main frame as owner, and then reused by
        // every frame of this class.
        if (manualJobDefDialog == null) {
            manualJobDefDialog =
                new JFManualJobDefinitionDialog(getMainFrame(), true);
            manualJobDefDialog.setLocationRelativeTo(this);
            manualJobDefDialog.setJFAdmin(m_isJFAdmin);
        }

        manualJobDefDialog.openJob(convertManualJob(job), false);
    }
    
    public JFPseudoManualJobInstance getSelectedManualJob() { 
        return getManualJob(m_table.getSelectedRow());
    }

    /* convert a manual job to a JFJob */
    private JFJob convertManualJob(JFPseudoManualJobInstance instance) {
        // The job id joins owner and name with a colon; for example, owner "bob" and name
        // "approve" give "bob:approve", with job type "manual".
        JFJob job = new JFJob(instance.getOwner() + ":" + instance.getName(),
                              "manual");
        if ((instance.getDescription() != null) &&
                (instance.getDescription().equals("") == false)) {
            job.setAttribute("Description", instance.getDescription());
        }

        if ((instance.getNotificationMethod() != null) &&
                (instance.getNotificationMethod().equals("") == false)) {
            job.setAttribute("NotificationMethod",
                             instance.getNotificationMethod());
        }

        // Each optional attribute is copied only when it is non-null and non-empty, so blank
        // values leave the attribute unset.
        JFAddress address = instance.getNotificationAddress();
        if (address != null) {
            String addr = address.toString();
            if ((addr != null) && (addr.equals("") == false)) {
                job.setAttribute("NotificationAddress", addr);
            }
        }

        if ((instance.getNotificationMessage() != null) &&
                (instance.getNotificationMessage().equals("") == false)) {
            job.setAttribute("NotificationMessage",
                             instance.getNotificationMessage());
        }

        if ((instance.getNonZeroSuccessExitCodes() != null) &&
                (instance.getNonZeroSuccessExitCodes().equals("") == false)) {
            job.setAttribute("NonZeroSuccessExitCodes",
                             instance.getNonZeroSuccessExitCodes());
        }

        return job;
    }

    /* return the printable object for this view. */
    public Printable getPrintable() {
        // A new table printer is built on each call, so it prints the table's rows as they are at
        // that moment.
        return new JFTablePrinter(m_table,
            JFFlowManagerResourceBundle.getString("Manual_Jobs_List"));
    }

    /* Retrieve the main window for this application.  */
    private JFrame getMainFrame() {
        // Walks up the parent chain to the first JFrame and caches it. If none is found, for
        // example before the frame is added to a window, it returns null and searches again on the
        // next call.
        if (mainFrame == null) {
            Container parent = getParent();
            while (parent != null) {
                if (parent instanceof JFrame) {
                    mainFrame = (JFrame) parent;
                    break;
                }
                parent = parent.getParent();
            } // end while
        } // end if
        return mainFrame;
    }

    private void m_cancelButtonActionPerformed(ActionEvent evt) {
        try {
            // setClosed can throw a veto exception; it is only logged, and the frame then stays
            // open.
            setClosed(true);
        } catch (Exception exp) {
            Debug.printStackTrace(exp);
        }
    }

    /* InternalFrameListener */
    public void internalFrameClosed(InternalFrameEvent e) {
        // Only a JFManualJobTableModel carries a view object, so any other model is left as is.
        TableModel model = m_tableSorter.getModel();
        if (model instanceof JFManualJobTableModel == false) {
            return;
        }

        JFManualJobTableModel jmodel = (JFManualJobTableModel) model;
        JFViewMgr.getViewMgr().getCache().unregister(jmodel.getViewObject());
    }

    /**
     * These InternalFrameListener callbacks are needed by the interface and do nothing.
     */
    public void internalFrameActivated(InternalFrameEvent e) {
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
    }

    public void internalFrameOpened(InternalFrameEvent e) {
    }

    public void internalFrameIconified(InternalFrameEvent e) {
    }

    public void internalFrameClosing(InternalFrameEvent e) {
    }

    /* for test purpose */
    public static void main(String[] args)
        throws Exception {
        // Opens the frame alone inside a plain JFrame; the constructor still needs the view
        // manager's cache to build the table model.
        JFrame frame = new JFrame();
        frame.getContentPane().add(new JFManualJobInternalFrame());
        frame.pack();
        frame.show();
    }

}
