package com.platform.LSFJobFlow.ui.model;

/**
 * This class represents a normal (unrepeatable) parameter line
 * It is barely a wrapper class around JFParamLine (JFUnRepeatParamLine adds
 * only a caption), but with this wrapper we are able to do a more appropriate process
 */
public class JFUnRepeatParamLine extends JFParamLine {
	
	/**
	 * The caption of the parameter
	 */
	private String m_caption;
	
	/**
	 * Constructor for JFUnRepeatParamLine
	 * @param paramName The name of the parameter
	 * @param caption The display name of the parameter, can be null
	 * @param input The initial user input for this param-line
	 */
	public JFUnRepeatParamLine(String paramName, String caption, String input) {
		super(paramName, input);
		m_caption = caption;
		m_userInput = input;
	}
	
	/**
	 * Getter for caption of parameter
	 * @return m_caption
	 */
	public String getCaption() {
		return m_caption;
	}
	
	/**
	 * @see JFParamLine#getTabColumnObject(int)
	 */
	public Object getTabColumnObject(int column) {
		Object ret = null;
		switch(column)
		{
			case 0:
				// Plain lines have no expand marker, so column 0 is blank.
				ret = "";
				break;
			case 1:
				// Shows the caption when there is one, otherwise the parameter name.
				if(m_caption != null)
					ret = m_caption;
				else
					ret = m_paramName;
				break;
			case 2:
				// A null input displays as an empty string so the cell never shows null.
				if(m_userInput == null)
					ret = "";
				else
					ret = m_userInput;
				break;
			default:
				break;
		}
		return ret;
	}
}
