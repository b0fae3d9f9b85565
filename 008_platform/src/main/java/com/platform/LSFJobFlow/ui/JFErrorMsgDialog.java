/*
 * Shows a modal error dialog with an icon, a wrapped read-only message, an OK button and, only for
 * JFException instances, a details toggle that reveals the exception's toString text in a scroll
 * pane underneath. Both constructors first call initComponents to build a three-row grid-bag
 * layout: the message row, the button row and the details row. They then fill in the text, decide
 * which parts are visible and pack again so the window fits only what is shown. OK and the window
 * close box both hide and dispose the dialog.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** 
 * A generic dialog to display error messages.
 */
public class JFErrorMsgDialog extends JDialog {

    /**
     * Widgets are created in initComponents; the constructors only set their text and visibility
     * afterwards, so initComponents must run first.
     */
    private JPanel         m_briefPanel;
    private JLabel         m_iconLabel;
    private JTextArea      m_briefTA;
    private JPanel         m_cmdPanel;
    private JButton        m_okButton;
    private JButton        m_detailButton;
    private JScrollPane    m_detailPane;
    private JTextArea      m_detailTA;
    
    /**
     * Create a new error dialog with a given error message
     */
    public JFErrorMsgDialog (Frame parent, String errMsg) {
        // Modal, so making the dialog visible blocks the caller until OK or close disposes it.
        super (parent, true);
        initComponents ();
        // allow "enter" to OK button
        getRootPane ().setDefaultButton (m_okButton);
        // The title comes from the app.name system property and falls back to "Error" when that
        // property is unset.
        setTitle (System.getProperty("app.name", "Error"));
        m_briefTA.setText(errMsg);
        // A plain message has no detail text, so both the details button and its pane stay hidden.
        m_detailButton.setVisible(false);
        m_detailPane.setVisible(false);
        // Packing again after the visibility changes sizes the window to the visible rows only.
        pack();
    }
    
    /**
     * Create a new error dialog for a given exception
     */
    public JFErrorMsgDialog (Frame parent, Exception e) {
        super (parent, true);
        initComponents ();
        setTitle (System.getProperty("app.name", "Error"));
        m_briefTA.setText(e.getMessage());
        // Only JFException gets expandable details, filled from its toString; any other exception
        // shows just its message.
        if (e instanceof JFException) {
            m_detailButton.setVisible(true);
            m_detailTA.setText(e.toString());
        } else {
            m_detailButton.setVisible(false);
        }
        // Details always start collapsed, and m_detailButtonActionPerformed expands them.
        m_detailPane.setVisible(false);
        pack();
    }
            
    /**
     * Builds the content pane as a grid: row 0 holds the icon and message, row 1 the OK and
     * details buttons, and row 2 the detail scroll pane.
     */
    private void initComponents() {
        m_briefPanel = new JPanel();
        m_iconLabel = new JLabel();
        m_briefTA = new JTextArea();
        m_cmdPanel = new JPanel();
        m_okButton = new JButton();
        m_detailButton = new JButton();
        m_detailPane = new JScrollPane();
        m_detailTA = new JTextArea();

        getContentPane().setLayout(new GridBagLayout());

        setResizable(false);
        addWindowListener (new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        m_briefPanel.setLayout(new GridBagLayout());

        // The icon is loaded from the classpath relative to the root of this package tree.
        m_iconLabel.setIcon(new ImageIcon (getClass().getResource(
                "/com/platform/LSFJobFlow/ui/resources/errorIcon.gif")));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        m_briefPanel.add(m_iconLabel, gridBagConstraints2);

        // The gray background, the non-opaque setting and selection and disabled colours matching
        // the background make the text area blend into the panel, so selected text shows no
        // visible highlight.
        m_briefTA.setBackground(new Color(204, 204, 204));
        // Fifty columns fixes the preferred width, so long messages wrap at word boundaries
        // instead of widening the dialog.
        m_briefTA.setColumns(50);
        m_briefTA.setEditable(false);
        m_briefTA.setLineWrap(true);
        m_briefTA.setWrapStyleWord(true);
        m_briefTA.setBorder(null);
        m_briefTA.setDisabledTextColor(new Color(204, 204, 204));
        m_briefTA.setSelectionColor(new Color(204, 204, 204));
        m_briefTA.setOpaque(false);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        m_briefPanel.add(m_briefTA, gridBagConstraints2);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(m_briefPanel, gridBagConstraints1);

        m_okButton.setText(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });
        m_cmdPanel.add(m_okButton);

        m_detailButton.setText(JFResourceBundle.getString("Show_Details"));
        m_detailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_detailButtonActionPerformed(evt);
            }
        });
        m_cmdPanel.add(m_detailButton);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        getContentPane().add(m_cmdPanel, gridBagConstraints1);

        // The detail pane gets a maximum height hint of 60 pixels with unlimited width.
        m_detailPane.setMaximumSize(new Dimension(32767, 60));
        
        m_detailTA.setBackground(new Color(204, 204, 204));
        m_detailTA.setColumns(30);
        m_detailTA.setEditable(false);
        m_detailTA.setWrapStyleWord(true);
        m_detailTA.setDisabledTextColor(new Color(204, 204, 204));
        m_detailTA.setSelectionColor(new Color(204, 204, 204));
        m_detailTA.setOpaque(false);
        m_detailPane.setViewportView(m_detailTA);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        getContentPane().add(m_detailPane, gridBagConstraints1);

        // This pack sizes the full layout; each constructor packs again after hiding the parts it
        // does not use.
        pack();
    }

    /**
     * Hiding and then disposing releases the window and ends the modal wait in the code that
     * opened it.
     */
    private void m_okButtonActionPerformed (ActionEvent evt) {
        setVisible(false);
        dispose();
    }
    
    /**
     * Flips the details row on and off and re-packs, because the dialog is not user-resizable and
     * would otherwise keep its old size.
     */
    private void m_detailButtonActionPerformed (ActionEvent evt) {
        m_detailPane.setVisible(!m_detailPane.isVisible());
        pack();
    }

    /** Closes the dialog */
    final void closeDialog (WindowEvent evt) {
        setVisible (false);
        dispose();
    }
}
