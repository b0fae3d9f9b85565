/*
 * Edits a file transfer value as a list of entries and returns it as one string. The constructor
 * splits the starting value on ';' into list items. Add and Replace each build one entry from the
 * two text fields and the chosen radio button through getEntryFromFields, and Remove deletes the
 * selected item. setButtonOnSelection enables Remove and Replace from the current selection; it
 * runs at construction, on each selection change and after a removal. OK joins the items back with
 * ';' into m_result, while Cancel or a window close leaves it null, and both end by disposing the
 * dialog. The caller reads the value with getFileTransferString once the modal dialog has
 * returned.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal editor of a file transfer value (template parameter type 5). The value has the form of
 * a job's FileTransfer attribute, as the File Transfer tab of JFJobDefinitionBean writes it:
 * entries "local &gt; remote" (copy before the job), "local &lt; remote" (copy back after it) or
 * "local &lt;&lt; remote" (append after it), joined with ';'.
 */
public class JFFileTransferDialog extends JDialog {

    /** Set by OK; stays null after Cancel or a window close. */
    private String m_result = null;

    /**
     * Each element is one entry string, and the list's order is the order in which OK joins the
     * entries.
     */
    private DefaultListModel m_listModel = new DefaultListModel();
    private JList m_fileTransferList = new JList(m_listModel);
    /**
     * Path on the submission side; getEntryFromFields puts it left of the operator.
     */
    private JTextField m_fileOnSubFLD = new JTextField(40);
    /**
     * Path on the execution host; getEntryFromFields puts it right of the operator.
     */
    private JTextField m_fileOnExecFLD = new JTextField(40);
    /**
     * The three operation buttons are made mutually exclusive by the ButtonGroup in
     * initComponents, with copy-before selected at start.
     */
    private JRadioButton m_copyBeforeSelection = new JRadioButton();
    private JRadioButton m_copyAfterSelection = new JRadioButton();
    private JRadioButton m_copyAndAppendAfterSelection = new JRadioButton();
    private JButton m_addButton = new JButton();
    private JButton m_removeButton = new JButton();
    private JButton m_replaceButton = new JButton();
    private JButton m_okButton = new JButton();
    private JButton m_cancelButton = new JButton();

    /**
     * @param current the value to edit, entries separated by ';' (empty pieces are skipped)
     */
    public JFFileTransferDialog(Frame parent, String current) {
        // Modal, so a caller's setVisible(true) blocks until OK, Cancel or a window close disposes
        // the dialog, and only then is the result ready to read.
        super(parent, true);
        initComponents();
        if (current != null) {
            // StringTokenizer never returns empty tokens: "a > b;;c < d;" gives the two items "a >
            // b" and "c < d". Spaces around a token are kept as written.
            StringTokenizer tokens = new StringTokenizer(current, ";");
            while (tokens.hasMoreTokens()) {
                m_listModel.addElement(tokens.nextToken());
            }
        }
        // Nothing is selected yet, so this starts Remove and Replace disabled.
        setButtonOnSelection();
        // Pressing Enter in a text field triggers OK rather than Add.
        getRootPane().setDefaultButton(m_okButton);
        pack();
    }

    /**
     * The edited value after OK ("" for an empty list), or null after Cancel.
     */
    public String getFileTransferString() {
        return m_result;
    }

    /** The entry built from the two fields and the chosen operation, or null if a field is empty. */
    private String getEntryFromFields() {
        String fileOnSub = m_fileOnSubFLD.getText();
        String fileOnExe = m_fileOnExecFLD.getText();
        // Only empty text is refused; a field holding just spaces still makes an entry.
        if (fileOnSub == null || fileOnSub.length() == 0
                || fileOnExe == null || fileOnExe.length() == 0) {
            return null;
        }
        // Copy-before is the fallback operator. For example, "in.dat" and "/tmp/in.dat" with the
        // second radio button selected give "in.dat < /tmp/in.dat".
        String opString = " > ";
        if (m_copyAfterSelection.isSelected()) {
            opString = " < ";
        } else if (m_copyAndAppendAfterSelection.isSelected()) {
            opString = " << ";
        }
        // The spaces belong to the operator; the paths are used exactly as typed, without
        // trimming.
        return fileOnSub + opString + fileOnExe;
    }

    private void addButtonActionPerformed() {
        String entry = getEntryFromFields();
        // With a field empty nothing is added and the fields keep their text, so the user can
        // complete them.
        if (entry != null) {
            m_listModel.addElement(entry);
            m_fileOnSubFLD.setText("");
            m_fileOnExecFLD.setText("");
        }
    }

    private void replaceButtonActionPerformed() {
        int index = m_fileTransferList.getSelectedIndex();
        String entry = getEntryFromFields();
        // Replace needs both a selected row and two filled fields; otherwise the list is left
        // unchanged.
        if (index < 0 || entry == null) {
            return;
        }
        m_listModel.set(index, entry);
        // Selects the changed row again, so it stays highlighted and Remove and Replace stay
        // enabled.
        m_fileTransferList.setSelectedIndex(index);
        m_fileOnSubFLD.setText("");
        m_fileOnExecFLD.setText("");
    }

    private void removeButtonActionPerformed() {
        int index = m_fileTransferList.getSelectedIndex();
        // -1 means no row is selected, so there is nothing to remove.
        if (index < 0) {
            return;
        }
        m_listModel.remove(index);
        // The removed row was the selected one, so the selection may now be gone; the buttons are
        // recomputed.
        setButtonOnSelection();
    }

    private void okButtonActionPerformed() {
        StringBuffer sb = new StringBuffer();
        // Items "a > b" and "c < d" give "a > b;c < d", with no ';' at the end; an empty list
        // gives "".
        for (int i = 0; i < m_listModel.size(); i++) {
            if (i > 0) {
                sb.append(';');
            }
            sb.append((String) m_listModel.getElementAt(i));
        }
        m_result = sb.toString();
        // Hiding the dialog ends the modal wait in the caller, and m_result is already set by
        // then.
        setVisible(false);
        dispose();
    }

    private void cancelButtonActionPerformed() {
        // Gives Cancel the same result as closing the window.
        m_result = null;
        setVisible(false);
        dispose();
    }

    private void setButtonOnSelection() {
        // getSelectedIndex returns -1 when no row is selected.
        boolean selected = m_fileTransferList.getSelectedIndex() != -1;
        m_removeButton.setEnabled(selected);
        m_replaceButton.setEnabled(selected);
    }

    private void initComponents() {
        GridBagConstraints gc;
        setTitle(JFResourceBundle.getString("File_Transfer"));
        // A window close disposes the dialog without calling cancelButtonActionPerformed, so
        // m_result keeps its initial null.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel mainPanel = new JPanel(new GridBagLayout());

        // file location
        JPanel locationPanel = new JPanel(new GridBagLayout());
        locationPanel.setBorder(new TitledBorder(JFResourceBundle.getString("File_Location")));
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(5, 5, 5, 5);
        locationPanel.add(new JLabel(JFResourceBundle.getString("Local_path_including_name_")), gc);
        gc.gridx = 1;
        m_fileOnSubFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_fileOnSubFLD"));
        locationPanel.add(m_fileOnSubFLD, gc);
        gc.gridx = 0;
        gc.gridy = 1;
        locationPanel.add(new JLabel(JFResourceBundle.getString("File_on_execution_host_")), gc);
        gc.gridx = 1;
        m_fileOnExecFLD.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_fileOnExecFLD"));
        locationPanel.add(m_fileOnExecFLD, gc);
        gc = new GridBagConstraints();
        // The three titled panels take rows 0, 1 and 2 of mainPanel through gridy.
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(10, 10, 10, 10);
        mainPanel.add(locationPanel, gc);

        // operation
        JPanel operationPanel = new JPanel(new GridBagLayout());
        operationPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Operation")));
        ButtonGroup group = new ButtonGroup();
        group.add(m_copyBeforeSelection);
        group.add(m_copyAfterSelection);
        group.add(m_copyAndAppendAfterSelection);
        // One operation is always selected, so an entry always gets its operator.
        m_copyBeforeSelection.setSelected(true);
        m_copyBeforeSelection.setText(JFResourceBundle.getString("Copy_file_to_remote_host_before_running_job"));
        m_copyAfterSelection.setText(JFResourceBundle.getString("Copy_file_to_local_location_after_running_job"));
        m_copyAndAppendAfterSelection.setText(JFResourceBundle.getString("Append_file_to_local_location_after_running_job"));
        gc = new GridBagConstraints();
        // With gridx fixed and gridy left RELATIVE, each radio button is placed below the one
        // added before it.
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(3, 5, 3, 5);
        operationPanel.add(m_copyBeforeSelection, gc);
        operationPanel.add(m_copyAfterSelection, gc);
        operationPanel.add(m_copyAndAppendAfterSelection, gc);
        gc = new GridBagConstraints();
        gc.gridy = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(10, 10, 10, 10);
        mainPanel.add(operationPanel, gc);

        // expressions
        JPanel expressionPanel = new JPanel(new GridBagLayout());
        expressionPanel.setBorder(new TitledBorder(JFResourceBundle.getString("Expression(s)")));
        // Single selection, because Remove and Replace act on the one index that getSelectedIndex
        // returns.
        m_fileTransferList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_fileTransferList.setToolTipText(JFResourceBundle.getString("JobDefinitionBean$TIP_ExpressionsFLD"));
        // Keeps the enabled state of Remove and Replace in step with every selection change.
        m_fileTransferList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setButtonOnSelection();
            }
        });
        JScrollPane scrollPane = new JScrollPane(m_fileTransferList);
        scrollPane.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
        scrollPane.setPreferredSize(new Dimension(520, 130));
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // Spanning three rows lets the list sit beside the column of three buttons.
        gc.gridheight = 3;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(10, 5, 10, 5);
        expressionPanel.add(scrollPane, gc);

        m_addButton.setText(JFResourceBundle.getString("Add"));
        m_addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed();
            }
        });
        m_removeButton.setText(JFResourceBundle.getString("Remove"));
        m_removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed();
            }
        });
        m_replaceButton.setText(JFResourceBundle.getString("Replace"));
        m_replaceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                replaceButtonActionPerformed();
            }
        });
        gc = new GridBagConstraints();
        // With gridx fixed at 1 and gridy left RELATIVE, the Add, Remove and Replace buttons stack
        // one below another beside the list.
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(10, 10, 10, 5);
        expressionPanel.add(m_addButton, gc);
        expressionPanel.add(m_removeButton, gc);
        expressionPanel.add(m_replaceButton, gc);
        gc = new GridBagConstraints();
        gc.gridy = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(10, 10, 10, 10);
        mainPanel.add(expressionPanel, gc);

        // OK / Cancel
        JPanel buttonPanel = new JPanel();
        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed();
            }
        });
        m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
        m_cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        });
        buttonPanel.add(m_okButton);
        buttonPanel.add(m_cancelButton);

        // The form fills the centre, and OK and Cancel sit in a row along the bottom.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
}
