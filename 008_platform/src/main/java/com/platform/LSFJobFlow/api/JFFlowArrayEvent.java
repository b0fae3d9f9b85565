package com.platform.LSFJobFlow.api;

/**
 * <b>JFFlowArrayEvent</b> represents a dependency event on a flow array.
 *
 */
public class JFFlowArrayEvent extends JFEvent {

    // flow array finish events
    public  static final int FLOWARRAY_DONE = 0;
    public  static final int FLOWARRAY_END = 1;
    public  static final int FLOWARRAY_EXIT = 2;
    // numeric events
    public static final int FLOWARRAY_NUMDONE = 10;
    public static final int FLOWARRAY_NUMEXIT = 11;
    public static final int FLOWARRAY_NUMEND = 12;
    public static final int FLOWARRAY_NUMSTART = 13;
    
    // All legal comparison operators 
    public final static String OP_LT      = "<";
    public final static String OP_LTE     = "<=";
    public final static String OP_EQ      = "==";
    public final static String OP_GT      = ">";
    public final static String OP_GTE     = ">=";
    public final static String OP_NE      = "!=";

    // events generator type
    public static final String EVENT_GENERATOR_TYPE = "flowarray";

    /**
     * -1 marks an event whose type is not yet set, as after the empty constructor; eventType()
     * renders it as "".
     */
    int m_eventType = -1;
    private String m_eventParent = "";
    
    // the flow array name
    String m_flowArrName = "";

    // real reference to a flow array
    JFFlowArray m_flowArrRef = null;

    // comparison operator for valued events
    String m_comparisonOp = null;
    
    // The comparison value
    int m_comparisonValue = 0;


    // ************* Constructors *****************
    //
    /**
     * Creates a JFFlowArrayEvent from the specified flow array name
     * and event type. This constructor is used to construct a simple
     * event for a flow array that has not yet been defined.
     */
    public JFFlowArrayEvent(String flowArrName, int flowArrEventType) {
       // Numeric types are rejected here because they only make sense with an operator and value,
       // which this constructor cannot take.
       switch (flowArrEventType) {
            case FLOWARRAY_DONE:
            case FLOWARRAY_END:
            case FLOWARRAY_EXIT:
                    m_flowArrName = flowArrName;
		    m_eventType = flowArrEventType;
                    setProxy(true);
                    break;
            case FLOWARRAY_NUMDONE:
            case FLOWARRAY_NUMEXIT:
            case FLOWARRAY_NUMEND:
            case FLOWARRAY_NUMSTART:
                    throw new IllegalArgumentException(JFResource.getString("FLOWARREVENT_INIT_TYPE"));
            default:
                    throw new IllegalArgumentException(JFResource.getString("FLOWARREVENT_INVALID_TYPE"));
        }
    }
    
    /**
     * Creates a JFFlowArrayEvent from the specified flow array name,  
     * event type, comparison operator and value. This constructor is 
     * used to construct a valued simple event for a flow array that has
     * not yet been defined.
     */
    public JFFlowArrayEvent(String flowArrName, 
			  int flowArrEventType, String op, int value) {
        // All seven types are accepted. The operator is stored as given, with none of the checks
        // that the definition parsers apply. For Done and End the operator and value are kept but
        // are dropped again by getComparisonOp, getComparisonValue and generateDefinition.
        switch (flowArrEventType) {
            case FLOWARRAY_DONE:
            case FLOWARRAY_END:
            case FLOWARRAY_EXIT:
            case FLOWARRAY_NUMDONE:
            case FLOWARRAY_NUMEXIT:
            case FLOWARRAY_NUMEND:
            case FLOWARRAY_NUMSTART:        
                    m_flowArrName = flowArrName;
		    m_eventType = flowArrEventType;
		    m_comparisonValue = value;
	 	    m_comparisonOp = op;
                    setProxy(true);
		    break;
            default:
		    throw new IllegalArgumentException(JFResource.getString("FLOWARREVENT_INVALID_TYPE"));
        }
    }
    
    /**
     * Creates a JFFlowArrayEvent from the specified flow array and event type.
     * This constructor is used to construct a simple event for a flow array
     * that has already been defined.
     */
    public JFFlowArrayEvent(JFFlowArray flowArrRef, int flowArrEventType) {
       // The null check comes before the type check, so a null array always gives
       // NullPointerException, even with a bad type.
       if (flowArrRef == null) {
	   throw new NullPointerException(JFResource.getString("EVENT_NULL"));
       } 
       else {
           switch (flowArrEventType) {
               case FLOWARRAY_DONE:
               case FLOWARRAY_END:
               case FLOWARRAY_EXIT:
                       m_eventType = flowArrEventType;
		       m_flowArrRef = flowArrRef;
                       setProxy(false);
                       break;
               case FLOWARRAY_NUMDONE:
               case FLOWARRAY_NUMEXIT:
               case FLOWARRAY_NUMEND:
               case FLOWARRAY_NUMSTART:
                       throw new IllegalArgumentException(JFResource.getString("FLOWARREVENT_INIT_TYPE"));
               default:
                       throw new IllegalArgumentException(JFResource.getString("FLOWARREVENT_INVALID_TYPE"));
           }
       }
    }
    
    /**
     * Creates a JFFlowArrayEvent from the specified flow array, event type, 
     * comparison operator and value. This constructor is used to construct a valued 
     * simple event for a flow array that has already been defined.
     */
    public JFFlowArrayEvent(JFFlowArray flowArrRef, int flowArrEventType, 
		   String op, int value) {
       if (flowArrRef == null) {
	   throw new NullPointerException(JFResource.getString("EVENT_NULL"));
       } 
       else {
           switch (flowArrEventType) {
               case FLOWARRAY_DONE:
               case FLOWARRAY_END:
               case FLOWARRAY_EXIT:
               case FLOWARRAY_NUMDONE:
               case FLOWARRAY_NUMEXIT:
               case FLOWARRAY_NUMEND:
               case FLOWARRAY_NUMSTART:             
		       m_comparisonValue = value;
		       m_comparisonOp = op;
                       m_eventType = flowArrEventType;
                       m_flowArrRef = flowArrRef;
                       setProxy(false);
		       break;
               default:
                       throw new IllegalArgumentException(JFResource.getString("FLOWARREVENT_INVALID_TYPE"));
           }
       }
    }

    /////////////////////////////////////////////////////////////////////
    //
    // internal attribute manipulation for proxy determination
    //
    /////////////////////////////////////////////////////////////////////

    public boolean isProxy() {
	// The proxy flag lives in the generic "IsProxy" attribute. A missing attribute, as after the
	// empty constructor, counts as not proxy.
	String b = getAttribute("IsProxy");
	return (b != null && b.equals("Yes"));
    }

    void setProxy(boolean b) {
	if ( b ) {
	    setAttribute("IsProxy", "Yes");
	}
	else {
	    setAttribute("IsProxy", "No");
	}
    }
 	
    // ******** Accessor methods ***********
    //
    /**
     * Returns the event type of the JFFlowArrayEvent. Supported types
     * are FLOWARRAY_DONE, FLOWARRAY_END, FLOWARRAY_EXIT, FLOWARRAY_NUMDONE,
     * FLOWARRAY_NUMEXIT, FLOWARRAY_NUMEND and FLOWARRAY_NUMSTART.
     */
    public int getEventType() {
	return m_eventType;
    }

    /**
     * Returns the flow array from which this event was created.
     */
    public JFFlowArray getEventFlowArray() {
	return m_flowArrRef;
    }

    /**
     * Returns the comparison operator for this valued event.
     * @exception IllegalStateException
     *          If this is not a valued event type.
     */
    public String getComparisonOp() {
        // Exit counts as valued here as well as the Num types. An Exit built with a simple
        // constructor returns the defaults: a null operator and a value of 0.
        switch (m_eventType) {
            case FLOWARRAY_NUMDONE:
            case FLOWARRAY_NUMEXIT:
            case FLOWARRAY_NUMEND:
            case FLOWARRAY_EXIT:
            case FLOWARRAY_NUMSTART:
                    return m_comparisonOp;
            default:
                    throw new IllegalStateException(JFResource.getString("FLOWARREVENT_INCOM_TYPE"));
        }
    }

    /**
     * Returns the comparison value for a valued simple event.
     * @exception IllegalStateException
     *          If this is not a valued event type.
     */
    public int getComparisonValue() {
        switch (m_eventType) {
            case FLOWARRAY_NUMDONE:
            case FLOWARRAY_NUMEXIT:
            case FLOWARRAY_NUMEND:
            case FLOWARRAY_EXIT:
            case FLOWARRAY_NUMSTART:
                    return m_comparisonValue;
            default:
                    throw new IllegalStateException(JFResource.getString("FLOWARREVENT_INCOM_TYPE"));
        }
    }


    // empty constructor
    public JFFlowArrayEvent() {
    }

    // defines the generator type that this class is used to construct.
    public String getEventGeneratorType() {
        return EVENT_GENERATOR_TYPE;
    }
    

    // translate definition string into ivars
    void initFromDefinition(String evName) throws JFException  {

	if (evName == null) {
	    throw new NullPointerException(JFResource.getString("EVENT_DEFN_NULL"));
	}

        // The name runs from the first '(' to the last ')', so the name itself may contain ')'.
        // "Done()" and a ')' placed before the '(' are both rejected by the next check.
        int startParen = evName.indexOf('(');
	int endParen = evName.lastIndexOf(')');

	JFDebug.println("Event definition: \"" + evName + "\" Start Parent: " + startParen + ", End Paren:" + endParen);

	if (startParen == -1 || endParen == -1 || (endParen - startParen) <= 1) {
	    throw new JFException(JFResource.getString("FLOWARRAY_DEFN_NO_NAME"));
	}

	// Type names match in any case: "numdone(fa)>=3" gives FLOWARRAY_NUMDONE.
	String flowArrType = (evName.substring(0, startParen)).trim();

	if (flowArrType.equalsIgnoreCase("Done")) {
	    m_eventType = FLOWARRAY_DONE;
	}
	else if (flowArrType.equalsIgnoreCase("End")) {
	    m_eventType = FLOWARRAY_END;
	} 
	else if (flowArrType.equalsIgnoreCase("Exit")) {
	    m_eventType= FLOWARRAY_EXIT;
	} 
	else if (flowArrType.equalsIgnoreCase("NumDone")) {
	    m_eventType = FLOWARRAY_NUMDONE;
	} 
	else if	(flowArrType.equalsIgnoreCase("NumExit")) {
	    m_eventType = FLOWARRAY_NUMEXIT;
	} 
	else if (flowArrType.equalsIgnoreCase("NumStart")) {
            m_eventType = FLOWARRAY_NUMSTART;
        } 
	else if (flowArrType.equalsIgnoreCase("NumEnd")) {
	        m_eventType = FLOWARRAY_NUMEND;
	} 
	else {
	    throw new JFException(JFResource.getString("FLOWARRAY_INVALID_TYPE"));
	}

        // A name of only blanks trims to "" and is rejected below.
        m_flowArrName = (evName.substring(startParen + 1, endParen)).trim();

	if (m_flowArrName.length() == 0) {
	    throw new JFException(JFResource.getString("FLOWARRAY_DEFN_NO_NAME"));	      
	}

	JFDebug.println("Name: " + m_flowArrName);

	String simpleParams = evName.substring(endParen + 1).trim();

	JFDebug.println("Params: " + simpleParams);
	
	switch (m_eventType) {
	    case FLOWARRAY_DONE:
	    case FLOWARRAY_END:
		// Done and End must have nothing after ')'. Trailing blanks are already trimmed away.
		if (simpleParams.length() > 0) {
		    throw new JFException(JFResource.getString("FLOWARRAY_REDUNDANT_OP"));
		}
		break; 
	    case FLOWARRAY_NUMDONE:
	    case FLOWARRAY_NUMEXIT:
	    case FLOWARRAY_NUMEND:
	    case FLOWARRAY_EXIT: // this takes values
            case FLOWARRAY_NUMSTART:
		    {
			// The operator is the leading run of '!', '<', '>' and '='. The rest must be the
			// number. ">=3" gives op ">=" and value 3. An empty text, or one made only of operator
			// characters, yields -1. "> = 3" gives op ">" and value "= 3", which then fails as not
			// a number.
			int startDigit = findFirstNotOf(simpleParams, "!<>=");
			if (startDigit == -1) {
			    throw new JFException(JFResource.getString("FLOWARRAY_DEFN_NO_VALUE"));
			}

			// parse the operator
			m_comparisonOp = simpleParams.substring(0, startDigit).trim();

			JFDebug.println("Type: " + flowArrType + ", OP: " + m_comparisonOp);
			    
			// Only Exit allows all six operators. The Num types allow just ==, > and >=.
			if (m_eventType == FLOWARRAY_EXIT) {
				    
			    if (!m_comparisonOp.equals(OP_LT) && !m_comparisonOp.equals(OP_LTE) && !m_comparisonOp.equals(OP_EQ) &&
				!m_comparisonOp.equals(OP_GT) && !m_comparisonOp.equals(OP_GTE) && !m_comparisonOp.equals(OP_NE)) {
				throw new JFException(JFResource.getString("FLOWARRAY_DEFN_INVALID_OP"));
			    }
			} 
			else {
			    if (!m_comparisonOp.equals(OP_EQ) && !m_comparisonOp.equals(OP_GT) && !m_comparisonOp.equals(OP_GTE)) {
				throw new JFException(JFResource.getString("FLOWARRAY_DEFN_INVALID_OP"));
			    }
			}
	    
			String value = simpleParams.substring(startDigit).trim();

			JFDebug.println("Start Digit: " + startDigit + ", Start Value: \"" + value + "\"");
	    
			try {
			    // A sign is allowed ("==-1" gives -1). Text that is not a number, or is outside
			    // the int range, becomes a JFException.
			    m_comparisonValue = (Integer.valueOf(value)).intValue();
			}
			catch (NumberFormatException e) {
			    throw new JFException(JFResource.getString("FLOWARRAY_DEFN_NAN"));
			}
		    }
		    break;
            default:
                    throw new JFException(JFResource.getString("FLOWARRAY_INVALID_TYPE"));
	}
    }


    // translate definition string into ivars, used for command line
    public void initFromCLIDefinition(String evName) throws JFException {

        if (evName == null) {
            throw new NullPointerException(JFResource.getString("EVENT_DEFN_NULL"));
        }
        
        // Unlike initFromDefinition, this uses the first ')', so a name cannot contain ')'.
        int openParenPos = evName.indexOf('(');
        int closeParenPos = evName.indexOf(')');

        if (openParenPos == -1 || closeParenPos == -1 ||
                (closeParenPos - openParenPos) <= 1)
            throw new JFException(JFResource.getString("FLOWARREVENT_DEFN_NO_NAME"));
            
        String eventType =  (evName.substring(0, openParenPos)).trim();
        
        if ( eventType.equalsIgnoreCase("Done") ) {
            m_eventType = FLOWARRAY_DONE;
        }
        else if ( eventType.equalsIgnoreCase("End") ) {
            m_eventType = FLOWARRAY_END;
        } 
        else if ( eventType.equalsIgnoreCase("Exit") ) {
            m_eventType= FLOWARRAY_EXIT;
        } 
        else if ( eventType.equalsIgnoreCase("NumDone") ) {
            m_eventType = FLOWARRAY_NUMDONE;
        } 
        else if ( eventType.equalsIgnoreCase("NumExit") ) {
            m_eventType = FLOWARRAY_NUMEXIT;
        } 
        else if ( eventType.equalsIgnoreCase("NumStart") ) {
            m_eventType = FLOWARRAY_NUMSTART;
        } 
        else if ( eventType.equalsIgnoreCase("NumEnd") ) {
            m_eventType = FLOWARRAY_NUMEND;
        } 
        else {
            throw new JFException(JFResource.getString("FLOWARREVENT_INVALID_TYPE"));
        }

        m_flowArrName = (evName.substring(openParenPos + 1, closeParenPos)).trim();

        if ( m_flowArrName.length() == 0 )
            throw new JFException(JFResource.getString("FLOWARREVENT_DEFN_NO_NAME"));

        String simpleParams = evName.substring(closeParenPos + 1).trim();


        switch ( m_eventType ) {
            case FLOWARRAY_DONE:
            case FLOWARRAY_END:
                if (simpleParams.length() > 0) { // accept bogus whitespace
                    throw new JFException(JFResource.getString("FLOWARREVENT_INCOM_TYPE"));
                }
                break; 
            case FLOWARRAY_NUMDONE:
            case FLOWARRAY_NUMEXIT:
            case FLOWARRAY_NUMEND:
            case FLOWARRAY_EXIT: // this takes values
            case FLOWARRAY_NUMSTART:
            {         
                    int startDigit = findFirstNotOf(simpleParams, "!<>=");
                    if (startDigit == -1) {
                        throw new JFException(JFResource.getString("FLOWARREVENT_DEFN_NO_VALUE"));
                    }

                    // parse the operator
                    m_comparisonOp = simpleParams.substring(0, startDigit).trim();

                    // Here every valued type, Exit included, allows only ==, > and >=.
                    if (!m_comparisonOp.equals(OP_EQ) && !m_comparisonOp.equals(OP_GT) && !m_comparisonOp.equals(OP_GTE)) {

                        throw new JFException(JFResource.getString("FLOWARREVENT_DEFN_INVALID_OP"));
                    }


                    String value = simpleParams.substring(startDigit).trim();
        

                    try {
                        m_comparisonValue = ((Integer.valueOf(value))).intValue();
                    }
                    catch (NumberFormatException e) {
                        throw new JFException(JFResource.getString("FLOWARREVENT_DEFN_NAN"));
                    }
            }
            break;
            default:
                throw new JFException(JFResource.getString("FLOWARREVENT_INVALID_TYPE"));
        }

	// The proxy flag is set only after a full parse. If a parse fails part way, the fields
	// assigned so far are left in place.
	setProxy(true);
    }


    /**
     * Returns -1 for null input, for empty input, and when every character is in the set.
     */
    private int findFirstNotOf(String str, String of) {
	if ((str == null) || (of == null))
	    return -1;
	int len = str.length();
	for(int i = 0; i < len; i++) {
	    if (of.indexOf(str.charAt(i)) == -1) {
		return i;
	    }
	}
	return -1;
    }
	

    // get the definition string for this event
    public String generateDefinition( ) {

        // The output has no spaces. After setParentName("p"), a non-proxy NumDone on "fa" with
        // ">=" and 3 gives "NumDone(p:fa)>=3".
        StringBuffer definition = new StringBuffer(10);

        definition.append(eventType());
        definition.append("(");
        definition.append(getFullWorkItemName());
        definition.append(")");

	switch (m_eventType) {
	    case FLOWARRAY_NUMDONE:
	    case FLOWARRAY_NUMEXIT:
	    case FLOWARRAY_NUMEND:
	    case FLOWARRAY_EXIT: 
	    case FLOWARRAY_NUMSTART:
                if (m_comparisonOp != null) {
                    definition.append(m_comparisonOp).append(m_comparisonValue);
                }
		break;
	}
       
        // The parent prefix applies to one definition only. A second call without a new
        // setParentName gives "NumDone(fa)>=3".
        m_eventParent = "";
	return definition.toString();

    }


    // get full work item name 
    String getFullWorkItemName() {
        String fullName = "";
	// Proxy events name an array by its own stored name, so they never get the parent prefix.
	if ( !isProxy() ) {
	    fullName = fullName + m_eventParent;
	}
        fullName = fullName + getFlowArrayName();
        return fullName;

    }

    // translate event type into a String
    private String eventType() {

	switch (m_eventType) {
	    case FLOWARRAY_DONE:
		return "Done";
	    case FLOWARRAY_END:
		return "End";
	    case FLOWARRAY_EXIT:
		return "Exit";
	    case FLOWARRAY_NUMDONE:
		return "NumDone";      
	    case FLOWARRAY_NUMEXIT:
		return "NumExit";
	    case FLOWARRAY_NUMEND:
		return "NumEnd";
            case FLOWARRAY_NUMSTART:
                    return "NumStart";
	    default:
		return "";
	}
    }

    
    /**
     * Returns the name of the flow array on which this event depends.
     */
    public String getFlowArrayName() {
	// A proxy always uses the stored name. Otherwise the referenced array's current name is used,
	// so renaming that array changes this event's output.
	if (isProxy()) {
	    return m_flowArrName;
	} 
	else if (m_flowArrRef != null) {
	    return m_flowArrRef.getName();
	}
	else {
	    return m_flowArrName;
	}
    }

    // set the parent flow array name
    void setParentName(String parent) {
        // An empty parent keeps any earlier prefix. A null parent throws NullPointerException.
        if ( !parent.equals("") ) {
            m_eventParent = parent + ":";
	}
    }

    /**
     * Returns a string that describes the flow array event.  
     */
    public String toString() {

        return new StringBuffer().append(isProxy() ? "proxy flow array " : "Flow array ")
            .append(eventType())
            .append(" dependency on ")
            .append(getFlowArrayName()).toString();
    }

    
}
