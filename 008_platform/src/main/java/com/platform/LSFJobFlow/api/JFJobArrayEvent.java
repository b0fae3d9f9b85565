package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Special Job event representing job array.
 */
public class JFJobArrayEvent extends JFEvent {

/** String identifying the job array event generator type. */
    public final static String EVENT_GENERATOR_TYPE = "jobarray";

/** Done event type. */
    final public static int JOBARRAY_DONE = 0;
/** End event type. */
    final public static int JOBARRAY_END = 1;
/** Exit event type. */
    final public static int JOBARRAY_EXIT = 2;

/** NumDone event type. */
    final public static int JOBARRAY_NUMDONE = 10;
/** NumExit event type. */
    final public static int JOBARRAY_NUMEXIT = 11;
/** NumEnd event type. */
    final public static int JOBARRAY_NUMEND = 12;
/** NumStart event type. */
    final public static int JOBARRAY_NUMSTART = 13;


/** String identifying the "greater than" operator. */
    final public static String OP_GT = ">";
/** String identifying the "greater than or equals" operator. */
    final public static String OP_GTE = ">=";

/** String identifying the "equals" operator. */
    final public static String OP_EQ = "==";
/** String identifying the "not equals" operator. */
    final public static String OP_NEQ = "!=";

/** String identifying the "less than" operator. */
    final public static String OP_LT = "<";
/** String identifying the "less than or equals" operator. */
    final public static String OP_LTE = "<=";

    /**
     * -1 matches no type constant. Until it is set, eventType() returns "" and the comparison
     * getters throw.
     */
    private int m_eventType = -1;
    private String m_eventParent = "";

    String m_jobArrName = "";
    JFJobArray m_jobArrRef = null;
    String m_comparisonOp = null;
    int m_comparisonValue = 0;


    /**
     * Constructor, used to create a proxy JFJobArrayEvent by name.
     * @param jobArrName the name of the referenced job array.
     * @param eventType the type of this event (for event types which have no
     *                  comparison operator or value).
     * @exception IllegalArgumentException if the eventType is invalid or if
     *                                     it requires an operator and value.   
     */
    public JFJobArrayEvent(String jobArrName, int eventType) {
        // Num* types need an operator and value, so this constructor rejects them.
        switch (eventType) {
        case JOBARRAY_DONE:
        case JOBARRAY_END:
        case JOBARRAY_EXIT:
            m_jobArrName = jobArrName;
            m_eventType = eventType;
            setProxy(true);
            break;
        case JOBARRAY_NUMDONE:
        case JOBARRAY_NUMEXIT:
        case JOBARRAY_NUMEND:
        case JOBARRAY_NUMSTART:
            throw new IllegalArgumentException(JFResource.getString("JOBARREVENT_INIT_TYPE"));
        default:
            throw new IllegalArgumentException(JFResource.getString("JOBARREVENT_INVALID_TYPE"));
        }
    }


    /**
     * Constructor, used to create a proxy JFJobArrayEvent by name.
     * @param jobArrName the name of the referenced job array.
     * @param eventType the type of this event.
     * @param compOp the comparison operator (ignored for JOBARRAY_DONE and
     *               JOBARRAY_END event types.)
     * @param compValue the comparison value (ignored for JOBARRAY_DONE and
     *                  JOBARRAY_END event types.)
     * @exception IllegalArgumentException if the eventType is invalid or if
     *                                     the comparison operator or value is
     *                                     bad.
     */
    public JFJobArrayEvent(String jobArrName, int eventType, String compOp,
            int compValue) {
        // Done and End skip validation, yet compOp and compValue are still stored. getComparisonOp
        // and getComparisonValue throw for those types regardless.
        switch (eventType) {
        case JOBARRAY_DONE:
        case JOBARRAY_END:
            break;
        case JOBARRAY_EXIT:
            validateOperator(compOp, compValue, false);
            break;
        case JOBARRAY_NUMDONE:
        case JOBARRAY_NUMEXIT:
        case JOBARRAY_NUMEND:
        case JOBARRAY_NUMSTART:
            validateOperator(compOp, compValue, true);
            break;
        default:
            throw new IllegalArgumentException(JFResource.getString("JOBARREVENT_INVALID_TYPE"));
        }

        m_jobArrName = jobArrName;
        m_eventType = eventType;
        m_comparisonValue = compValue;
        m_comparisonOp = compOp;
        setProxy(true);
    }

    
    /**
     * Constructor, used to create an actual JFJobArrayEvent
     * @param jobArr the referenced job array.
     * @param eventType the event type. Does not allow the type to be one of
     *                  those event types which require a comparison operator
     *                  and value.
     * @exception IllegalArgumentException if the event type is invalid or
     *                                     requires an operator and value.
     * @exception NullPointerException if any argument is null
     */
    public JFJobArrayEvent(JFJobArray jobArr, int eventType) {
        if (jobArr == null) {
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));
        }

        switch (eventType) {
        case JOBARRAY_DONE:
        case JOBARRAY_END:
        case JOBARRAY_EXIT:
            m_eventType = eventType;
            m_jobArrRef = jobArr;
            setProxy(false);
            break;
        case JOBARRAY_NUMDONE:
        case JOBARRAY_NUMEXIT:
        case JOBARRAY_NUMEND:
        case JOBARRAY_NUMSTART:
            throw new IllegalArgumentException(JFResource.getString("JOBARREVENT_INIT_TYPE"));
        default:
            throw new IllegalArgumentException(JFResource.getString("JOBARREVENT_INVALID_TYPE"));
        }
    }


    /**
     * Constructor, used to create an actual JFJobArrayEvent
     * @param jobArr the referenced job array.
     * @param eventType the event type.
     * @param compOp the comparison operator (ignored for JOBARRAY_DONE and
     *               JOBARRAY_END event types.)
     * @param compValue the comparison value (ignored for JOBARRAY_DONE and
     *                  JOBARRAY_END event types.)
     * @exception IllegalArgumentException if the eventType is invalid or if
     *                                     the comparison operator or value is
     *                                     bad.
     * @exception NullPointerException if the jobArr argument is null
     */
    public JFJobArrayEvent(JFJobArray jobArr, int eventType, String compOp,
            int compValue) {
        if (jobArr == null) {
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));
        }

        switch (eventType) {
        case JOBARRAY_DONE:
        case JOBARRAY_END:
            break;
        case JOBARRAY_EXIT:
            validateOperator(compOp, compValue, false);
            break;
        case JOBARRAY_NUMDONE:
        case JOBARRAY_NUMEXIT:
        case JOBARRAY_NUMEND:
        case JOBARRAY_NUMSTART:
            validateOperator(compOp, compValue, true);
            break;
        default:
            throw new IllegalArgumentException(JFResource.getString("JOBARREVENT_INVALID_TYPE"));
        }

        m_comparisonValue = compValue;
        m_comparisonOp = compOp;
        m_eventType = eventType;
        m_jobArrRef = jobArr;
        setProxy(false);
    }


    /**
     * Determine whether this particular instance object represents a proxy
     * of the actual JFJobArrayEvent.
     * @return true if this is a proxy, false otherwise.
     */
    public boolean isProxy() {
        String proxy = getAttribute("IsProxy");
        // An absent attribute, as after the no-argument constructor, counts as not a proxy. Only
        // the exact text "Yes" counts as a proxy.
        return (proxy != null) && (proxy.equals("Yes") ? true : false);
    }


    private void setProxy(boolean proxy) {
        if (proxy) {
            setAttribute("IsProxy", "Yes");
        } else {
            setAttribute("IsProxy", "No");
        }
    }


   /**
    * Get the event type.
    * @return the event type.
    */
    public int getEventType() {
        return m_eventType;
    }


   /**
    * Get the reference to this event's job array.
    * @return the job array reference.
    */
    public JFJobArray getEventJobArray() {
        return m_jobArrRef;
    }


    /**
     * Get the comparison operator if this event context.
     * @return the comparison operator.
     * @exception IllegalStateException if the event type is JOBARRAY_DONE or
     *                                  JOBARRAY_END
     */
    public String getComparisonOp() {
        switch (m_eventType) {
        case JOBARRAY_EXIT:
        case JOBARRAY_NUMDONE:
        case JOBARRAY_NUMEXIT:
        case JOBARRAY_NUMEND:
        case JOBARRAY_NUMSTART:
            return m_comparisonOp;
        default:
            throw new IllegalStateException(JFResource.getString("JOBARREVENT_INCOM_TYPE"));
        }
    }


    /**
     * Get the comparison value if this event context.
     * @return the comparison value.
     * @exception IllegalStateException if the event type is JOBARRAY_DONE or
     *                                  JOBARRAY_END
     */
    public int getComparisonValue() {
        switch (m_eventType) {
        case JOBARRAY_EXIT:
        case JOBARRAY_NUMDONE:
        case JOBARRAY_NUMEXIT:
        case JOBARRAY_NUMEND:
        case JOBARRAY_NUMSTART:
            return m_comparisonValue;
        default:
            throw new IllegalStateException(JFResource.getString("JOBARREVENT_INCOM_TYPE"));
        }
    }


    /**
     * Constructor.
     */
    public JFJobArrayEvent() {
    }


    public String getEventGeneratorType() {
        return EVENT_GENERATOR_TYPE;
    }


    void initFromDefinition(String defn) throws JFException {
        if (defn == null) {
            throw new NullPointerException(JFResource.getString("EVENT_DEFN_NULL"));
        }

        try {
            // The definition has the form Type(name[,op,value]), the same shape generateDefinition
            // writes. The closing parenthesis is the last one, so a ')' inside the argument text
            // stays in args.
            int sTokIX = defn.indexOf('(');
            int eTokIX = defn.lastIndexOf(')');

            // An unrecognised type leaves m_eventType as it was. On a new instance that is -1,
            // which reaches the default branch below and is reported with the type text.
            String type = defn.substring(0, sTokIX);
            if (type.equalsIgnoreCase("Done")) {
                m_eventType = JOBARRAY_DONE;
            } else if (type.equalsIgnoreCase("End")) {
                m_eventType = JOBARRAY_END;
            } else if (type.equalsIgnoreCase("Exit")) {
                m_eventType = JOBARRAY_EXIT;
            } else if (type.equalsIgnoreCase("NumDone")) {
                m_eventType = JOBARRAY_NUMDONE;
            } else if (type.equalsIgnoreCase("NumExit")) {
                m_eventType = JOBARRAY_NUMEXIT;
            } else if (type.equalsIgnoreCase("NumStart")) {
                m_eventType = JOBARRAY_NUMSTART;
            } else if (type.equalsIgnoreCase("NumEnd")) {
                m_eventType = JOBARRAY_NUMEND;
            }

            String args = defn.substring(sTokIX + 1, eTokIX);
            switch (m_eventType) {
            case JOBARRAY_DONE:
            case JOBARRAY_END:
                // Done and End take the whole argument text as the name, untrimmed.
                m_jobArrName = args;
                break;
            case JOBARRAY_EXIT:
            case JOBARRAY_NUMDONE:
            case JOBARRAY_NUMEXIT:
            case JOBARRAY_NUMSTART:
            case JOBARRAY_NUMEND:
                // For example "NumDone(flow:arr, >=, 5)" gives name "flow:arr", operator ">=" and
                // value 5. Unlike initFromCLIDefinition, the operator and value are stored without
                // validateOperator.
                StringTokenizer tokenizer = new StringTokenizer(args, ",");
                m_jobArrName = tokenizer.nextToken().trim();
                // For an Exit definition holding only a name, this throws, so m_comparisonOp stays
                // as it was (null on a new instance) and m_comparisonValue stays 0.
                m_comparisonOp = tokenizer.nextToken().trim();
                m_comparisonValue = Integer.valueOf(tokenizer.nextToken().trim()).intValue();
                break;
            default:
                throw new JFException(JFResource.getString("JOBARREVENT_DEFN_TYPE", new Object [] { type }));
            }
        } catch (NumberFormatException e) {
            throw new JFException(JFResource.getString("JOBARREVENT_DEFN_NAN"));
        } catch (NoSuchElementException e) {
            // an Exit definition may omit the operator and value
            if (m_eventType != JOBARRAY_EXIT) {
                throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
            }
        } catch (StringIndexOutOfBoundsException e) {
            throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
        }
    }


    /**
     * Initialize this event based on the information in the input String.
     * @param defn A string representing a Job Array job event.
     * @exception JFException for incomplete or invalid event definitions
     * @exception NullPointerException if the input string is null
     */
    public void initFromCLIDefinition(String defn) throws JFException {
        if (defn == null) {
            throw new NullPointerException(JFResource.getString("EVENT_DEFN_NULL"));
        }

        // The CLI form is Type(name) op value, e.g. "NumDone(arr) >= 5". Unlike
        // initFromDefinition, the first ')' ends the name.
        int sTokIX = defn.indexOf('(');
        int eTokIX = defn.indexOf(')');

        // check for the job array name
        if ((sTokIX == -1) || (eTokIX == -1) || ((eTokIX - sTokIX) <= 1)) { 
            // Rejects a missing parenthesis, ')' before '(', and an empty "Done()", where the two
            // indexes are 4 and 5, a difference of 1.
            throw new JFException(JFResource.getString("JOBARREVENT_DEFN_NO_NAME"));
        }
            
        String type = defn.substring(0, sTokIX).trim();
        if (type.equalsIgnoreCase("Done")) {
            m_eventType = JOBARRAY_DONE;
        } else if (type.equalsIgnoreCase("End")) {
            m_eventType = JOBARRAY_END;
        } else if (type.equalsIgnoreCase("Exit")) {
            m_eventType = JOBARRAY_EXIT;
        } else if (type.equalsIgnoreCase("NumDone")) {
            m_eventType = JOBARRAY_NUMDONE;
        } else if (type.equalsIgnoreCase("NumExit")) {
            m_eventType = JOBARRAY_NUMEXIT;
        } else if (type.equalsIgnoreCase("NumStart")) {
            m_eventType = JOBARRAY_NUMSTART;
        } else if (type.equalsIgnoreCase("NumEnd")) {
            m_eventType = JOBARRAY_NUMEND;
        } else {
            throw new JFException(JFResource.getString(
                "JOBARREVENT_INVALID_TYPE"));
        }

        // A name of only blanks, as in "Done(  )", passes the index check above but is caught
        // here.
        m_jobArrName = defn.substring(sTokIX + 1, eTokIX).trim();
        // check for the presence of a job array name
        if (m_jobArrName.length() == 0) {
            throw new JFException(JFResource.getString("JOBARREVENT_DEFN_NO_NAME"));
        }

        String opAndValue = defn.substring(eTokIX + 1).trim();
        boolean isNumericJAEvent = false;
        switch (m_eventType) {
        case JOBARRAY_DONE:
        case JOBARRAY_END:
            // too much input
            if (opAndValue.length() > 0) {
                throw new JFException(JFResource.getString(
                    "JOBARREVENT_INCOM_TYPE"));
            }

            // Done and End carry no operator or value, so the comparison fields are left
            // untouched.
            setProxy(true);
            return;
        case JOBARRAY_EXIT:
            break;
        case JOBARRAY_NUMDONE:
        case JOBARRAY_NUMEXIT:
        case JOBARRAY_NUMSTART:
        case JOBARRAY_NUMEND:
            isNumericJAEvent = true;
            break;
        }

        // The operator is the leading run of '!', '<', '>' and '='. In ">= 5" the split falls at
        // index 2, giving ">=" and "5". Empty text after ')' yields -1, so an Exit given here must
        // have an operator and value. Text such as "5" yields index 0 and an empty operator, which
        // validateOperator rejects.
        int ix = findFirstNotOf(opAndValue, "!<>=");
        if (ix == -1) {
            throw new JFException(JFResource.getString(
                "JOBARREVENT_DEFN_NO_VALUE"));
        }

        m_comparisonOp = opAndValue.substring(0, ix).trim();
        String resVal = opAndValue.substring(ix).trim();
        try {
            // '-' is not an operator character, so ">-3" parses as ">" with -3. Numeric events
            // then reject it in validateOperator, while Exit accepts it.
            m_comparisonValue = Integer.valueOf(resVal).intValue();
        } catch (NumberFormatException e) {
            throw new JFException(JFResource.getString("JOBARREVENT_DEFN_NAN")); 
        }

        // check the operator
        validateOperator(m_comparisonOp, m_comparisonValue, isNumericJAEvent);
        // The proxy flag is set only once every check has passed.
        setProxy(true);
    }


    /**
     * Returns the index of the first character of input that is not in compareChars. It returns -1
     * when every character matches, when input is empty, or when either argument is null.
     */
    private int findFirstNotOf(String input, String compareChars) {
        if ((input == null) || (compareChars == null)) {
            return -1;
        }

        int len = input.length();
        for (int ix = 0; ix < len; ix++) {
            if (compareChars.indexOf(input.charAt(ix)) == -1) {
                return ix;
            }
        }

        return -1;
    }


    /**
     * Get the serializable definition for this JFJobArrayEvent.
     * @return the event's serializable definition.
     */
    public String generateDefinition() {
        // Output is Type(name[,op,value]), which initFromDefinition reads back. For example,
        // NumDone with ">=" and 5 on array "arr" under parent "flow" becomes
        // "NumDone(flow:arr,>=,5)".
        StringBuffer buf = new StringBuffer(10);

        buf.append(eventType());
        buf.append("(");
        buf.append(getFullWorkItemName());
        switch (m_eventType) {
        case JOBARRAY_EXIT:
        case JOBARRAY_NUMDONE:
        case JOBARRAY_NUMEXIT:
        case JOBARRAY_NUMEND:
        case JOBARRAY_NUMSTART:
            if (m_comparisonOp != null) {
                buf.append("," + m_comparisonOp + "," + m_comparisonValue);
            }
            break;
        }
        buf.append(")");

        // The parent prefix is used once. setParentName must be called again before each
        // generateDefinition for it to appear.
        m_eventParent = "";

        return buf.toString();
    }


    /**
     * Only a non-proxy event gets the "parent:" prefix. A proxy always yields the bare name.
     */
    String getFullWorkItemName() {
        String fullName = "";
        if (!isProxy()) {
            fullName += m_eventParent;
        }
        fullName += getJobArrayName();
        return fullName;
    }


    private String eventType() {
        switch (m_eventType) {
        case JOBARRAY_DONE:
            return "Done";
        case JOBARRAY_END:
            return "End";
        case JOBARRAY_EXIT:
            return "Exit";
        case JOBARRAY_NUMDONE:
            return "NumDone";
        case JOBARRAY_NUMEXIT:
            return "NumExit";
        case JOBARRAY_NUMEND:
            return "NumEnd";
        case JOBARRAY_NUMSTART:
            return "NumStart";
        default:
            return "";
        }
    }


    private String eventTypeDesc() {
        switch (m_eventType) {
        case JOBARRAY_DONE:
            return JFResource.getString("EVENT_DESC_JOBARRAY_DONE"); 
        case JOBARRAY_END:
            return JFResource.getString("EVENT_DESC_JOBARRAY_END"); 
        case JOBARRAY_EXIT:
            return JFResource.getString("EVENT_DESC_JOBARRAY_EXIT"); 
        case JOBARRAY_NUMDONE:
            return JFResource.getString("EVENT_DESC_JOBARRAY_NUMDONE"); 
        case JOBARRAY_NUMEXIT:
            return JFResource.getString("EVENT_DESC_JOBARRAY_NUMEXIT"); 
        case JOBARRAY_NUMEND:
            return JFResource.getString("EVENT_DESC_JOBARRAY_NUMEND");
        case JOBARRAY_NUMSTART:
            return JFResource.getString("EVENT_DESC_JOBARRAY_NUMSTART");
        default:
            return "";
        }
    }


    /**
     * Only ==, > and >= have descriptions. Any other operator describes as an empty string.
     */
    private String opDesc() {
        if (OP_EQ.equals(m_comparisonOp)) {
            return JFResource.getString("OP_DESC_EQUAL_TO");
        } else if (OP_GT.equals(m_comparisonOp)) {
            return JFResource.getString("OP_DESC_GREATER_THAN");
        } else if (OP_GTE.equals(m_comparisonOp)) {
            return JFResource.getString("OP_DESC_GREATER_THAN_OR_EQUAL_TO");
        }
        return "";
    }


    /**
     * Get the job array name.
     * @return the job array name.
     */
    public String getJobArrayName() {
        // A proxy uses its stored name. An actual event uses the referenced array's name, falling
        // back to the stored name while no reference is set.
        if (isProxy()) {
            return m_jobArrName;
        } else if (m_jobArrRef != null) {
            return m_jobArrRef.getName();
        }

        return m_jobArrName;
    }

    
    /**
     * For an actual event this renames the referenced job array itself, and the stored copy is
     * kept in step.
     */
    void setJobArrayName(String jobArrName) {
        if (isProxy()) {
            m_jobArrName = jobArrName;
            return;
        }

        if (m_jobArrRef != null) {
            m_jobArrRef.setName(jobArrName);
        }

        m_jobArrName = jobArrName;
    }


    /**
     * An empty parent leaves any earlier prefix in place. "flow1" becomes "flow1:". parentName
     * must not be null.
     */
    void setParentName(String parentName) {
        if (!parentName.equals("")) {
            m_eventParent = parentName + ":";
        }
    }


    /**
     * Get a string representation of this JFJobArrayEvent.
     * @return a string containing the JFJobArray's name and event type.
     */
    public String toString() {
        return getJobArrayName() + " " + eventType();
    }


    /**
     * Get a textual description of this event's type.
     * @return a descriptive name of this event's type.
     */
    public String getEventTypeDescription() {
        String t = eventTypeDesc();
        String comparisonOp = "";
        String comparisonValue = "";

        // An unknown type falls in with Done and End, adding no operator or value.
        switch (m_eventType) {
        default:
        case JOBARRAY_DONE:
        case JOBARRAY_END:
            break;
        case JOBARRAY_EXIT:
        case JOBARRAY_NUMDONE:
        case JOBARRAY_NUMEXIT:
        case JOBARRAY_NUMSTART:
        case JOBARRAY_NUMEND:
            comparisonOp += opDesc();
            comparisonValue += m_comparisonValue;
        }

        // {0} is the type description, {1} the operator description and {2} the value. Both of the
        // last two are blank for Done and End.
        Object[] args = { t, comparisonOp, comparisonValue, };
	String  msg = JFResource.getString("EVENT_TYPE_DESCRIPTION");
        MessageFormat format = new MessageFormat(msg);
        return format.format(args);
    }


    /**
     * Numeric events take only >, >= and ==. ">" needs a value of 0 or more, while ">=" and "=="
     * need 1 or more, so ">0" passes and ">=0" fails. Otherwise (Exit) any of the six operators
     * passes with any value.
     */
    private void validateOperator(String op, int value, boolean isNumericJAEvent) {
        if (op == null) {
            throw new IllegalArgumentException(JFResource.getString("JOBARREVENT_DEFN_INVALID_OP"));
        } else if (isNumericJAEvent) {
            // numeric events accept only >, >= and ==
            if (op.equals(JFJobArrayEvent.OP_GT)) {
                if (value < 0) {
                    throw new IllegalArgumentException(JFResource.getString("JOBARREVENT_DEFN_NEG_VAL"));
                }
            } else if (op.equals(JFJobArrayEvent.OP_GTE) || op.equals(JFJobArrayEvent.OP_EQ)) {
                if (value <= 0) {
                    throw new IllegalArgumentException(JFResource.getString("JOBARREVENT_DEFN_NOT_POSITIVE_VAL"));
                }
            } else {
                throw new IllegalArgumentException(JFResource.getString("JOBARREVENT_DEFN_INVALID_OP"));
            }
        } else if (!op.equals(JFJobArrayEvent.OP_GT) &&
            !op.equals(JFJobArrayEvent.OP_GTE) &&
            !op.equals(JFJobArrayEvent.OP_EQ) &&
            !op.equals(JFJobArrayEvent.OP_LT) &&
            !op.equals(JFJobArrayEvent.OP_LTE) &&
            !op.equals(JFJobArrayEvent.OP_NEQ)) {

            throw new IllegalArgumentException(JFResource.getString("JOBARREVENT_DEFN_INVALID_OP"));
        }
    }    
    

    /**
     * Required abstract implementation.
     * @param obj The event object (in this case, the job array) to be
     *            associated with this event.
     */
    public void setEventObject(Object obj) {
        // A non-JFJobArray object throws ClassCastException. The proxy flag is not changed.
        m_jobArrRef = (JFJobArray) obj;
    }

}
