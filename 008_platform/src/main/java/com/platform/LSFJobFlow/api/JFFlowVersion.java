package com.platform.LSFJobFlow.api;

import org.w3c.dom.Node;

/**
 * The Class JFFlowVersion.
 * 
 */
public class JFFlowVersion {

	//private data members
	/** The m_version. */
	private String m_version = "1.0";
	
	/** The m_submission time. */
	private JFTime m_submissionTime = null;
	
	/** The m_comments. */
	private String m_comments = "";

	// public
	// accessor functions
	/**
	 * Gets the version.
	 * 
	 * @return the version
	 */
	public String getVersion()
	{
		// Gives "1.0" when the parsed XML had no version element.
		return m_version;
	}
	
	/**
	 * Gets the comments.
	 * 
	 * @return the comments
	 */
	public String getComments()
	{
		return m_comments;
	}

	/**
	 * Gets the submission time.
	 * 
	 * @return the submission time
	 */
	public JFTime getSubmissionTime()
	{
		// Null when no submissionTime element was parsed.
		return m_submissionTime;
	}
	
	// internal use only
	// XML parsing
	public void fromXML(Node node ) throws JFException
	{
		// now we set data members as we find new values during the parsing
		for(int i=0; i<node.getChildNodes().getLength(); i++ )
		{
			// Child elements are matched by name and others are ignored. If an element appears
			// twice, the later one wins.
			Node temp = node.getChildNodes().item(i);
			if ( temp.getNodeName().equals("version") )
				m_version = temp.getFirstChild() != null ? temp.getFirstChild().getNodeValue() : "";
			if ( temp.getNodeName().equals("submissionTime") )
				m_submissionTime = new JFTime( temp.getFirstChild() );
			if ( temp.getNodeName().equals("comments") )
				m_comments = temp.getFirstChild() != null ? temp.getFirstChild().getNodeValue() : "";
		}
	}

}
