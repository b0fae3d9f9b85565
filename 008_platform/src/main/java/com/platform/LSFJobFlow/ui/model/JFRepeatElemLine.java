package com.platform.LSFJobFlow.ui.model;

/**
 * This class represents an element line of a JFRepeatParamLine
 */
public class JFRepeatElemLine extends JFParamLine {
	
	/**
	 * Sequential number of this element within the repeat param line
	 */
	private int m_seqNo;
	
	/**
	 * Constructor for JFRepeatElemLine
	 * @param seqNo The sequential number of this element
	 * @param paramName The name of the param
	 * @param input The user input
	 */
	public JFRepeatElemLine(int seqNo, String paramName, String input) {
		super(paramName, input);
		m_seqNo = 0;
		m_seqNo = seqNo;
	}
	
	/**
	 * Sets the sequential number of this element
	 * This is not used unless we remove an empty element line,
	 * in which case, the repeat param line updates its new
	 * sequential number
	 * @param seqNo The new sequential number
	 */
	void setSeqNo(int seqNo) {
		m_seqNo = seqNo;
	}
	
	/**
	 * Getter for sequential number of this element within the group
	 * @return The sequential number of this element
	 */
	public int getSeqNo() {
		return m_seqNo;
	}
	
	/**
	 * @see JFParamLine#getDisplayParamName()
	 */
	public String getDisplayParamName() {
		// Numbers are 1-based as assigned by JFRepeatParamLine. The third element shows "    item
		// 3"; the leading spaces indent it under its parent row.
		return "    item " + String.valueOf(m_seqNo);
	}
	
	/**
	 * @see JFParamLine#getDisplayParamValue()
	 */
	public String getDisplayParamValue() {
		// A null input displays as an empty string.
		if(m_userInput == null)
			return "";
		return m_userInput;
	}
	
	/**
	 * @see JFParamLine#getTabColumnObject(int)
	 */
	public Object getTabColumnObject(int column) {
		Object ret = null;
		switch(column)
		{
			case 0:
				// Column 0 is blank for elements; only the parent repeat line shows the [+] or [-]
				// marker.
				ret = "";
				break;
			case 1:
				ret = "    Item " + String.valueOf(m_seqNo);
				break;
			case 2:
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
