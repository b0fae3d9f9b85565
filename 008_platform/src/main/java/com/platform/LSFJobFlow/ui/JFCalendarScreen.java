/*
 * Base panel for calendar screens, holding an edit flag, a dirty flag and a new flag. When editing
 * is off, the dirty flag reads false and is forced to false on every set. The calendar operations
 * are empty defaults, and getOwner reads the owner through getCalendarDef.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFCalendar;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class JFCalendarScreen extends JPanel {
    private boolean i_dirtyBit = false;
    private boolean i_allowEdit = false;
    private boolean i_newBit = false;
    protected boolean m_refreshMode = false;        

    public JFCalendarScreen(boolean allowEdit) {
	super(new BorderLayout());
	this.i_allowEdit = allowEdit;
    }

    public boolean
    getAllowEdit() {
	return i_allowEdit;
    }

    public void
    setAllowEdit(boolean in_b) {
	i_allowEdit = in_b;
    }

    public boolean
    getDirtyBit() {
	if (!i_allowEdit) {
	    return false;
	}
	return i_dirtyBit;
    }

    /**
     * Setting the flag while editing is not allowed clears it instead.
     */
    public void
    setDirtyBit(boolean in_b) {
	if (!i_allowEdit) {
	    i_dirtyBit = false;
	    return;
	}
	i_dirtyBit = in_b;
    }

    public void
    setNewBit(boolean in_b) {
	i_newBit = in_b;
    }

    public boolean
    getNewBit() {
	return i_newBit;
    }

    /**
     * These do nothing here. Because getCalendarDef returns null, getOwner returns null unless a
     * subclass overrides it, and repaint replaces the JComponent repaint with a no-op.
     */
    public void refresh(JFCalendar c){}
    public void addCalendarToList(JFCalendar i_calendarDef) {}
    public void deleteCalendarFromList(JFCalendar i_calendarDef) {}
    public void removeAllCalendar() {}
    public void setActionListener(ActionListener listener) {}
    public void repaint() {}
    public JFCalendar getCalendarDef() {return null;}

    /**
     * The owner of the calendar shown, or null when there is none.
     */
    public String getOwner() {
	JFCalendar cal = getCalendarDef();
	return (cal == null) ? null : cal.getOwner();
    }

}
