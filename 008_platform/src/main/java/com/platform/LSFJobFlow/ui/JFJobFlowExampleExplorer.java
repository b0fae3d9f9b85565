/*
 * Shows a modal picker of example job flows and reports which one the user chose. The constructor
 * builds the name list, description area and Open/Cancel buttons once. Each showOpenDialog call
 * moves these shared components into a new modal JDialog and blocks until Open, Cancel or closing
 * the window hides it. It then disposes the dialog and returns APPROVE_OPTION, CANCEL_OPTION or
 * ERROR_OPTION. A list position serves as the JFExampleResourceBundle index for both the
 * description and the example's file name.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JFJobFlowExampleExplorer extends JDialog
        implements ListSelectionListener, ActionListener {

    static final String EXAMPLE_FILE_SUFFIX = ".xml";
    static final String EXAMPLE_OPEN_BUTTON_CMD = "OPEN";
    static final String EXAMPLE_CANCEL_BUTTON_CMD = "CANCEL";
    
    public static final int CANCEL_OPTION = 1;
    public static final int APPROVE_OPTION = 0;
    public static final int ERROR_OPTION = -1;
    
    private JSplitPane splitPanel;
    private JList nameList;
    private JTextArea descriptionArea;
    private JButton openButton;
    private JButton cancelButton;
    private JPanel descriptionPanel;
    private JPanel buttonPanel;
    
    private JDialog dialog = null;
    private String selectedExample = null;
    /**
     * Reset at the start of each showOpenDialog, so an earlier result never carries over. Only the
     * Open and Cancel actions and the window-closing handler change it.
     */
    private int returnValue = ERROR_OPTION;
    private String exampleDir = "";
    
    /**  Creates new form JFJobFlowExampleExplorer */
    public JFJobFlowExampleExplorer() {
          initComponents();
          String jsHome = System.getProperty("JS_HOME");
          String jsVersion = System.getProperty("JS_VERSION");
          if ((jsHome == null) || (jsVersion == null))
              return;
          // With JS_HOME=H and JS_VERSION=V this gives H/V/examples/flowdefs, using the platform
          // separator. If either property is unset, exampleDir stays empty and the example path
          // starts with a bare separator.
          exampleDir = jsHome + File.separator + jsVersion + File.separator
                  + "examples" + File.separator + "flowdefs";
    }
    
     public void valueChanged(ListSelectionEvent listSelectionEvent) 
     {
        JList jlist = (JList) listSelectionEvent.getSource();
        int index = jlist.getSelectedIndex();
        if (index == -1)
            return;
        // The list was filled in getExampleNames order, so the selected position is the index the
        // bundle uses for descriptions. A null description keeps the previous text, and resetting
        // the caret scrolls back to the first line.
        String message = JFExampleResourceBundle.getDescriptionString(index);
        if (message != null) 
        {
                descriptionArea.setText(message);
                descriptionArea.setCaretPosition(0);
        } 
     }
     
    public int showOpenDialog(Component parent) throws HeadlessException 
    {
        dialog = createDialog(parent);
        dialog.addWindowListener(new WindowAdapter() 
        {
            public void windowClosing(WindowEvent e) 
            {
                    returnValue = CANCEL_OPTION;
            }
        });
        // show blocks here until actionPerformed hides the modal dialog or the window is closed.
        returnValue = ERROR_OPTION;
        dialog.show();
        dialog.removeAll();
        dialog.dispose();
        // Cleared so that a later actionPerformed finds no dialog to hide.
        dialog = null;
        return returnValue;
    }

     public String getSelectedExample() 
     {
        return selectedExample;
     }

    /**
     * The parent must be a Frame, a Dialog or null, since anything else fails the Dialog cast.
     * Adding splitPanel and buttonPanel takes them from any container that held them before. Enter
     * triggers Open.
     */
    private JDialog createDialog(Component parent) throws HeadlessException
    {
        JDialog d;
        if (parent instanceof Frame) {
                d = new JDialog((Frame)parent, JFResourceBundle.getString("JFJobFlowExampleExplorer$TITLE_dialog"), true);
        } 
        else {
                d = new JDialog((Dialog)parent, JFResourceBundle.getString("JFJobFlowExampleExplorer$TITLE_dialog"), true);
        }
        d.setComponentOrientation(this.getComponentOrientation());
        d.setResizable(true);
        Container contentPane = d.getContentPane();
        contentPane.setLayout(new BorderLayout());
        
        // Add the splitter pane to the contentPane
        contentPane.add(splitPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        d.getRootPane().setDefaultButton(openButton);
        
        d.pack();
        d.setLocationRelativeTo(parent);
        return d;
    }

    public void actionPerformed(ActionEvent actionEvent) 
    {
        if (EXAMPLE_OPEN_BUTTON_CMD.equals(actionEvent.getActionCommand())) 
        {
                // If nothing is selected or the entry has no file name, the method returns without
                // hiding, so the dialog stays open.
                int index = nameList.getSelectedIndex();
                if (index == -1)
                    return;
                String example = JFExampleResourceBundle.getExampleName(index);
                if (example == null)
                    return;
                    // Example: name foo with exampleDir D gives D/foo.xml. selectedExample is
                    // never cleared, so it is meaningful only after APPROVE_OPTION.
                    selectedExample = exampleDir + File.separator + example + EXAMPLE_FILE_SUFFIX;
                    returnValue = APPROVE_OPTION;
        } 
        else if (EXAMPLE_CANCEL_BUTTON_CMD.equals(actionEvent.getActionCommand())) 
        {
                returnValue = CANCEL_OPTION;
        }
        if (dialog != null) 
        {
           dialog.setVisible(false);
        }
     }

    private void initComponents(){
        descriptionArea = new JTextArea();
        Font labelFont = UIManager.getFont("Label.font");
        descriptionArea.setFont(labelFont);
        descriptionArea.setEditable(false);
        descriptionArea.setOpaque(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        JScrollPane descriptionArea_ScrollPane = new JScrollPane(descriptionArea,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        descriptionPanel = new JPanel();
        descriptionArea_ScrollPane.setBorder(BorderFactory.createTitledBorder(JFResourceBundle.getString("JFJobFlowExampleExplorer$MSG_descriptionPanel")));
        
        DefaultListModel listModel = new DefaultListModel();
        
        // Adds one title per example in the bundle's enumeration order. valueChanged and
        // actionPerformed rely on this order for their index lookups.
        Enumeration enumeration = JFExampleResourceBundle.getExampleNames();
        while (enumeration.hasMoreElements()) {
                String className = (String) enumeration.nextElement();
                listModel.addElement(JFExampleResourceBundle.getTitleString(className));
        }
        nameList = new JList(listModel);
        nameList.setFont(nameList.getFont().deriveFont(Font.PLAIN));
        nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nameList.addListSelectionListener(this);
        // Selecting the first entry after the listener is registered fills the description at
        // once. With an empty list, JList ignores the call.
        nameList.setSelectedIndex(0);
        JScrollPane nameListScrollPane = new JScrollPane(nameList,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        nameListScrollPane.setBorder(BorderFactory.createTitledBorder(JFResourceBundle.getString("JFJobFlowExampleExplorer$MSG_nameListPanel")));
        splitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, nameListScrollPane, descriptionArea_ScrollPane);
        // The name list gets 40 percent of any extra height when the split pane is resized.
        splitPanel.setResizeWeight(0.4D);
        splitPanel.setBorder(BorderFactory.createEtchedBorder(1));
        splitPanel.setPreferredSize(new Dimension(660, 440));
        
        cancelButton = new JButton(JFResourceBundle.getString("JFJobFlowExampleExplorer$MSG_cancelButton"));
        cancelButton.setActionCommand(EXAMPLE_CANCEL_BUTTON_CMD);
        cancelButton.addActionListener(this);
        
        openButton = new JButton(JFResourceBundle.getString("JFJobFlowExampleExplorer$MSG_openButton"));
        openButton.setActionCommand(EXAMPLE_OPEN_BUTTON_CMD);
        openButton.addActionListener(this);
        
        getRootPane().setDefaultButton(openButton);
        buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(openButton);
        buttonPanel.add(cancelButton);
    }

}
