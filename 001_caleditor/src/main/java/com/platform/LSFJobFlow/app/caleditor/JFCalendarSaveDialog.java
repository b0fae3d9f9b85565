/*
 * Modal dialog that asks for a calendar name to save under. Building it fills a list with the
 * names of the given calendars owned by the current user, or by "Sys" for a system administrator,
 * and pressing a row copies that name into the text field. Pressing Save checks the text's format
 * and, if it matches a listed name, asks whether to overwrite. The dialog closes once a name is
 * accepted or the user cancels. Callers show the dialog, then read the result with getName, which
 * is null when nothing is to be saved.
 */
package com.platform.LSFJobFlow.app.caleditor;

import com.platform.LSFJobFlow.api.JFCalendar;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;
import com.platform.LSFJobFlow.ui.JFMessage;
import com.platform.LSFJobFlow.ui.JFResourceBundle;
import com.platform.LSFJobFlow.ui.JFUtility;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class JFCalendarSaveDialog extends JDialog implements ActionListener, MouseListener
{
	/**
	 * Calendars passed in by the caller, each cast to JFCalendar; read only while the name list is
	 * built.
	 */
	private Vector listOfCal;
	private JList nameList;
	private JList ownerList;
	private JTextField calName;
	private DefaultListModel nameListModel;
	private DefaultListModel ownerListModel;
	private JButton saveButton;
	private JButton cancelButton;
	private int option = 0;
	/**
	 * Holds the name accepted on Save; reset to null on cancel, on rejected input, or when the
	 * overwrite prompt is cancelled.
	 */
	private String m_calendarName = null;
	public JFCalendarSaveDialog(JFrame parent, Vector listOfCal, boolean isSysAdmin)
	{
		super(parent, JFResourceBundle.getString("Save_As"), true);
		this.listOfCal = listOfCal;
		initGUI(isSysAdmin);
		pack();
	}
	private void initGUI(boolean isSysAdmin)
	{
		nameListModel = new DefaultListModel();
		
		String owner = (new JFUser(JFLoginManager.getUserName())).toJSUserName();
		// A system administrator's list shows calendars owned by "Sys" instead of their own, so
		// the overwrite check compares only against that owner's calendars.
		if(isSysAdmin !=false) owner = "Sys";
		
		for(int i=0; i<listOfCal.size(); i++)
		{
			JFCalendar cal = (JFCalendar) listOfCal.elementAt(i);
			if(cal.getOwner().equals(owner))
				nameListModel.addElement(cal.getName());
		}
		
		JPanel listPane = new JPanel(new BorderLayout());
		JLabel listLabel = new JLabel(JFMessage.LABEL_NAME);
		
		nameList = new JList(nameListModel);
		nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		nameList.setVisibleRowCount(5);
		nameList.addMouseListener(this);
		JScrollPane listScrollPane = new JScrollPane(nameList);
		listScrollPane.getVerticalScrollBar();
		
		listPane.add(listLabel, BorderLayout.NORTH);
		listPane.add(listScrollPane, BorderLayout.CENTER);
		
		saveButton = new JButton(JFMessage.SAVE);
		saveButton.addActionListener(this);
		cancelButton = new JButton(JFMessage.CANCEL);
		cancelButton.addActionListener(this);
		calName = new JTextField(20);
		

		JPanel buttonPane = new JPanel();
		JLabel arrayLabel = new JLabel(JFResourceBundle.getString("Calendar"));
		buttonPane.add(arrayLabel);
		buttonPane.add(calName);
		buttonPane.add(saveButton);
		buttonPane.add(cancelButton);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(listPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);
		
		setInputAccessibleInfo();
		// Enter in the text field triggers Save.
		getRootPane().setDefaultButton(saveButton);
	}

	
	public int getOption()
	{
		return this.option; 
	}
	/**
	 * Returns the chosen calendar name, not the component's name; it is null unless Save was
	 * accepted.
	 */
	public String getName()
	{
		return this.m_calendarName; 
	}
	
	public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if(source==saveButton)
        {
            m_calendarName = calName.getText().trim();
            // Invalid input leaves the dialog open with the error already shown, so the user can
            // correct the name.
            if(isCalendarNameValid(m_calendarName) == false)
			{
				m_calendarName =null;
				return;
			}
            
			if(isCalendarNameUnique(m_calendarName)==false)
			{
				int yesno = JOptionPane.showConfirmDialog(this, JFMessage.ERRORMSG_OVERWRITE,
                                                      JFUtility.getErrMsgTitle(),
                                                      JOptionPane.YES_NO_CANCEL_OPTION,
                                                      JOptionPane.WARNING_MESSAGE);
				// No keeps the dialog open so another name can be chosen. Cancel, or closing the
				// prompt, clears the name but still falls through and closes the dialog, as the
				// cancel button does.
				if(yesno == JOptionPane.NO_OPTION)
				{
					m_calendarName = null;
					return;
				}
				else if(yesno != JOptionPane.YES_OPTION)
				{
					m_calendarName = null;
				}
			}			
        }
        else if(source==cancelButton)
        {
            m_calendarName = null;
        }
        
        this.setVisible(false);
        this.dispose();
    }
    
    public void mousePressed(MouseEvent e)
    {
        Object source = e.getSource();
        if(source==nameList)
        {
            // Copies the pressed row's name into the field, so saving it unchanged leads to the
            // overwrite confirmation.
            calName.setText((String) nameList.getSelectedValue());
        }
    }
    
    public void mouseClicked(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mouseDragged(MouseEvent e){}
    public void mouseMoved(MouseEvent e){}
    
    
    
	/**
	 * Exact, case-sensitive match against the listed names only; a null model or null name counts
	 * as unique.
	 */
	private boolean isCalendarNameUnique(String sCalName)
	{
		if(nameListModel == null || sCalName == null) return true;
			
		String sName = null;
		for( int i=0; i<nameListModel.size(); i++)
		{
			sName = (String)nameListModel.get(i);
			if(sCalName.equals(sName))
			{
				return false;
			}
		}
		return true;	
	}
	

	private boolean isCalendarNameValid(String sCalName)
	{
		if(sCalName == null || sCalName.length()==0)
		{
			JFUtility.showAppErrorMsg(this, JFMessage.ERRORMSG_NONAME);
			return false;
		}

		// Names must not start with a digit and may contain only letters, digits and underscores.
		// For example, "cal_2" passes, while "2cal" and "my-cal" are rejected with
		// ERRORMSG_INVALIDNAME.
		if(Character.isDigit(sCalName.charAt(0))==true)
		{
			JFUtility.showAppErrorMsg(this, JFMessage.ERRORMSG_INVALIDNAME);
			return false;
		}
	
		for( int i=0; i<sCalName.length(); i++)
		{
			 if(!(Character.isDigit(sCalName.charAt(i))||
				 Character.isLetter(sCalName.charAt(i))||
				 sCalName.charAt(i)=='_'))
			 {
				JFUtility.showAppErrorMsg(this, JFMessage.ERRORMSG_INVALIDNAME);
				return false;
			 }
		}
		return true;	
	}
	
	private void setInputAccessibleInfo()
	{
		calName.getAccessibleContext().setAccessibleName(JFResourceBundle.getString("Calendar"));
	}
	
}
