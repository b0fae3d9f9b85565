/*
 * Shows flow versions in a modal dialog and records which row the user saved. The constructor
 * copies each version's number, submission time and comments into rowData, then initComponents
 * builds a single-selection table around it, with the default and latest versions shown above it.
 * Save stores the table's selected row in rowIndex before disposing; Cancel only disposes. Callers
 * read getSelectedRow once the modal dialog has closed.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFFlowVersion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class JFFlowVersionListDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Header texts are resolved once, when the class loads, and their order matches the three
     * columns filled per row in the constructor.
     */
    private static final Object[] columnNames = {
            JFResourceBundle.getString("COLUM_TITLE_Version"),
            JFResourceBundle.getString("COLUM_TITLE_SubmissionTime"),
            JFResourceBundle.getString("COLUM_TITLE_Comments") };

    private JTable flowVersionTable;

    private String defaultVersion = JFResourceBundle.getString("Unavailable");

    private String latestVersion = JFResourceBundle.getString("Unavailable");

    private Object[][] rowData;

    /**
     * Stays -1 unless Save is pressed with a row selected, so Cancel or closing the window yields
     * -1.
     */
    private int rowIndex = -1;

    /**
     * Row to preselect. It stays 0 when no version equals the default, so the first row is
     * highlighted; if several versions match, the last match wins.
     */
    private int selectedIndex = 0;

    public JFFlowVersionListDialog(final Frame owner,
            List<JFFlowVersion> flowVersionList, String defaultVersion) {
        super(owner, true);
        this.defaultVersion = defaultVersion;
        // One row per version and three columns, in the same order as columnNames.
        rowData = new Object[flowVersionList.size()][3];

        // Kept only when the list is empty; otherwise the first entry overwrites it and is shown
        // as the latest version.
        this.latestVersion = "1.0";
        for (int i = 0; i < flowVersionList.size(); i++) {
            String currentVersion = flowVersionList.get(i).getVersion();
            // A null defaultVersion never matches, because equals returns false for null.
            if (currentVersion.equals(defaultVersion))
                this.selectedIndex = i;
            if (i == 0)
                this.latestVersion = currentVersion;
            rowData[i][0] = currentVersion;
            rowData[i][1] = flowVersionList.get(i).getSubmissionTime()
                    .getTimeString();
            rowData[i][2] = flowVersionList.get(i).getComments();
        }

        initComponents();
    }

    /**
     * With no sorter on the table, the returned index is also the position in the list passed to
     * the constructor.
     */
    public int getSelectedRow() {
        return rowIndex;
    }

    private void okButtonActionPerformed(final ActionEvent evt) {
        // Read before dispose, while the table still holds the user's selection.
        rowIndex = flowVersionTable.getSelectedRow();
        setVisible(false);
        dispose();
    }

    /**
     * rowIndex is left untouched, so getSelectedRow still reports -1 after a cancel.
     */
    private void cancelButtonActionPerformed(final ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    private void initComponents() {

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 10, 0));
        panel.add(new JLabel(JFResourceBundle.getString("Default_Version")
                + defaultVersion), BorderLayout.NORTH);
        panel.add(new JLabel(JFResourceBundle.getString("Latest_Version")
                + latestVersion), BorderLayout.SOUTH);

        // Construct the table
        flowVersionTable = new JTable(rowData, columnNames);
        flowVersionTable.setRowHeight(30);
        flowVersionTable.setRowMargin(5);
        flowVersionTable.setRowSelectionAllowed(true);
        flowVersionTable
                .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        flowVersionTable.setSelectionBackground(Color.LIGHT_GRAY);
        flowVersionTable.setGridColor(Color.black);
        // With no rows there is nothing to preselect, since selecting row 0 would throw
        // IllegalArgumentException.
        if (rowData.length > 0)
            flowVersionTable.setRowSelectionInterval(selectedIndex, selectedIndex);
        flowVersionTable.setShowHorizontalLines(true);
        flowVersionTable.setShowVerticalLines(true);
        flowVersionTable.doLayout();
        flowVersionTable.setBackground(Color.WHITE);

        JScrollPane tablePanel = new JScrollPane(flowVersionTable);
        // A height of 141 leaves room for about four 30-pixel rows plus the header before the
        // table scrolls.
        tablePanel.setPreferredSize(new Dimension(600, 141));

        // the button panel
        JPanel buttonPanel = new JPanel();

        JButton okButton = new JButton(JFResourceBundle.getString("Save"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        JButton cancelButton = new JButton(
                JFResourceBundle.getString("BUTTON_CANCEL"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        JPanel overallpanel = new JPanel(new BorderLayout());
        overallpanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 5, 0));
        overallpanel.add(panel, BorderLayout.NORTH);
        overallpanel.add(tablePanel);
        overallpanel.add(buttonPanel, BorderLayout.SOUTH);
        add(overallpanel);

        setTitle(JFResourceBundle.getString("TITLE_selectAFlowVersion"));

        // Sizes the dialog from the preferred sizes of its panels, including the 600 by 141 table
        // area.
        pack();
    }

}
