/*
 * Lists the exception handlers of a job, job array, flow or flow array and lets the user add,
 * remove and edit them. setSource copies the source's handlers into m_listModel. The Add and Open
 * buttons hand editing to a modal JFExceptionHandlerDialog, and any accepted change sets
 * m_modified. Nothing reaches the source until updateHandlers replaces the source's handlers with
 * the list contents. Button enablement follows both the current list selection and the mode chosen
 * with setEditable.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowArray;
import com.platform.LSFJobFlow.api.JFHandler;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JFExceptionHandlerBean extends JPanel {
 
    // current editing mode
    private boolean       m_editable        = true;
    // modified or not
    private boolean       m_modified        = false;
    /**
     * Built in the constructor before initComponents, because initComponents wraps this list in
     * its scroll pane.
     */
    private JList         m_handlerList     = null;
    /**
     * Cached owner for the handler dialogs, found lazily by getParentDialog.
     */
    private JDialog       m_parentDialog    = null;
    /**
     * Backs m_handlerList; it holds the working copy of the handlers in display order.
     */
    private DefaultListModel m_listModel           = new DefaultListModel();
    
    private String        m_name            = null;
    
    /**
     * The object given to setSource; updateHandlers writes back to it, and the handler dialogs
     * receive it.
     */
    private Object        m_source          = null;
    
    /** This is the default constructor */
    public JFExceptionHandlerBean() {
        super();
        
        m_handlerList = new JList(m_listModel);
        m_handlerList.setToolTipText(JFResourceBundle.getString("ExceptionHandlerBean$TIP_exceptionHandlingListFLD"));
        // override the default renderer to display the event and action of a handler
        m_handlerList.setCellRenderer(
            new DefaultListCellRenderer() {
                // Renders each handler as its event text, a spaced dash and the localized action
                // name. For example, action 1 shows the event followed by "  -  " and the Rerun
                // text. Every element must be a JFHandler with a non-null event, or the cast or
                // toString call fails.
                public Component getListCellRendererComponent(
                   JList list,
                   Object value,            // value to display
                   int index,               // cell index
                   boolean isSelected,      // is the cell selected
                   boolean cellHasFocus)    // the list and the cell have the focus
                {
                        /* The DefaultListCellRenderer class will take care of
                         * the JLabels text property, it's foreground and background
                         * colors, and so on.
                         */
                        setBackground( isSelected? Color.blue: Color.white);
                        setForeground( isSelected? Color.white: Color.black);

                        // The value is the handler to display
                        JFHandler ledItem = (JFHandler)value;
                        JFEvent event =
                            ledItem.getEvent();
                        int action = ledItem.getAction();
                        String eventName = event.toString();

                        String s = eventName + "  -  ";
                        // action 0 is kill, 1 is rerun, anything else is alarm
                        if (action == 0) {
                            s += JFResourceBundle.getString("Kill");
                        } else if (action == 1) {
                            s += JFResourceBundle.getString("Rerun");
                        } else {
                            s += JFResourceBundle.getString("Alarm");
                        }
                        setText(s);
                        return this;
                }

            }
        );                
        m_handlerList.addListSelectionListener(
            new ListSelectionListener() {
                /* This method is called each time the
                 * user changes the set of selected items
                 */
                public void valueChanged(ListSelectionEvent e) {
                    // Any selection change re-evaluates which buttons are enabled.
                    setButtonOnSelection();
                }
            }
        );
        // setEditable must come after initComponents, because it touches the buttons that method
        // creates.
        initComponents();
        m_modified = false;
        setEditable(true);
    }

    /**
     * JFJobArray, JFJob, JFFlow or JFFlowArray are allowed.
     */
    public void setSource(Object obj) throws IllegalArgumentException {
        // Array sources contribute the handlers of their job or flow definition. Anything else,
        // null included, throws before m_source changes.
        JFHandler[] handlers = null;

        if (obj instanceof JFJobArray) {
            JFJob job = ((JFJobArray)obj).getJobDefinition();
            handlers = job.getHandlers();
        } else if (obj instanceof JFJob) {
            handlers = ((JFJob)obj).getHandlers();
        } else if (obj instanceof JFFlow) {
            handlers = ((JFFlow)obj).getHandlers();
        } else if (obj instanceof JFFlowArray) {
            JFFlow flow = ((JFFlowArray)obj).getFlowDefinition();
            handlers = flow.getHandlers();
        } else {
            throw new IllegalArgumentException();
        }
        // Handlers are appended without clearing the model, so a second call adds to the existing
        // entries unless reset() runs first. A null handler array adds nothing.
        for (int i = 0; ((handlers != null)&&(i < handlers.length)); i++) {
            m_listModel.addElement(handlers[i]);
        }
        m_source = obj;
        setButtonOnSelection();
    }
    
    /** 
     * Update the target object on which the object was set.
     */
    public boolean updateHandlers() {
        // Replaces rather than merges: the source's handlers are removed, then the list's handlers
        // are added back in list order. An empty list gives a null array, so the source ends with
        // no handlers.
        JFHandler[] handlers = getHandlers();
        JFJob job = null;
        JFFlow flow = null;
        if (m_source instanceof JFJobArray) {
            job = ((JFJobArray)m_source).getJobDefinition();
            if (job != null) {
                job.removeHandlers();
                for (int i = 0; ((handlers!=null)&&(i < handlers.length)); i++) {
                    job.addHandler(handlers[i]);
                }
            }
        } else if (m_source instanceof JFJob) {
            job = (JFJob)m_source;
            if (job != null) {
                job.removeHandlers();
                for (int i = 0; ((handlers!=null)&&(i < handlers.length)); i++) {
                    job.addHandler(handlers[i]);
                }
            }
        } else if (m_source instanceof JFFlow) {
            flow = (JFFlow)m_source;
            if (flow != null) {
                flow.removeHandlers();
                for (int i = 0; ((handlers!=null)&&(i < handlers.length)); i++) {
                    flow.addHandler(handlers[i]);
                }
            }
        } else if (m_source instanceof JFFlowArray) {
            flow = ((JFFlowArray)m_source).getFlowDefinition();
            if (flow != null) {
                flow.removeHandlers();
                for (int i = 0; ((handlers!=null)&&(i < handlers.length)); i++) {
                    flow.addHandler(handlers[i]);
                }
            }
        }
        // The return value reports whether the user changed anything in the panel, not whether a
        // write took place. A null or unsupported m_source skips the write.
        return m_modified;
    }

    /**
     * get the handlers in the UI
     */
    public JFHandler[] getHandlers() {
        // Returns null rather than an empty array when the list is empty. A list of three elements
        // yields an array of length three, with a null slot for any element that is not a
        // JFHandler.
        JFHandler[] handlers = null;

        if (m_listModel == null) {
            return null;
        }
        int size = m_listModel.size();
        if (size <= 0) {
            return null;
        }
        handlers = new JFHandler[size];
        for (int i = 0; i < size; i++) {
            if (m_listModel.elementAt(i) instanceof JFHandler) {
                handlers[i] = (JFHandler)m_listModel.elementAt(i);
            }
        }
        return handlers;
    }

    /**
     * reset the panel
     */
    public void reset() {
        // With the list empty nothing can be selected, so Open and Remove become disabled.
        // m_modified is left as it was.
        m_listModel.removeAllElements();
        setButtonOnSelection();
    }

    /**
     * return true if changed
     */
    public boolean isModified() {
        return m_modified;
    }
    /**
     * set the editing/viewing mode.
     */
    public void setEditable(boolean editable) {
        m_editable = editable;
        // The list is painted opaque only in edit mode, which visually separates editable from
        // read-only.
        m_handlerList.setOpaque(m_editable);
        if (m_editable) {
            m_openButton.setText(JFResourceBundle.getString("Edit..."));
            m_addButton.setEnabled(true);
        } else {
            m_openButton.setText(JFResourceBundle.getString("View..."));
            m_addButton.setEnabled(false);
            m_removeButton.setEnabled(false);
        }
    }

    /**
     * get the parent dialog of this bean panel
     */
    JDialog getParentDialog() {
        // Walks up the container ancestors to the first JDialog and caches it. It returns null
        // while the panel is not inside a dialog and searches again on the next call.
        if (m_parentDialog == null) {
            Container parent = getParent();
            while (parent != null) {
                if (parent instanceof JDialog) {
                    m_parentDialog = (JDialog)parent;
                    break;
                } else {
                    parent = parent.getParent();
                }
            }
        }
        return m_parentDialog;
    }

    private void setButtonOnSelection() {
        boolean b = true;

        if (m_handlerList.getSelectedIndex() == -1) {
            b = false;
        } else {
            b = true;
        }
        // Open stays usable in read-only mode for viewing. Remove is touched only in edit mode, so
        // it stays disabled once setEditable(false) has run.
        m_openButton.setEnabled(b);
        if (m_editable) {
            m_removeButton.setEnabled(b);
        }
    }
    
    /**
     * Lays out the scroll pane in column 0 spanning three rows, with Add, Remove and Open stacked
     * in column 1 on rows 0, 1 and 2, inside a titled panel of fixed 520 by 280 size.
     */
    private void initComponents() {
//GEN-BEGIN:initComponents
        m_handlerListPane = new JPanel();
        m_handlerListScrollPane = new JScrollPane(m_handlerList);
        m_addButton = new JButton();
        m_removeButton = new JButton();
        m_openButton = new JButton();

        setLayout(new GridBagLayout());

        m_handlerListPane.setLayout(new GridBagLayout());

        m_handlerListPane.setBorder(new TitledBorder(JFResourceBundle.getString("Exception_Handler_s_list")));
        m_handlerListPane.setToolTipText("");
        m_handlerListPane.setMinimumSize(new Dimension(520, 280));
        m_handlerListPane.setPreferredSize(new Dimension(520, 280));
        m_handlerListScrollPane.setMinimumSize(new Dimension(400, 200));
        m_handlerListScrollPane.setPreferredSize(new Dimension(400, 200));
        
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        m_handlerListPane.add(m_handlerListScrollPane, gridBagConstraints1);

        m_addButton.setText(JFResourceBundle.getString("Add..."));
        m_addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_addButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 5, 20, 5);
        m_handlerListPane.add(m_addButton, gridBagConstraints);

        m_removeButton.setText(JFResourceBundle.getString("Remove"));
        m_removeButton.setEnabled(false);
        m_removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_removeButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new Insets(20, 5, 20, 5);
        m_handlerListPane.add(m_removeButton, gridBagConstraints2);

        m_openButton.setText(JFResourceBundle.getString("Open..."));
        m_openButton.setEnabled(false);
        m_openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_openButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(20, 5, 20, 5);
        m_handlerListPane.add(m_openButton, gridBagConstraints3);
        
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        add(m_handlerListPane, gridBagConstraints4);
    }//GEN-END:initComponents

    private void m_addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_addButtonActionPerformed
        // This returns early only when there is no source and the panel is also read-only; either
        // condition alone does not stop it.
        if ((m_source == null)&&(m_editable == false)) {
            return;
        }
        JFExceptionHandlerDialog dialog = new JFExceptionHandlerDialog(
            getParentDialog(), true, m_source);
        dialog.setLocationRelativeTo(this);
        // createNewHandler returns null on cancel, in which case neither the list nor m_modified
        // changes.
        JFHandler handler = dialog.createNewHandler();
        if (handler != null) {
            m_modified = true;
            try {
                m_listModel.addElement(handler);
            } catch (Exception e) {
                Debug.printStackTrace(e);
            }
        }
    }//GEN-LAST:event_m_addButtonActionPerformed

    private void m_removeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_removeButtonActionPerformed
        if ((!m_editable) || (m_handlerList.isSelectionEmpty())) {
            // safe guard
            return;
        }
        // Removes the selected entry. The buttons are refreshed here only when nothing remains
        // selected afterwards.
        m_listModel.removeElementAt(m_handlerList.getSelectedIndex());
        m_modified = true;
        if (m_handlerList.getSelectedIndex() == -1) {
            setButtonOnSelection();
        }
    }//GEN-LAST:event_m_removeButtonActionPerformed

    private void m_openButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_openButtonActionPerformed
        if ((m_source == null)||(m_handlerList.isSelectionEmpty())) {
            // safe guard
            return;
        }
        int selectedIndex = m_handlerList.getSelectedIndex();
        // The selected handler is opened for viewing or editing according to m_editable.
        JFHandler handler = (JFHandler)m_listModel.elementAt(selectedIndex);
        JFExceptionHandlerDialog dialog = new JFExceptionHandlerDialog(
            getParentDialog(), true, m_source);
        dialog.setLocationRelativeTo(this);
        JFHandler newHandler = dialog.openHandler(handler, m_editable);
        // Replaces the entry in place only when editing and the result differs. The new handler is
        // inserted at the old index, which pushes the original down by one, and then the original
        // is removed. For example, editing B in [A, B, C] gives [A, B', B, C] and then [A, B', C].
        if ((m_editable) && (newHandler != null) && (!newHandler.equals(handler))) {
            m_modified = true;
            try {
                m_listModel.insertElementAt(newHandler, selectedIndex);
            } catch (Exception e) {
                Debug.printStackTrace(e);
            }
            m_listModel.removeElementAt(selectedIndex + 1);
        }
    }//GEN-LAST:event_m_openButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel m_handlerListPane;
    private javax.swing.JScrollPane m_handlerListScrollPane;
    private javax.swing.JButton m_addButton;
    private javax.swing.JButton m_removeButton;
    private javax.swing.JButton m_openButton;
    // End of variables declaration//GEN-END:variables
}
