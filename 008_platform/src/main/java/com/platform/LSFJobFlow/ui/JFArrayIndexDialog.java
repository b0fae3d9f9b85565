/*
 * A dialog for editing a list of array index elements, each written as a start, a start-end range
 * or a start-end:step range, which it converts to and from a bracketed, comma-separated string
 * such as [1-5:2,8]. setIndex parses such a string into list entries and skips invalid elements.
 * The Add button checks the start, end and step fields and appends one entry. getIndex joins the
 * entries back into a string. checkArrayIndex is a static check of a whole string: it also rejects
 * elements that share a value, but only when variable substitution leaves the string unchanged.
 * Every number is parsed after JFUtility.substituteVariables is given the text of
 * Integer.MAX_VALUE.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This Class is index dialog GUI.
 * Use ActionListener to listen to the event from user and handle it.
 */
public 
class JFArrayIndexDialog extends JDialog 
                         implements ActionListener
{
	private JButton                        m_addButton;
	private JButton                        m_removeButton;
    private JButton                        m_okButton;
    private JButton                        m_cancelButton;
    private JList                          m_list;
    private DefaultListModel               m_model;
    private JTextField                     m_startField;
    private JTextField                     m_endField;
    private JTextField                     m_stepField;
    /**
     * Set to true by initGUI and changed only by setEditable; the OK button records a confirmation
     * only while this is true.
     */
    private boolean                        m_editable;
    /**
     * Set to true only by OK in editable mode and to false by Cancel, so the caller reads it after
     * the dialog is disposed.
     */
    private boolean                        m_isOkPressed;

    /**
     * Its decimal text is the parameter value for substitution, and a start equal to it skips
     * every end-before-start check.
     */
    private static final int               MAX_INT = Integer.MAX_VALUE;

    /**
     * One element as a start, end and step triple; checkArrayIndex builds these only to test
     * elements for shared values.
     */
    static class IndexItem
    {
        int m_start = 0;
        int m_end = 0;
        int m_step = 0;

        public IndexItem(int start, int end, int step)
        {
            m_start = start;
            m_end = end;
            m_step = step;
        }

        /**
         * Returns true when the two arithmetic sequences share a value. Both steps must be
         * positive or the loops never advance; checkArrayIndex ensures a step of at least 1.
         * Example: 1-10:3 gives 1,4,7,10 and 2-8:2 gives 2,4,6,8, which meet at 4, so true. 1-5:2
         * and 2-6:2 overlap in range but give 1,3,5 and 2,4,6, so false.
         */
        public boolean isDuplicate(IndexItem item)
        {
            int s = 0;
            int e = 0;
            int y = 0;
            
            //check two item's scopes
            if ( m_start > item.m_end  ||
                 m_end   < item.m_start  )
            {
                // Disjoint ranges cannot share a value, so the pairwise walk is skipped.
                return false;
            }

            //search for duplicate values
            for (s=m_start,e=m_end, y=item.m_start; s<=e; s+=m_step)
            {
                // Restarting at item.m_start for each s compares every value of this item with
                // every value of the other.
                for (y=item.m_start; y<=item.m_end; y+=item.m_step)
                {
                    // find duplicate
                    if (y == s) 
                    {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * The constructor of the class
     * @param frame Parent frame of the dialog
     */
    public JFArrayIndexDialog(JFrame frame) 
    {
        // A modal dialog, so show() blocks until OK or Cancel disposes it; after that the caller
        // can read isOkPressed and getIndex.
        super(frame, true);
        initGUI();
    }
    
    /**
     * The constructor of the class
     */
    public JFArrayIndexDialog() 
    {
        // Uses JDialog's default constructor, which gives a non-modal dialog with no owner.
        initGUI();
    }
    
    /**
     * Init GUI for the dialog
    */
    
    public void initGUI()
    {
        // Editable by default; callers change this with setEditable after construction.
        m_editable = true;
        getContentPane().setLayout(new BorderLayout());
        //create the jlist and put it in a scrollpane
        m_model = new DefaultListModel();
        m_list = new JList(m_model);
        // Uses fixed blue and white selection colours, ignores the focus flag and shows each
        // entry's stored string as it is.
        m_list.setCellRenderer(new DefaultListCellRenderer()
        {
        	public Component getListCellRendererComponent(JList list,
        												  Object value,
        												  int index,
        												  boolean isSelected,
        												  boolean cellHasFocus)
        	{
        		this.setBackground( isSelected ? Color.blue : Color.white );
        		this.setForeground( isSelected ? Color.white : Color.black );
        		this.setText( value.toString() );
        		return this;
        	}
        });
        
        JScrollPane sp = new JScrollPane(m_list);
        //create the buttons
        JPanel buttons = new JPanel(new GridLayout(8, 1));
        // The side panel's eight grid rows are filled in order by two buttons, three struts and
        // three label-and-field rows, so adding a component changes the grid.
        m_addButton = new JButton(JFResourceBundle.getString("Add"));
        m_addButton.setSize(new Dimension(90, 30));
        m_addButton.addActionListener(this);
        m_removeButton = new JButton(JFResourceBundle.getString("Remove"));
        m_removeButton.setSize(new Dimension(90, 30));
        m_removeButton.addActionListener(this);
        buttons.add(m_addButton);
        buttons.add(m_removeButton);
        //add 3 struts to align buttons to the top
        for(int i=0; i<3; i++)
        	buttons.add(Box.createHorizontalStrut(50));
        //create the 3 text field
        JPanel startPanel = new JPanel(new GridLayout(1, 2));
        JPanel endPanel = new JPanel(new GridLayout(1, 2));
        JPanel stepPanel = new JPanel(new GridLayout(1, 2));
        JLabel startLabel = new JLabel(JFResourceBundle.getString("Start_"), SwingConstants.RIGHT);
        startLabel.setSize(new Dimension(50,20));
        m_startField = new JTextField("", 5);
        m_startField.setToolTipText(JFResourceBundle.getString("JFArrayIndexDialog$TIP_startFLD"));
        //Accessibility associate TextField with the display Label.
        startLabel.setLabelFor(m_startField);
        // The accessible name is the visible label text and the description is the tooltip, so
        // assistive tools announce the same wording; the end and step fields repeat this pattern.
        m_startField.getAccessibleContext().setAccessibleName(startLabel.getText());
        m_startField.getAccessibleContext().setAccessibleDescription(m_startField.getToolTipText());
        
        JLabel endLabel = new JLabel(JFResourceBundle.getString("End_"), SwingConstants.RIGHT);
        endLabel.setSize(new Dimension(50,20));
        m_endField = new JTextField("", 5);
        m_endField.setToolTipText(JFResourceBundle.getString("JFArrayIndexDialog$TIP_endFLD"));
        //Accessibility associate TextField with the display Label.
        endLabel.setLabelFor(m_endField);
        m_endField.getAccessibleContext().setAccessibleName(endLabel.getText());
        m_endField.getAccessibleContext().setAccessibleDescription(m_endField.getToolTipText());
        
        JLabel stepLabel = new JLabel(JFResourceBundle.getString("Step_"), SwingConstants.RIGHT);
        stepLabel.setSize(new Dimension(50,20));
        m_stepField = new JTextField("", 5);
        m_stepField.setToolTipText(JFResourceBundle.getString("JFArrayIndexDialog$TIP_stepFLD"));
        //Accessibility associate TextField with the display Label.
        stepLabel.setLabelFor(m_stepField);
        m_stepField.getAccessibleContext().setAccessibleName(stepLabel.getText());
        m_stepField.getAccessibleContext().setAccessibleDescription(m_stepField.getToolTipText());
        
        startPanel.add(startLabel);
        startPanel.add(m_startField);
        endPanel.add(endLabel);
        endPanel.add(m_endField);
        stepPanel.add(stepLabel);
        stepPanel.add(m_stepField);
        buttons.add(startPanel);
        buttons.add(endPanel);
        buttons.add(stepPanel);
        //create buttons for dialog
        JPanel panel3 = new JPanel();
        m_okButton = new JButton(JFResourceBundle.getString("OK"));
        m_okButton.addActionListener(this);
        m_cancelButton = new JButton(JFResourceBundle.getString("Cancel"));
        m_cancelButton.addActionListener(this);
        panel3.add(m_okButton);
        panel3.add(m_cancelButton);
        //add components to form
        getContentPane().add(new JLabel(JFResourceBundle.getString("Index_s_List") + ": "), BorderLayout.NORTH);
        getContentPane().add(sp, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.EAST);
        getContentPane().add(panel3, BorderLayout.SOUTH);
        setTitle(JFResourceBundle.getString("JobArrayIndexExpression$TITLE"));
        pack();
        setResizable(false);
        
        // The text fields have no action listeners, so pressing Enter in one triggers OK rather
        // than Add.
        getRootPane().setDefaultButton(m_okButton);
    }
    
    /**
     * A utility method to add component to the panel.
     */
    public void addComp(Component comp, 
    					JPanel panel, 
    					GridBagConstraints gbc, 
    					int x, 
    					int y,
                        int w, 
                        int h) 
    {
        // Changes the caller's constraints object, so any other settings on it carry over to later
        // calls that share it.
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        panel.add(comp, gbc);
    }

    /**
    * This is the implementation the ActionListener interface,
    * which catches both the 'add' and 'remove' buttons' events.
    */
    public void actionPerformed(ActionEvent e)
    {        
    	// Handles all four buttons by comparing the event source; each button has this dialog as
    	// its listener.
    	if(e.getSource() == m_addButton)
    	{
            String start = null;
            String end = null;
            String step = null;
            String value = null;
            start = m_startField.getText().trim();
            end = m_endField.getText().trim();
            step = m_stepField.getText().trim();
            String maxInt = new Integer(MAX_INT).toString();
            
            try
            {
                int s = 0;
                int e2 = -1;
                int v = -1;
                // The start must parse as a positive int after substitution. Any failure throws,
                // and the catch below turns it into an error message.
                s = Integer.parseInt(substituteVariables(start, maxInt));
                if (s <= 0)
                {
                    throw new Exception();
                }
                // The entry keeps the text as typed, not the substituted number. For example,
                // start 3, end 9 and step 2 become "3-9:2".
                value = start;
                
                if (end != null && !end.equals(""))
                {
                    e2 = Integer.parseInt(substituteVariables(end, maxInt));
                    // The end may not be below the start unless the start is MAX_INT. Since the
                    // start is positive, an accepted end is positive too.
                    if (s != MAX_INT && e2 < s)
                    {
                        throw new Exception();
                    }
                    value = value + "-" + end;
                }
                
                // A step is accepted only with an end, because "start:step" is not a valid form.
                if (step != null && !step.equals(""))
                {
                    if (end == null || end.equals(""))
                    {
                        throw new Exception();
                    }
                    v = Integer.parseInt(substituteVariables(step, maxInt));
                    if (v <= 0)
                    {
                        throw new Exception();
                    }
                    value = value + ":" + step;
                }
            }
            catch(Exception ex)
            {
                // Shows the error and keeps the field contents, so the user can correct them;
                // nothing is added.
                JFUtility.showAppErrorMsg(this, JFResourceBundle.getString("JFArrayIndexDialog$ERR_InvalidIndexExpr"));
                return;
            }

    		// Entries are not checked here for repeats or shared values; checkArrayIndex does
    		// that.
    		m_model.addElement(value);
        	reset();
        }
    	else if(e.getSource() == m_removeButton)
    	{
    		// Nothing selected gives an empty array, so the loop does nothing.
    		Object[] selections = m_list.getSelectedValues();
    		if(selections == null)
    			return;
    		for(int i=0; i<selections.length; i++)
    		{
    			// removeElement removes the first equal string. If two identical entries are both
    			// selected, each pass removes one of them.
    			m_model.removeElement(selections[i]);
    		}
    	}
    	else if(e.getSource() == m_okButton)
        {
            // Without editing rights OK only closes the dialog and leaves the flag as it was.
            if (m_editable == true)
            {
                m_isOkPressed = true;
            }
    		dispose();
        }
    	else if(e.getSource() == m_cancelButton)
        {
            m_isOkPressed = false;
    		dispose();
        }
    }
    
    /**
     * @return index expression in the form of [x-y:z,a]
     */
    public String getIndex()
    {
    	// Example: entries "1-5" and " 8" give "[1-5,8]", because each entry is trimmed before the
    	// comma is added.
    	String result = "[";
    	String elem;
    	for(int i=0; i<m_model.size(); i++)
    	{
    		elem = (String)m_model.elementAt(i);
    		elem = elem.trim();
    		result = result + elem + ",";
    	}
    	// An empty list gives an empty string, not "[]".
    	if(result.equals("["))
    		return "";
    	// Drops the trailing comma before closing the bracket.
    	result = result.substring(0, result.length() - 1) + "]";
    	return result;
    }
    
    /**
     * Set the index expression.
     * @param index in the form of [x-y:z,a] 
     */
    public void setIndex(String index)
    {
        String elem = null;
        // The list is cleared first, so input that is not bracketed leaves the dialog empty.
        m_model.removeAllElements();
       
        if (index.length() < 2)
        {
            return;
        }
        
        // The whole string must be wrapped in square brackets; no trimming is done before this
        // check.
        if (index.charAt(0) != '[' || index.charAt(index.length()-1) != ']')
        {
            return;
        }
        
        index = index.substring(1,index.length()-1);
        String maxInt = new Integer(MAX_INT).toString();
        // StringTokenizer skips empty tokens, so "[1,,2]" loads two entries here, although
        // checkArrayIndex rejects it.
        StringTokenizer tokenizer = new StringTokenizer(index,",");
        
        //check each index element
        while (tokenizer.hasMoreTokens())
        {
            try
            {
                // Each element is checked on its own; a failure skips only that element through
                // continue, and the rest still load.
                elem = tokenizer.nextToken();
                // for the elem index in the form of "X"
                if (elem.indexOf("-") == -1)
                {
                    String start = elem.trim();
                    int st = Integer.parseInt(substituteVariables(start, maxInt));
                    if (st <= 0)
                    {
                        throw new Exception();
                    }
                    elem = start;
                }
                else if (elem.indexOf(":") == -1)
                {
                    // for the elem index in the form of "X-Y"
                    String start = elem.substring(0, elem.indexOf("-"));
                    // Everything after the first "-" is the end, so "2-4-6" fails to parse and is
                    // skipped.
                    String end   = elem.substring(elem.indexOf("-")+1, elem.length());
                    start = start.trim();
                    end   = end.trim();
                    int st = Integer.parseInt(substituteVariables(start, maxInt));
                    int ed = Integer.parseInt(substituteVariables(end, maxInt));
                    if (st <= 0 || ed <= 0)
                    {
                        throw new Exception();
                    }
                    if ( (st != MAX_INT) && (ed < st) )
                    {
                        throw new Exception();
                    }
                    // The entry is rebuilt from the trimmed text, so " 2 - 6 " is stored as "2-6".
                    elem = start + "-" + end;
                }
                else
                {
                    // for the elem index in the form of "X-Y:Z"
                    String start = elem.substring(0, elem.indexOf("-"));
                    // Uses the first "-" and the first ":". In "3:1-5" the colon comes first, so
                    // substring(4,1) throws and the element is skipped.
                    String end   = elem.substring(elem.indexOf("-")+1, elem.indexOf(":"));
                    String step  = elem.substring(elem.indexOf(":")+1, elem.length());
                    
                    start = start.trim();
                    end   = end.trim();
                    step  = step.trim();
                    
                    int st = Integer.parseInt(substituteVariables(start, maxInt));
                    int ed = Integer.parseInt(substituteVariables(end, maxInt));
                    int sp = Integer.parseInt(substituteVariables(step, maxInt));
                    if (st <= 0 || ed <= 0 || sp <= 0)
                    {
                        throw new Exception();
                    }
                    if ( (st != MAX_INT) && (ed < st) )
                    {
                        throw new Exception();
                    }
                    elem = start + "-" + end + ":" + step;
                }
                
                if (elem == null)
                {
                    throw new Exception();
                }
                
                m_model.addElement(elem);
                elem = null;
            }
            catch(Exception e)
            {
                continue;
            }
        }
        
        // Clears the input fields so they do not hold text from an earlier edit.
        reset();
    }
    
    private static String substituteVariables(String value, String paramValue)
    {
        // Every parse in this class passes through here, with null as the middle argument and
        // MAX_INT's text as the value.
        return JFUtility.substituteVariables(value,null,paramValue);
    }
    
    /**
     * @param index in the form of [x-y:z,a] 
     */
    public static void checkArrayIndex(String index) throws Exception
    {
        if (index == null)
        {
            // Null throws an exception with no message; every other failure carries the localized
            // invalid-expression text.
            throw new Exception();
        }

        String resolvedIndex = null;
        boolean isDup = false;
        
        resolvedIndex = substituteVariables(index, new Integer(MAX_INT).toString());
		// The shared-value check further down runs only when this is true, that is, when
		// substitution returned an identical string.
		isDup = (index.equals(resolvedIndex));
        
        if (resolvedIndex.length() < 2)
        {
            throw new Exception(JFResourceBundle.getString("JFArrayIndexDialog$ERR_InvalidIndexExpr"));
        }
        
        if (resolvedIndex.charAt(0) != '[' || resolvedIndex.charAt(resolvedIndex.length()-1) != ']')
        {
            throw new Exception(JFResourceBundle.getString("JFArrayIndexDialog$ERR_InvalidIndexExpr"));
        }
        
        resolvedIndex = resolvedIndex.substring(1,resolvedIndex.length()-1).trim();
        
        // Rejects an empty list such as "[]" or "[  ]".
        if (resolvedIndex.length() <= 0)
        {
            throw new Exception(JFResourceBundle.getString("JFArrayIndexDialog$ERR_InvalidIndexExpr"));
        }
        
        // Counts commas and compares the count with the number of tokens, which rejects empty
        // elements. "[1,,3]" has two commas but two tokens, and 2+1 is not 2, so it fails. A
        // leading or trailing comma fails the same way.
        int tokens = 0;
        
        int max = resolvedIndex.length();
        for (int i = 0; i < max; i++)
        {
            if (resolvedIndex.charAt(i) == ',')
            {
                ++ tokens;
            }
        }
        
        StringTokenizer tokenizer = new StringTokenizer(resolvedIndex,",");
        
        if (tokens + 1 != tokenizer.countTokens())
        {
            throw new Exception (JFResourceBundle.getString("JFArrayIndexDialog$ERR_InvalidIndexExpr"));
        }
        
        String elem = null;
        
        try
        {
        	int start   = 0;
        	int end     = 0;
        	int step    = 0;
            // Collects the items accepted so far, so each new item is tested against all earlier
            // ones.
            ArrayList list = new ArrayList(3);
        	while (tokenizer.hasMoreTokens())
        	{
        		elem = tokenizer.nextToken();
        		
        		if (elem.indexOf("-") == -1)
        		{
        			// These elements were already substituted as a whole string, so they are
        			// parsed directly with no further substitution.
        			start = Integer.parseInt(elem.trim());
        			if(start <= 0) {
        			    throw new Exception();
        			}
        			
        			// A single value is stored as a one-value range with step 1, so the overlap
        			// test treats it like any other range.
        			end  = start;
        			step = 1;
        		}
        		else if (elem.indexOf(":") == -1)
        		{
        			String temp1 = elem.substring(0, elem.indexOf("-"));
        			String temp2 = elem.substring(elem.indexOf("-")+1, elem.length());
        			temp1 = temp1.trim();
        			temp2 = temp2.trim();
        			start = (Integer.parseInt(temp1));
        			end   = (Integer.parseInt(temp2));
        			if(start <= 0 || end <= 0)
        			    throw new Exception();
        			
        			if ( (start != MAX_INT) && (end < start) )
        			    throw new Exception();
        			step = 1;
        		}
        		else
        		{
        			String temp1 = elem.substring(0, elem.indexOf("-"));
        			String temp2 = elem.substring(elem.indexOf("-")+1, elem.indexOf(":"));
        			String temp3 = elem.substring(elem.indexOf(":")+1, elem.length());
        			temp1 = temp1.trim();
        			temp2 = temp2.trim();
        			temp3 = temp3.trim();
        			start = (Integer.parseInt(temp1));
        			end   = (Integer.parseInt(temp2));
        			step  = (Integer.parseInt(temp3));
        			// The step must be at least 1, which keeps IndexItem.isDuplicate's loops
        			// advancing.
        			if(start <= 0 || end <= 0 || step < 1)
        			    throw new Exception();
        			
        			if ( (start != MAX_INT) && (end < start) )
        			    throw new Exception();
        		}
                
                if (isDup)
                {
                    IndexItem item = new IndexItem(start,end,step);
                    
                    int max1 = list.size();
                    for (int i = 0; i < max1; i++)
                    {
                        // Any shared value with an earlier element rejects the whole string. For
                        // example, "[1-5,3]" fails because both contain 3.
                        if (item.isDuplicate((IndexItem)list.get(i)))
                        {
                            throw new Exception();
                        }
                    }
                    
                    list.add(item);
                }
        	}
        }
        catch(Exception ex)
        {
            // Every failure in parsing, in a substring call or in the overlap check leaves with
            // the same localized message.
            throw new Exception (JFResourceBundle.getString("JFArrayIndexDialog$ERR_InvalidIndexExpr"));
        }
    }
    
    /**
     * If it is set to false, then the dialog, as a single-information
     * showing dialog, is just to display index values.
     * Add button is disabled. If it is set to true (the default value), then
     * the dialog also has the ability to edit index.
     */
    public void setEditable(boolean editable)
    {
        // Read-only mode also disables OK, Add, Remove and the list, so Cancel is the only button
        // left to close the dialog.
        m_editable = editable;
        m_startField.setEnabled(editable);
        // With opaque set to false the disabled fields let the panel background show through.
        m_startField.setOpaque(editable);
        m_endField.setEnabled(editable);
        m_endField.setOpaque(editable);
        m_stepField.setEnabled(editable);
        m_stepField.setOpaque(editable);
        m_addButton.setEnabled(editable);
        m_removeButton.setEnabled(editable);
        m_okButton.setEnabled(editable);
        m_list.setEnabled(editable);
    }

    /**
     * Reset the text of the 'start', 'end', and 'step' fields.
     */
    public void reset()
    {
        // Called after a successful Add and at the end of setIndex.
        m_startField.setText("");
        m_endField.setText("");
        m_stepField.setText("");
    }
    
    /**
     * Is OK button pressed
     * @return true if OK button pressed
     */
    public boolean isOkPressed()
    {
        return m_isOkPressed; 
    }
    
    public static void main(String[] args) 
    {
        // Uses the constructor with no owner, so the dialog is non-modal; the fixed 300 by 300
        // size replaces the size set by pack.
        JFArrayIndexDialog myDialog = new JFArrayIndexDialog();
        myDialog.setSize(300, 300);  
        myDialog.show();
    }
}
