/*
 * Provides an editor panel for a calendar that is defined as a combination of other calendars,
 * written as an expression. The user double-clicks calendar names and operator words to append
 * them to a text field. The constructor and refresh turn the stored expression into readable
 * words, and getCalendarDef turns the words back into symbols (&&, ||, !), wrapped in parentheses.
 * Edits set the inherited dirty flag, and the caller hears about them through the registered
 * ActionListener. While m_refreshMode is set, refresh can reload text without marking the screen
 * dirty, and it does nothing once the screen is dirty.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCalendar;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JFMergeCalendar
        extends JFCalendarScreen
        implements ActionListener, MouseListener, CaretListener, DocumentListener
{
    private JList definitionList, operatorsList, ownerList;
    private JTextField combineField;
    private JFDescriptionPane descriptionField;
    private JButton viewButton;
    
    /**
     * Source calendars come from the caller; data and owner record their names and owners in the
     * same order as the list rows.
     */
    private Vector listOfCalendars, data, owner;
    /**
     * The two models are parallel: row i of nameListModel and row i of ownerListModel describe the
     * same calendar, so every add or remove must touch both at the same index.
     */
    private DefaultListModel ownerListModel, nameListModel;
    
    /**
     * Receives an ActionEvent with command "internalFrame" whenever the user edits the expression
     * or picks a list entry.
     */
    private ActionListener actionListener = null;
    private CaretListener  caretListener  = null;
    
    private JFCalendar cal;
    private boolean isNew = false;
    private String m_currentUserName;
    public JFMergeCalendar(JFCalendar cal, Vector listOfCalendars,
        boolean allowEdit) {
        super(allowEdit);
        // A missing calendar is replaced by an empty one with name "", so the rest of the class
        // never has to check cal for null.
        if (cal == null) {
            this.cal = new JFCalendar("", null, null, null);
        } else {
            this.cal = cal;
        }
        m_currentUserName = JFLoginManager.getUserName();
        this.listOfCalendars = listOfCalendars;
        initGUI();
        if (!getAllowEdit()) {
            disableButton();
        }
        // The screen starts clean after the widgets are loaded; the new flag is raised only when
        // there is no stored expression yet.
        setDirtyBit(false);
        if (this.cal.getExpression() == null ||
            this.cal.getExpression().equals("")) {
            setNewBit(true);
        }
    }
    
    /**
     * Builds three areas: a description and owner header, a centre area with the calendar list
     * beside the operator list, and a bottom text field that holds the expression.
     */
    private void initGUI() {
        JPanel descriptionPanel = new JPanel(new BorderLayout());
        descriptionPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), JFResourceBundle.getString("Calendar_Description")));
        String temp_description = null;
        if (cal.getDescription() != null) {
            temp_description = cal.getDescription();
        }
        descriptionPanel.add(Box.createRigidArea(new Dimension(500, 10)),
            BorderLayout.NORTH);
        
        JLabel descriptionLabel = new JLabel(JFMessage.LABEL_DESCRIPTION,
            SwingConstants.RIGHT);
        descriptionPanel.add(descriptionLabel, BorderLayout.WEST);
        
        descriptionField = new JFDescriptionPane();
        descriptionField.setXMLdoc(false);
        descriptionField.setText(temp_description);
        descriptionField.getDocument().addDocumentListener(this);
        descriptionField.setToolTipText(JFResourceBundle.getString("CalEditor$TIP_descriptionFLD"));
        
        JScrollPane descreptionFieldScrollPane
                = new JScrollPane(descriptionField);
        descreptionFieldScrollPane.setPreferredSize(new Dimension(550, 50));
        descriptionPanel.add(descreptionFieldScrollPane, BorderLayout.CENTER);
        descriptionPanel.add(Box.createHorizontalStrut(50),
            BorderLayout.EAST);
        
        String temp_owner = cal.getOwner();
        // A calendar that has no owner yet is shown as owned by the logged-in user.
        if (temp_owner == null || temp_owner.equals("")) {
            temp_owner = m_currentUserName;
        }
        JLabel ownerLabel
                = new JLabel(new StringBuffer()
                        .append(JFMessage.LABEL_OWNER)
                        .append(temp_owner).toString());
        ownerLabel.setPreferredSize(new Dimension(50, 30));
        descriptionPanel.add(ownerLabel, BorderLayout.SOUTH);
        
        JPanel newPanel = new JPanel(new BorderLayout());
        newPanel.add(descriptionPanel, BorderLayout.CENTER);
        JLabel newlabel = new JLabel(JFMessage.INSTRUCTION);
        newPanel.add(newlabel, BorderLayout.SOUTH);
        
        JLabel existingLabel = new JLabel(JFMessage.LABEL_EXISTING);
        JLabel ownerHeaderLabel = new JLabel(JFMessage.LABEL_OWNER);
        JLabel operatorsLabel = new JLabel(JFMessage.LABEL_OPERATORS);
        JSplitPane changePane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        JPanel panel1 = new JPanel();
        JPanel panel2 = new JPanel();
        JPanel panel3 = new JPanel();
        JPanel viewPanel = new JPanel();
        JPanel viewPanel1 = new JPanel(new GridLayout(1, 3));
        panel1.setLayout(new BorderLayout());
        panel2.setLayout(new BorderLayout());
        panel3.setLayout(new BorderLayout());
        panel1.setBorder(null);
        panel2.setBorder(null);
        panel3.setBorder(null);
        panel1.add(existingLabel, BorderLayout.NORTH);
        panel2.add(ownerHeaderLabel, BorderLayout.NORTH);
        panel3.add(operatorsLabel, BorderLayout.NORTH);
        
        data = new Vector();
        owner = new Vector();
        ownerListModel = new DefaultListModel();
        nameListModel = new DefaultListModel();
        
        // Fills both list models in step, in the order of listOfCalendars, so that a row index
        // picks the same calendar in each.
        for (int i = 0; i < listOfCalendars.size(); i ++) {
            
            
            JFCalendar calRec
                    = (JFCalendar)listOfCalendars.elementAt(i);
            data.add(calRec.getName());
            
            nameListModel.addElement(calRec.getName());
            ownerListModel.addElement(calRec.getOwner());
            
            
            owner.add(calRec.getOwner());
        }
        
        definitionList = new JList(nameListModel);
        definitionList.setVisibleRowCount(5);
        definitionList.addMouseListener(this);
        
        
        panel1.add(definitionList, BorderLayout.CENTER);
        
        ownerList = new JList(ownerListModel);
        ownerList.setVisibleRowCount(5);
        ownerList.addMouseListener(this);
        // The owner column is display only; only a double-click on the name list or the operator
        // list adds text.
        ownerList.setEnabled(false);
        
        panel2.add(ownerList, BorderLayout.CENTER);
        
        
        splitPane.setLeftComponent(panel1);
        splitPane.setRightComponent(panel2);
        splitPane.setDividerLocation(300);
        // The name and owner lists sit in one split pane inside a single scroll pane, so they
        // scroll together and their rows stay lined up; the zero-width divider hides the seam.
        splitPane.setDividerSize(0);
        splitPane.setBorder(null);
        
        JScrollPane definitionScroll = new JScrollPane(splitPane);
        JScrollBar bar = definitionScroll.getVerticalScrollBar();
        definitionScroll.setBorder(null);
        
        // The spaces around each word match the phrases convertToExpression searches for, so
        // picked operators convert back; " ( " and " ) " go through unchanged.
        String items[] = new String[]{" In common with ", " Plus ", " Not ", " ( ", " ) ", " Not in common with "};
        operatorsList = new JList(items);
        operatorsList.setVisibleRowCount(5);
        operatorsList.addMouseListener(this);
        JScrollPane operatorsScroll = new JScrollPane(operatorsList);
        bar = operatorsScroll.getVerticalScrollBar();
        operatorsScroll.setBorder(null);
        
        panel3.add(operatorsScroll, BorderLayout.CENTER);
        changePane.setLeftComponent(definitionScroll);
        changePane.setRightComponent(panel3);
        changePane.setDividerLocation(600);
        changePane.setDividerSize(10);
        
        
        JPanel bottomPanel = new JPanel(new GridLayout(2, 1));
        JPanel p = new JPanel();
        JPanel bottomPanel1 = new JPanel();
        JLabel reviseLabel = new JLabel(JFMessage.LABEL_COMBINE);
        // Null or one-character expressions are shown as they are; a longer one has its first and
        // last characters removed, e.g. "(A || B)" becomes "A || B", which is shown as "A  Plus
        // B".
        if (cal.getExpression() == null || cal.getExpression().length() < 2) {
            
            String temp = convertToDisplay(cal.getExpression());
            combineField = new JTextField(temp, 60);
            
        } else {
            // drop the enclosing parentheses of the stored expression
            String temp
                    = convertToDisplay(cal.getExpression()
                    .substring(1, cal.getExpression()
                    .length() - 1));
            combineField = new JTextField(temp, 60);
            
        }
        combineField.addCaretListener(this);
        
        reviseLabel.setLabelFor(combineField);
        combineField.getAccessibleContext().setAccessibleName(
                reviseLabel.getText());
        
        bottomPanel1.add(combineField);
        
        bottomPanel1.setBorder(null);
        JScrollPane progsTextScroll = new JScrollPane(bottomPanel1);
        
        bottomPanel.add(reviseLabel);
        bottomPanel.add(progsTextScroll);
        
        
        add(newPanel, BorderLayout.NORTH);
        add(changePane, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
        
        descriptionLabel.setLabelFor(descriptionField);
        descriptionField.getAccessibleContext().setAccessibleName(
                descriptionLabel.getText());
        descriptionField.getAccessibleContext().setAccessibleDescription(
                descriptionField.getToolTipText());
        
        
        reviseLabel.setLabelFor(combineField);
        combineField.getAccessibleContext().setAccessibleName(
                reviseLabel.getText());
        
    }
    
    /**
     * The owner list is left alone because it is always disabled; enableButton mirrors this set of
     * widgets.
     */
    private void disableButton() {
        
        descriptionField.setEnabled(false);
        descriptionField.setOpaque(false);
        definitionList.setEnabled(false);
        definitionList.setOpaque(false);
        operatorsList.setEnabled(false);
        operatorsList.setOpaque(false);
        
        combineField.setEnabled(false);
        combineField.setOpaque(false);
    }
    
    private void enableButton() {
        
        descriptionField.setEnabled(true);
        descriptionField.setOpaque(true);
        definitionList.setEnabled(true);
        definitionList.setOpaque(true);
        operatorsList.setEnabled(true);
        operatorsList.setOpaque(true);
        
        combineField.setEnabled(true);
        combineField.setOpaque(true);
    }
    
    /**
     * Matches on both name and owner, since two users can own calendars with the same name, and
     * removes the row from both models at the same index.
     */
    public void deleteCalendarFromList(JFCalendar calRec) {
        for (int i = 0; i < nameListModel.size(); i ++) {
            if (calRec.getName().equals(
                    (String)nameListModel.elementAt(i)) &&
                    calRec.getOwner().equals(
                    (String)ownerListModel.elementAt(i))) {
                        nameListModel.removeElementAt(i);
                        ownerListModel.removeElementAt(i);
                    }
        }
    }
    
    public void addCalendarToList(JFCalendar calRec) {
        
        // Keeps only the text before the first "@", e.g. "cal1@bob" is listed as "cal1". The name
        // must contain a character other than "@", because nextToken throws otherwise.
        StringTokenizer st = new StringTokenizer(
            calRec.getName(), "@");
        String name = st.nextToken();
        nameListModel.addElement(name);
        ownerListModel.addElement(calRec.getOwner());
    }
    
    public void removeAllCalendar() {
        
        nameListModel.removeAllElements();
        ownerListModel.removeAllElements();
    }
    
    
    /**
     * The order matters: " Not in common with " contains "Not ", so it must be replaced first, or
     * it would turn into "! in common with". Example: "A Not in common with B" becomes "A &&! B".
     */
    private String convertToExpression
            (String text) {
        String s;
        s = replaceString(text, " Not in common with ", " &&! ");
        s = replaceString(s, " Plus ", " || ");
        s = replaceString(s, "Not ", "! ");
        s = replaceString(s, " In common with ", " && ");
        
        return s;
    }
    
    /**
     * "&&!" must be handled before "&&" and "!", or it would come out as " In common with  Not ".
     * Example: "A || B" becomes "A  Plus  B"; the doubled spaces are harmless because the reverse
     * conversion matches the space-padded phrases.
     */
    private String convertToDisplay
            (String expression) {
        String s;
        
        s = replaceString(expression, "&&!", " Not in common with ");
        s = replaceString(s, "&&", " In common with ");
        s = replaceString(s, "!", " Not ");
        s = replaceString(s, "||", " Plus ");
        return s;
    }
    
    
    //..... Replace one string with another
    private String replaceString
            (
            String theInput, String toReplace, String replacement)  {
        // Null input gives null, so convertToDisplay(null) returns null, and the JTextField then
        // starts empty.
        if (theInput == null) {
            return null;
        }
        
        if (toReplace == null || toReplace.length() <= 0 || replacement == null) {
            return theInput;
        }
        
        int partlen = toReplace.length(), replen = replacement.length();
        StringBuffer buf = new StringBuffer(); // default length is OK
        int pos = 0;
        // Each pass copies the text before the first match, adds the replacement and carries on
        // after the match, so replacements are non-overlapping and left to right. For example,
        // "a||b||c" with "||" and " Plus " gives "a Plus b Plus c".
        for (String s = theInput; s != null;) {
            int n = s.indexOf(toReplace);
            if (n < 0) {
                buf.append(s);
                break;
            }
            
            buf.append(s.substring(0, n));
            buf.append(replacement);
            
            s = s.substring(n + partlen);
        }
        return buf.toString();
    }
    
    /**
     * Converts the trimmed field text from display words to symbol form without adding the outer
     * parentheses, which getCalendarDef supplies.
     */
    public String outputExpression() {
        String expression;
        expression = combineField.getText().trim();
        expression = convertToExpression(expression);
        return expression;
    }
    
    
    
    
    /**
     * True when the expression field holds any text other than whitespace.
     */
    private boolean isSomethingSelected() {
        if (combineField.getText().trim().equals("")) {
            return false;
        }
        return true;
    }
    
    /**
     * Builds a new calendar object that keeps the current name and owner and replaces cal with it.
     * An empty field gives expression "", otherwise "(" + symbols + ")". For example, "A Plus B"
     * gives "(A || B)", which is the form the constructor and refresh strip.
     */
    public JFCalendar getCalendarDef() {
        
        String name = cal.getName();
        String description = descriptionField.getText().trim();
        
        String expression;
        if (!isSomethingSelected()) {
            expression = "";
        } else {
            expression = new StringBuffer().append("(")
            .append(outputExpression())
            .append(")").toString();
        }
        
        String temp_owner = "";
        temp_owner = cal.getOwner();
        
        cal = new JFCalendar(name, expression,
            temp_owner, description);
        
        return cal;
    }
    
    
    public void setActionListener(ActionListener listener) {
        
        actionListener = listener;
    }
    
    public void setCaretListener(CaretListener listener) {
        
        caretListener = listener;
    }
    
    public void actionPerformed(ActionEvent ae) {
        
    }
    
    /**
     * Only a left-button double-click counts, and only when editing is allowed. Each pick appends
     * its text and a space, so repeated picks build an expression such as "A  Plus  B ".
     */
    public void mouseClicked(MouseEvent me) {
        
        if (!getAllowEdit()) {
            return;
        }
        if (me.getClickCount() == 2 && (me.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
            if (me.getSource() == definitionList) {
                
                setDirtyBit(true);
                
                if (actionListener != null) {
                    actionListener.actionPerformed(new ActionEvent(
                            this, 0, "internalFrame"));
                }
                
                // The current user's name is put in the same form as the owners in the list, so
                // own calendars can be recognised.
                String name = new JFUser(m_currentUserName).toJSUserName();
                String temp_owner = null;
                temp_owner = (String)ownerListModel.elementAt(
                        definitionList.getSelectedIndex());
                if (temp_owner != null) {
                    temp_owner = temp_owner.trim();
                }
                
                // Own calendars are appended by bare name; others get "@owner", e.g. "cal2@alice
                // ", so the expression names the exact calendar.
                if (name.equals(temp_owner)) {
                    combineField.setText(
                            combineField.getText() +
                            (String)nameListModel.
                            elementAt(definitionList.
                            getSelectedIndex()) + " ");
                    
                    
                } else {
                    
                    combineField.setText(combineField.getText() +
                            (String)nameListModel.
                            elementAt(definitionList.
                            getSelectedIndex()) + "@" + temp_owner + " ");
                    
                }
            } else if (me.getSource() == operatorsList) {
                
                setDirtyBit(true);
                
                if (actionListener != null) {
                    actionListener.actionPerformed(new ActionEvent(
                            this, 0, "internalFrame"));
                }
                combineField.setText(
                        combineField.getText() +
                        operatorsList.getSelectedValue() + " ");
                
            }
        }
    }
    
    /**
     * Only mouseClicked does anything; the other MouseListener methods are empty.
     */
    public void mousePressed(MouseEvent e) {
    }
    
    public void mouseReleased(MouseEvent e) {
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }
    
    public void mouseDragged(MouseEvent e) {}
    
    public void mouseMoved(MouseEvent e) {}
    
    /**
     * Caret moves also fire this, so moving the cursor in the field can mark the screen dirty. The
     * listener is notified even during refresh, but the dirty flag is left alone then.
     */
    public void caretUpdate(CaretEvent ce) {
        
        if (getAllowEdit()) {
            if (!m_refreshMode) {
                
                setDirtyBit(true);
            }
            if (actionListener != null) {
                actionListener.actionPerformed(new ActionEvent(
                        this, 0, "internalFrame"));
            }
        }
    }
    
    /**
     * Reloads from another calendar unless the user has unsaved edits, which it would otherwise
     * overwrite. Refresh mode is on during setText, so the document and caret events it fires do
     * not mark the screen dirty.
     */
    public void refresh(JFCalendar cal) {
        
        if (getDirtyBit()) {
            return;
        }
        
        m_refreshMode = true;
        
        // Uses the same parenthesis stripping and word conversion as the initial load.
        if (cal.getExpression() == null || cal.getExpression().length() < 2) {
            combineField.setText(convertToDisplay(cal.getExpression()));
        } else {
            combineField.setText(convertToDisplay(cal.getExpression()
                    .substring(1, cal.getExpression().length() - 1)));
        }
        if (cal.getDescription() != null) {
            descriptionField.setText(cal.getDescription());
        } else {
            descriptionField.setText("");
        }
        m_refreshMode = false;
    }
    
    /**
     * Does nothing when the flag is unchanged, so repeated calls do not redo the widget toggling.
     */
    public void setAllowEdit(boolean editFlag) {
        if (getAllowEdit() == editFlag) {
            return;
        }
        super.setAllowEdit(editFlag);
        if (editFlag) {
            enableButton();
        } else {
            disableButton();
        }
    }
    
    /**
     * Any edit to the description text marks the screen dirty, except reloads done by refresh.
     */
    public void changedUpdate(DocumentEvent e) {
        if (!m_refreshMode) {
            setDirtyBit(true);
        }
    }
    
    public void insertUpdate(DocumentEvent e) {
        if (!m_refreshMode) {
            setDirtyBit(true);
        }
    }
    
    public void removeUpdate(DocumentEvent e) {
        if (!m_refreshMode) {
            setDirtyBit(true);
        }
    }
    
    
    
}
