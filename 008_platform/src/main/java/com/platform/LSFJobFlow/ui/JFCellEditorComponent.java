/*
 * Lets a table cell editor drive any input widget through its Swing component and string value.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.event.FocusListener;

import javax.swing.JComponent;

public interface JFCellEditorComponent {
	public JComponent getJComponent();
	
	public String getInput();
	public void setInput(String input);
	
	public void resetToInitialValue();
	
	public void setFocusListener(FocusListener listener);
}
