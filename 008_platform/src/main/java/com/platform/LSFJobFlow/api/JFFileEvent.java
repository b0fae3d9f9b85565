package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * A class defining a file event. Examples of such events are:
 * <ul>
 * <li> age: compares the age of a file with a value.
 * <li> size: compares the size of a file with a value.
 * <li> exist: a file exists (or, negated, does not exist).
 * <li> arrival: a file has arrived.
 * </li></ul>
 * <p>
 * Use JFFileEvent as a helper class to create a file event object.
 * <p>
 * The following are the ways to instantiate a JFFileEvent object:
 * <pre>
 * JFFileEvent e1 = new JFFileEvent( "/tmp/deploy/filedeploy1", JFFileEvent.FILE_ARRIVAL, null, JFFileEvent.VAL_NONE );
 * 		Create a JFFileEvent for a file whose arrival event will be detected.
 * JFFileEvent e2 = new JFFileEvent( "/tmp/deploy/filedeploy2", JFFileEvent.FILE_EXIST, JFFileEvent.OP_NEGATION, JFFileEvent.VAL_NONE );
 * 		Create a JFFileEvent for a file whose absence event will be detected
 * JFFileEvent e3 = new JFFileEvent( "/tmp/joblog/output.log", JFFileEvent.FILE_AGE, JFFileEvent.OP_GTE, 200 );
 * 		Create a JFFileEvent for a file whose age is compared with 200.
 * JFFileEvent e4 = new JFFileEvent( "/tmp/dep.data", JFFileEvent.FILE_EXIST, null, JFFileEvent.VAL_NONE );
 * 		Create a JFFileEvent for a file whose existence event will be detected.
 * 
 * </pre>
 *        
 */

public class JFFileEvent extends JFEvent
{
	/** String constant representing an event generator from LSF File Agent */
	public static final String EVENT_GENERATOR_TYPE = "FileAgent_v1.0";
	
	/** negation operator, used with file exist */
	public static final String OP_NEGATION = "!";
	/** not equal operator */
	public static final String OP_NE  = "!=";
	/** equal operator */
	public static final String OP_EQ  = "==";
	/** greater than operator */
	public static final String OP_GT  = ">";
	/** greater than or equal operator */
	public static final String OP_GTE = ">=";
	/** less than operator */
	public static final String OP_LT  = "<";
	/** less than or equal operator */
	public static final String OP_LTE = "<=";
	/** constant representing a file age */
	public static final String FILE_AGE = "age";
	/** constant representing a new file */
	public static final String FILE_ARRIVAL = "arrival";
	/** represents file exist test */
	public static final String FILE_EXIST = "exist";
	/** constant representing the file size */
	public static final String FILE_SIZE = "size";
	/** constant representing an absence of a value */
	public static final long VAL_NONE = -1;
	
	private String m_fileName = null;
	private String m_fn = null;
	private String m_opr = null;
	/**
	 * VAL_NONE (-1) marks "no value". FILE_AGE and FILE_SIZE require a value of 0 or more.
	 */
	private long m_value = VAL_NONE;

	/**
	 * Create a JFFileEvent object
	 */
	public JFFileEvent()
	{ }
	
	/**
	 * Create a JFFileEvent object.
	 * @param fileName the name and full path to the file whose state will be tested.
	 * @param fn Function type: FILE_AGE, FILE_SIZE, FILE_ARRIVAL or FILE_EXIST.
	 * @param opr Operator type: null for FILE_ARRIVAL; null or OP_NEGATION for FILE_EXIST;
	 * 		one of OP_NE, OP_EQ, OP_GT, OP_GTE, OP_LT, OP_LTE for FILE_AGE and FILE_SIZE.
	 * @param val The value of the comparison: VAL_NONE for FILE_ARRIVAL and FILE_EXIST,
	 * 		a non-negative value for FILE_AGE and FILE_SIZE.
	 * @exception JFException thrown if the FileEvent has not been properly formed to contain valid
	 * 		values. 
	 */
	public JFFileEvent(String fileName, String fn, String opr, int val)  throws JFException
	{
		// Widening keeps the sentinel intact: VAL_NONE passed as int -1 becomes -1L.
		this(fileName, fn, opr, (long) val);
	
	}

	/**
	 * Create a JFFileEvent object.
	 * @param fileName the name and full path to the file whose state will be tested.
	 * @param fn Function type: FILE_AGE, FILE_SIZE, FILE_ARRIVAL or FILE_EXIST.
	 * @param opr Operator type: null for FILE_ARRIVAL; null or OP_NEGATION for FILE_EXIST;
	 * 		one of OP_NE, OP_EQ, OP_GT, OP_GTE, OP_LT, OP_LTE for FILE_AGE and FILE_SIZE.
	 * @param val The value of the comparison: VAL_NONE for FILE_ARRIVAL and FILE_EXIST,
	 * 		a non-negative value for FILE_AGE and FILE_SIZE.
	 * @exception JFException thrown if the FileEvent has not been properly formed to contain valid
	 * 		values. 
	 */
	public JFFileEvent(String fileName, String fn, String opr, long val)  throws JFException
	{
		m_fileName = fileName;
		m_fn = fn;
		m_opr = opr;
		m_value = val;

		//the file name and path can't contain non-ASCII
	    if ( JFCommon.containNonASCIIChar(m_fileName)){
	    	Object[] msgValues = {
	    						  JFResource.getString("File_Event_file_name")
	    	                      };
	    	String msg = JFResource.getString("Localized_input_not_supported");
			MessageFormat msgFormat = new MessageFormat(msg);
			throw new JFException(msgFormat.format(msgValues));
	    }
		
	    // age and size need one of the six comparison operators and a value >= 0. arrival needs no
	    // operator and VAL_NONE. exist takes null or OP_NEGATION with VAL_NONE. Any other fn is
	    // rejected.
	    if ((m_fileName != null) && (!m_fileName.equals("")))
		{
			if (m_fn.equals(FILE_AGE) || m_fn.equals(FILE_SIZE))
			{
				if (m_opr == null) 
					throw new JFException(JFResource.getString("FILEEVENT_DEFN_OP"));
				else if (!(m_opr.equals(OP_NE) || m_opr.equals(OP_EQ) || m_opr.equals(OP_GT) || 
				  	  	   m_opr.equals(OP_GTE) || m_opr.equals(OP_LT) || m_opr.equals(OP_LTE)))
					throw new JFException(JFResource.getString("FILEEVENT_DEFN_OP"));
				else if (m_value < 0)
					throw new JFException(JFResource.getString("FILEEVENT_DEFN_VALUE"));
			} 					
			
			else if (m_fn.equals(FILE_ARRIVAL))
			{
				if (m_opr != null)
					throw new JFException(JFResource.getString("FILEEVENT_DEFN_OP"));
				else if (m_value != VAL_NONE)
					throw new JFException(JFResource.getString("FILEEVENT_DEFN_VALUE"));
			}
			
			else if (m_fn.equals(FILE_EXIST))
			{
				if ( (m_opr != null) && !m_opr.equals(OP_NEGATION) )
					throw new JFException(JFResource.getString("FILEEVENT_DEFN_OP"));
				else if (m_value != VAL_NONE)
					throw new JFException(JFResource.getString("FILEEVENT_DEFN_VALUE"));
			}
			
			else 
				throw new JFException(JFResource.getString("FILEEVENT_DEFN_TYPE"));
		}
		
		else
			throw new JFException(JFResource.getString("FILEEVENT_DEFN_NAME"));
	}

	/**
	 * Return the full path and name of the file to monitor.
	 * @return m_fileName
	 */
	public String getFileName()
	{
		return m_fileName;
	}

	/**
	 * Return the type of function to execute on the file in question. One of the constants: 
	 * <ul>
	 * <li>FILE_AGE: compare the age of the file with a value
	 * <li>FILE_SIZE: compare the size of the file with a value
	 * <li>FILE_ARRIVAL: detect the arrival of the file
	 * <li>FILE_EXIST: detect whether the file exists
	 * </ul>
	 * @return m_fn
	 */
	public String getEventType()
	{
		return m_fn;
	}

	/**
	 * Return the operator type of the comparison. Valid values are:	
	 * <ul>
	 * <li>null: no comparison, for FILE_ARRIVAL and FILE_EXIST.
	 * <li>OP_NEGATION: with FILE_EXIST, the event acts upon the file not existing.
	 * <li>OP_NE, OP_EQ, OP_GT, OP_GTE, OP_LT, OP_LTE: with FILE_AGE and FILE_SIZE, the 
	 * 		comparison applied to the value.
	 * </ul>
	 * 
	 */
	public String getOperator()
	{
		return m_opr;
	}

	/**
	 * Return the numerical value of the operand. A value of &lt; 0 represents a null value.
	 */
	public long getLongValue()
	{
		return m_value;
	}
	public int getValue()
	{
		// Narrowing cast: values above Integer.MAX_VALUE wrap, while VAL_NONE stays -1.
		return (int)m_value;
	}

	public String getEventGeneratorType()
	{
		return EVENT_GENERATOR_TYPE;
	}

	public void initFromDefinition(String strDefinition)
		throws JFException
	{
		try
		{
			
			// Splitting on parentheses gives 3 tokens for a comparison. For example, "size
			// (/tmp/a) >= 200" yields "size ", "/tmp/a" and " >= 200". "exist (/tmp/a)" and "!
			// exist (/tmp/a)" give 2 tokens. A file name containing '(' or ')' changes the count
			// and is rejected.
			StringTokenizer parser = new StringTokenizer(strDefinition, "()");

			switch( parser.countTokens() )
			{
				case 3:
					m_fn = parser.nextToken().trim();

					if (! (m_fn.equals(FILE_AGE) || m_fn.equals(FILE_SIZE)) )
						throw new JFException(JFResource.getString("EVENT_DEFN_INC"));

					m_fileName = parser.nextToken().trim();

					String operand = parser.nextToken().trim();
					
					// ">=" also starts with ">", so it is excluded here and handled below. The
					// same holds for "<" and "<=".
					if (operand.startsWith(OP_GT) && !operand.startsWith(OP_GTE)){
					    		m_opr = operand.substring(0, OP_GT.length());
						    	m_value = Long.parseLong(operand.substring(OP_GT.length()).trim());
					}

					if (operand.startsWith(OP_LT) && !operand.startsWith(OP_LTE)) {
								m_opr = operand.substring(0, OP_LT.length());
								m_value = Long.parseLong(operand.substring(OP_LT.length()).trim());
					}							
					
					if (operand.startsWith(OP_NE) || 
					    operand.startsWith(OP_EQ) ||
					    operand.startsWith(OP_GTE) ||
					    operand.startsWith(OP_LTE) ) {
					    	// All four operators here are two characters long, so OP_NE.length()
					    	// fits each one: ">= 200" gives ">=" and 200.
					    	m_opr = operand.substring(0, OP_NE.length());
							m_value = Long.parseLong(operand.substring(OP_NE.length()).trim());
					}

					// Long.parseLong accepts a sign, so "> -5" parses and is rejected here.
					if (m_opr == null || m_value < 0)
						throw new JFException(JFResource.getString("EVENT_DEFN_INC"));

				break;

				case 2:
					String token = parser.nextToken().trim();
					// The token "! exist " becomes operator "!" and function "exist". Negation is
					// valid only with exist.
					if (token.startsWith(OP_NEGATION))
					{
						m_opr = OP_NEGATION;
						m_fn = token.substring(1).trim();
						if (!m_fn.equals(FILE_EXIST))
							throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
					}
					else if (token.startsWith(FILE_EXIST))
						{
							m_fn = FILE_EXIST;
							m_opr = null;
						}
					else if (token.startsWith(FILE_ARRIVAL)) {
						m_fn = FILE_ARRIVAL;
						m_opr = null;
					}
					else
						throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
					
						
					m_fileName = parser.nextToken().trim();
					m_value = VAL_NONE;
				break;

				default:
					throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
			}
		}
		catch (NoSuchElementException e)
		{
			// Too few tokens and a non-numeric value both report an incomplete definition.
			throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
		}
		catch (NumberFormatException e)
		{
			throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
		}
		
		//the file name and path can't contain non-ASCII
	    if ( JFCommon.containNonASCIIChar(m_fileName)){
	    	Object[] msgValues = {
	    						   JFResource.getString("File_Event_file_name")
	    	                      };
	    	String msg = JFResource.getString("Localized_input_not_supported");
			MessageFormat msgFormat = new MessageFormat(msg);
			throw new JFException(msgFormat.format(msgValues));
	    }
	    
	}

	/**
	 * This method is reserved for internal use.
	 */
	public void initFromCLIDefinition(String strDefinition)
		throws JFException
	{
		initFromDefinition(strDefinition);
	}

	/**
	 * Writes the forms that initFromDefinition reads back: "arrival (f)", "! exist (f)", "age (f)
	 * >= 200".
	 */
	public String generateDefinition()
	{
		StringBuffer def = new StringBuffer(12);

		if (m_opr == null)
			def.append(m_fn + " (" + m_fileName + ")");

		else if (m_opr.equals(OP_NEGATION))
			def.append(m_opr + " " + m_fn + " (" + m_fileName + ")");

		else
			def.append(m_fn + " (" + m_fileName + ") " + m_opr + " " + m_value);

		return def.toString();
	}

	public String toString()
	{
		if (m_opr == null)
			return "\"" + m_fileName + "\"  " + m_fn;

		else if (m_opr.equals(OP_NEGATION))
			return "\"" + m_fileName + "\"  " + m_opr + " " + m_fn;

		else
			return "\"" + m_fileName + "\"  " + m_fn + " " + m_opr + " " + m_value;
	}
	
}
