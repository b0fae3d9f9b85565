package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFEvent;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that edits the label of a plug-in event shape, kept in the event's "Name"
 * attribute.
 */
public class JFPluginEventLabelDialog extends JDialog {

    private boolean m_isOKPressed = false;

    private JTextField m_labelFLD = new JTextField(30);
    private JButton m_okButton = new JButton();
    private JButton m_cancelButton = new JButton();

    public JFPluginEventLabelDialog(Frame parent) {
        super(parent, true);
        initComponents();
        getRootPane().setDefaultButton(m_okButton);
        pack();
    }

    /**
     * Shows the event's label and blocks until the dialog closes.
     *
     * @return the label typed, or, when it is left empty, the event's own text (the label a
     *         shape shows for an event without a name); the old label after Cancel or a window
     *         close; null when there is no event.
     */
    public String openEditLabelWindow(JFEvent event) {
        if (event == null) {
            return null;
        }
        String oldLabel = event.getAttribute("Name");
        m_labelFLD.setText(oldLabel);
        m_labelFLD.selectAll();
        m_isOKPressed = false;

        setVisible(true); // modal
        dispose();

        if (!m_isOKPressed) {
            return oldLabel;
        }
        String newLabel = m_labelFLD.getText().trim();
        if (newLabel.length() == 0) {
            newLabel = event.toString();
        }
        return newLabel;
    }

    private void initComponents() {
        setTitle(JFResourceBundle.getString("Edit_Label"));
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        JPanel labelPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(10, 10, 5, 5);
        labelPanel.add(new JLabel(JFResourceBundle.getString("Name_")), gc);
        gc.insets = new Insets(10, 5, 5, 10);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        labelPanel.add(m_labelFLD, gc);

        JPanel buttonPanel = new JPanel();
        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_isOKPressed = true;
                setVisible(false);
            }
        });
        m_cancelButton.setText(JFResourceBundle.getString("Cancel"));
        m_cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_isOKPressed = false;
                setVisible(false);
            }
        });
        buttonPanel.add(m_okButton);
        buttonPanel.add(m_cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(labelPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
}
