/*
 * Table cell editor that shows the captions of template choice definitions in a combo box and
 * converts between stored values and shown captions. setInput maps a value to its caption for
 * display, and getInput maps the shown or typed caption back to a value.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFTemplateParameterDef;

import java.awt.event.FocusListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class JFComboBoxCell extends JComboBox implements JFCellEditorComponent {

    private JFTemplateParameterDef.JFTemplateChoiceDef[] m_selection;
    private String m_initialValue;
    private boolean m_isEditable;

    public JFComboBoxCell(JFTemplateParameterDef.JFTemplateChoiceDef[] selection,
	    boolean editable) {
	super();
	m_selection = selection;
	DefaultComboBoxModel dcbm = new DefaultComboBoxModel();

	if (m_selection != null) {
	    int size = m_selection.length;
	    for (int i=0; i<size; i++) {
		// Choices with a null caption are left out, so model positions need not match array
		// positions, which is why the lookups below compare caption strings.
		if (m_selection[i].getCaption() != null) {
		    dcbm.addElement(JFUtility.
			    getTemplateCaption(m_selection[i].getCaption()));
		}
	    }
	}
	setModel(dcbm);
	m_isEditable = editable;
	setEditable(m_isEditable);
    }

    public JComponent getJComponent() {
	return this;
    }

    /**
     * The first choice whose caption equals the text wins; text that matches no caption is
     * returned as it is.
     */
    public String getInput() {
	String selectionStr = null;
	if (m_isEditable) {
	    selectionStr = (String) getEditor().getItem();
	} else {
	    selectionStr = (String) getSelectedItem();
	}
	String retValue = selectionStr;
	if (m_selection != null && m_selection.length >= 0) {
	    int size = m_selection.length;
	    for (int i=0; i<size; i++) {
		if (selectionStr.equals(JFUtility.
			getTemplateCaption(m_selection[i].getCaption()))) {
		    retValue = m_selection[i].getValue();
		    break;
		}
	    }
	}
	return retValue;
    }

    /**
     * A value with no matching choice is shown unchanged.
     */
    public void setInput(String input) {
	m_initialValue = input;
	String retValue = input;
	if (m_selection != null && m_selection.length >= 0) {
	    int size = m_selection.length;
	    for (int i=0; i<size; i++) {
		if (input.equals(m_selection[i].getValue())) {
		    retValue = JFUtility.
			    getTemplateCaption(m_selection[i].getCaption());
		    break;
		}
	    }
	}
	setSelectedItem(retValue);
    }

    public JComponent getInputVerifierComponent() {
	return this;
    }

    /**
     * Non-editable cells are left as they are; editable ones get back the raw value passed to
     * setInput, not its caption.
     */
    public void resetToInitialValue() {
	if (m_isEditable) {
	    getEditor().setItem(m_initialValue);
	}
    }

    public void setFocusListener(FocusListener l) {
	// not needed
    }
}
