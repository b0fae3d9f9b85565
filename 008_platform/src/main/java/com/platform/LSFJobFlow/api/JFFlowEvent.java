package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;

/**
 * The JFFlowEvent class specifies flow events. These events can be Done, End or Exit, depending on whether the condition being monitored is that the specified flow is done, ends with any
 * status value, or ends with a certain status value, or they can count the started, done, ended or exited subflows. This event class extends the ability of a JFEvent class by allowing the
 * user to specify a comparison operator and a comparison value. See JFEvent for more details on events.
 * 
 */
public class JFFlowEvent extends JFEvent {

    /* Public constants */

    public final static String EVENT_GENERATOR_TYPE = "flow";                         /* The "flow" string for getEventGeneratorType. */
    /**
     * Done and End take no comparison. Exit and the Num* types carry an operator and a value,
     * which is why the two-argument constructors reject them.
     */
    public final static int FLOW_DONE = 0; /* Event does not wait for exit code to be set. */
    public final static int FLOW_END = 1; /* Event does not wait for exit code to be set. */
    public final static int FLOW_EXIT = 2; /* Event waits for exit code to match specified value. */
    public final static int FLOW_NUMDONE = 10; /* Event waits for the number of done subflows to match the specified value. */
    public final static int FLOW_NUMEXIT = 11; /* Event waits for the number of exit subflows to match the specified value. */
    public final static int FLOW_NUMEND = 12; /* Event waits for the number of ended subflows to match the specified value. */
    public final static int FLOW_NUMSTART = 13; /* Event waits for the number of started subflows to match the specified value. */

    /**
     * Exit accepts all six operators. initFromDefinition allows only ==, > and >= for the Num*
     * types.
     */
    public final static String OP_LT = "<";
    public final static String OP_LTE = "<=";
    public final static String OP_EQ = "==";
    public final static String OP_GT = ">";
    public final static String OP_GTE = ">=";
    public final static String OP_NE = "!=";

    int m_eventType = -1; /* One of the FLOW_* constants. */
    /**
     * setParentName sets this with a trailing ':' and every generateDefinition call clears it. It
     * must therefore be set again before each generation.
     */
    private String m_eventParent = ""; /* The parent name to prefix to the flow name. */

    String m_flowName = "";
    JFFlow m_flowRef = null;
    String m_comparisonOp = null;
    int m_comparisonValue = 0;

    /**
     * Constructor used for creating flow events that use the name of the flow to define the event. The proxy property of the event is set to true, implying the name of the flow should be used to
     * construct the definition. Events of type FLOW_EXIT, FLOW_NUMSTART, FLOW_NUMDONE, FLOW_NUMEXIT and FLOW_NUMEND require a comparison operator and value, hence they are not allowed in this
     * constructor.
     * 
     * @param flowName
     *            the full pathname of the flow. It can be of the form user:name (partial) or user:/folder1/name (full).
     * @param eventType
     *            one of FLOW_DONE or FLOW_END.
     * 
     */
    public JFFlowEvent(String flowName, int eventType) {

        switch (eventType) {

        case FLOW_EXIT:
        case FLOW_NUMDONE:
        case FLOW_NUMEXIT:
        case FLOW_NUMEND:
        case FLOW_NUMSTART:
            // Types that need an operator and a value are refused here rather than given a default
            // comparison.
            throw new IllegalArgumentException(JFResource.getString("FLOWEVENT_INIT_TYPE"));

        case FLOW_DONE:
        case FLOW_END:
            m_flowName = flowName;
            m_eventType = eventType;
            // A proxy event is written with the flow name alone. A non-proxy event also gets the
            // parent prefix in its definition.
            setProxy(true);
            break;

            /*
             * eventType does not match what we need.
             */
        default:
            throw new IllegalArgumentException(JFResource.getString("FLOWEVENT_INVALID_TYPE"));
        }
    }

    /**
     * Constructor used for creating flow events that use the name of the flow to define the event. The proxy property of the event is set to true, implying the name of the flow should be used to
     * construct the definition.
     * 
     * @param flowName
     *            the full pathname of the flow. It can be of the form user:name (partial) or user:/folder1/name (full).
     * @param eventType
     *            one of FLOW_DONE, FLOW_END, FLOW_EXIT, FLOW_NUMSTART, FLOW_NUMDONE, FLOW_NUMEND, or FLOW_NUMEXIT.
     * @param comparisonOp
     *            comparison operator, one of the OP_* constants.
     * @param comparisonValue
     *            comparison value. Note that the event semantics follow from the operator and the value.
     * 
     */
    public JFFlowEvent(String flowName, int eventType, String comparisonOp, int comparisonValue) {

        switch (eventType) {

        case FLOW_DONE:
        case FLOW_END:
        case FLOW_EXIT:
        case FLOW_NUMDONE:
        case FLOW_NUMEXIT:
        case FLOW_NUMEND:
        case FLOW_NUMSTART:
            m_flowName = flowName;
            m_eventType = eventType;
            m_comparisonOp = comparisonOp;
            m_comparisonValue = comparisonValue;
            setProxy(true);
            // Runs after the fields are set because it reads m_eventType, m_comparisonOp and
            // m_comparisonValue.
            verifyValue();
            break;

            /*
             * eventType does not match what we need.
             */
        default:
            throw new IllegalArgumentException(JFResource.getString("FLOWEVENT_INVALID_TYPE"));
        }
    }

    /**
     * Some of these event types have special values for which they are invalid. So check for them and catch them where possible.
     */
    void verifyValue() {
        switch (m_eventType) {
        case FLOW_NUMDONE:
        case FLOW_NUMEXIT:
        case FLOW_NUMEND:
        case FLOW_NUMSTART:
            // For count types, == and >= need a value of at least 1, and > needs at least 0. So
            // NumDone(f) >= 0 and NumDone(f) == 0 throw, while NumDone(f) > 0 is accepted. Other
            // operators, and any value for Exit, are not checked.
            if ((OP_EQ.equals(m_comparisonOp) || OP_GTE.equals(m_comparisonOp)) && m_comparisonValue < 1) {
                throw new IllegalArgumentException(JFResource.getString("EVENT_DEFN_INVALID_VALUE"));
            }
            if (OP_GT.equals(m_comparisonOp) && m_comparisonValue < 0) {
                throw new IllegalArgumentException(JFResource.getString("EVENT_DEFN_INVALID_VALUE"));
            }
            break;
        default:
        }
    }

    /**
     * Constructor used for symbolically defining flow events by using a JFFlow object. The proxy property of this event is set to false, indicating that the name of the flow is used to refer to
     * the object, not construct a definition. Suuported types are: FLOW_DONE or FLOW_END. FLOW_EXIT is invalid for this type of constructor since it requires a comparison operator and value
     * element.
     * 
     * @param flowRef
     *            a reference to the flow object.
     * @param eventType
     *            one of FLOW_DONE or FLOW_END.
     * 
     */
    public JFFlowEvent(JFFlow flowRef, int eventType) {

        // A null reference is refused before the type is checked, so a null flow with a bad type
        // reports the null.
        if (flowRef == null) {
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));
        }

        switch (eventType) {

        case FLOW_EXIT:
        case FLOW_NUMDONE:
        case FLOW_NUMEXIT:
        case FLOW_NUMEND:
        case FLOW_NUMSTART:
            throw new IllegalArgumentException(JFResource.getString("FLOWEVENT_INIT_TYPE"));

        case FLOW_DONE:
        case FLOW_END:
            m_eventType = eventType;
            m_flowRef = flowRef;
            setProxy(false);
            break;

            /*
             * eventType does not match one of those supported by us.
             */
        default:
            throw new IllegalArgumentException(JFResource.getString("FLOWEVENT_INVALID_TYPE"));
        }
    }

    /**
     * Constructor used for symbolically defining flow events by using a JFFlow object. The proxy property of this event is set to false, indicating that the name of the flow is used to refer to
     * the object, not construct a definition.
     * 
     * @param flowRef
     *            a reference to the flow object.
     * @param eventType
     *            one of FLOW_DONE, FLOW_END, FLOW_EXIT, FLOW_NUMSTART, FLOW_NUMDONE, FLOW_NUMEND, or FLOW_NUMEXIT
     * @param comparisonOp
     *            comparison operator, one of the OP_* constants.
     * @param comparisonValue
     *            comparison value. Note that the event semantics follow from the operator and the value.
     * 
     */
    public JFFlowEvent(JFFlow flowRef, int eventType, String comparisonOp, int comparisonValue) {

        if (flowRef == null) {
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));
        }

        switch (eventType) {

        case FLOW_DONE:
        case FLOW_END:
        case FLOW_EXIT:
        case FLOW_NUMDONE:
        case FLOW_NUMEXIT:
        case FLOW_NUMEND:
        case FLOW_NUMSTART:
            m_comparisonValue = comparisonValue;
            m_comparisonOp = comparisonOp;
            m_eventType = eventType;
            m_flowRef = flowRef;
            setProxy(false);
            verifyValue();
            break;

            /*
             * eventType does not match one of those supported by us.
             */
        default:
            throw new IllegalArgumentException(JFResource.getString("FLOWEVENT_INVALID_TYPE"));
        }
    }

    public boolean isProxy() {
        String proxy = getAttribute("IsProxy");
        // A missing IsProxy attribute counts as not a proxy.
        return (proxy == null) ? false : proxy.equals("Yes");
    }

    void setProxy(boolean proxy) {
        if (proxy) {
            setAttribute("IsProxy", "Yes");
        } else {
            setAttribute("IsProxy", "No");
        }
    }

    /**
     * Returns the type of the flow event. Can be one of FLOW_DONE, FLOW_END, FLOW_EXIT, FLOW_NUMSTART, FLOW_NUMEND, FLOW_NUMEXIT or FLOW_NUMDONE.
     * 
     * @return Type of the flow event
     */
    public int getEventType() {
        return m_eventType;
    }

    /**
     * Returns the flow associated with this event.
     * 
     * @return The flow object this event was created with, or null if the event was defined by a flow name.
     */
    public JFFlow getEventFlow() {
        return m_flowRef;
    }

    /**
     * Returns a comparison operator that is associated with the event. The comparison operator can take on the following values: OP_LT, OP_LTE, OP_EQ, OP_GT, OP_GTE, and OP_NE. This function
     * is supported for the following events: FLOW_EXIT, FLOW_NUMSTART, FLOW_NUMDONE, FLOW_NUMEND and FLOW_NUMEXIT.
     * 
     * @return a comparison operator for the event.
     */
    public String getComparisonOp() {

        // Done and End have no operator, even when built through the four-argument constructor, so
        // asking for one throws.
        switch (m_eventType) {
        case FLOW_EXIT:
        case FLOW_NUMSTART:
        case FLOW_NUMDONE:
        case FLOW_NUMEND:
        case FLOW_NUMEXIT:
            return m_comparisonOp;
        default:
            throw new IllegalStateException(JFResource.getString("FLOWEVENT_REDUNDANT_OP"));
        }
    }

    /**
     * Returns a comparison value that is associated with the exit code, start number, subflows ended, etc. The comparison value can take on any integer value. This function is supported for
     * following events: FLOW_EXIT, FLOW_NUMSTART, FLOW_NUMDONE, FLOW_NUMEND and FLOW_NUMEXIT.
     * 
     * @return a comparison value
     */
    public int getComparisonValue() {

        switch (m_eventType) {
        case FLOW_EXIT:
        case FLOW_NUMSTART:
        case FLOW_NUMDONE:
        case FLOW_NUMEND:
        case FLOW_NUMEXIT:
            return m_comparisonValue;
        default:
            throw new IllegalStateException(JFResource.getString("FLOWEVENT_REDUNDANT_OP"));
        }
    }

    /**
     * Creates an empty event that is later initialized from a definition string.
     */
    public JFFlowEvent() {
    }

    /**
     * Returns the type of the entity that generates this event.
     * 
     * @return "flow"
     */
    public String getEventGeneratorType() {
        return EVENT_GENERATOR_TYPE;
    }

    /*
     * Initialize from definition string.
     */
    void initFromDefinition(String defn) throws JFException {

        if (defn == null) {
            throw new NullPointerException(JFResource.getString("EVENT_DEFN_NULL"));
        }

        // The first '(' and the last ')' are used, so a flow name may itself contain parentheses.
        int parenOpen = defn.indexOf('(');
        int parenClose = defn.lastIndexOf(')');

        // Rejects a missing parenthesis, empty parentheses as in "Done()", and a ')' that comes
        // before the '('.
        if ((parenOpen == -1) || (parenClose == -1) || (parenClose - parenOpen <= 1)) {
            throw new JFException(JFResource.getString("FLOWEVENT_DEFN_NO_NAME"));
        }

        /*
         * Set up the mode of the event.
         */
        String evType = defn.substring(0, parenOpen).trim();

        // Type keywords are matched without regard to case, so "done(f)" and "DONE(f)" both give
        // FLOW_DONE.
        if (evType.equalsIgnoreCase("Done")) {
            m_eventType = FLOW_DONE;
        } else if (evType.equalsIgnoreCase("End")) {
            m_eventType = FLOW_END;
        } else if (evType.equalsIgnoreCase("Exit")) {
            m_eventType = FLOW_EXIT;
        } else if (evType.equalsIgnoreCase("NumDone")) {
            m_eventType = FLOW_NUMDONE;
        } else if (evType.equalsIgnoreCase("NumExit")) {
            m_eventType = FLOW_NUMEXIT;
        } else if (evType.equalsIgnoreCase("NumStart")) {
            m_eventType = FLOW_NUMSTART;
        } else if (evType.equalsIgnoreCase("NumEnd")) {
            m_eventType = FLOW_NUMEND;
        } else {
            throw new JFException(JFResource.getString("FLOWEVENT_INVALID_TYPE"));
        }

        /*
         * Extract flow name. Can be symbolic or slash separated.
         */
        m_flowName = defn.substring(parenOpen + 1, parenClose).trim();

        /*
         * Name cannot be empty.
         */
        if (m_flowName.length() == 0) {
            throw new JFException(JFResource.getString("FLOWEVENT_DEFN_NO_NAME"));
        }

        /*
         * Convert the user key word in the parent name to native form if required.
         */
        int k = m_flowName.indexOf(":");
        // Only a user part before a ':' is converted. A name that starts with ':' or has no ':' is
        // kept as given. path_str keeps the ':', so "u:/a/f" becomes the converted user followed
        // by ":/a/f".
        if (k > 0) {
            String user_str = m_flowName.substring(0, k);
            String path_str = m_flowName.substring(k);
            JFUser user = new JFUser(user_str);
            m_flowName = user.toJSUserNamePreservingCase() + path_str;
        }

        /*
         * Extract the comparison op and the value if applicable.
         */
        String comparisonExp = defn.substring(parenClose + 1).trim();

        /*
         * The final consistency check. There should be no comparison op if we were DONE, END.
         */
        switch (m_eventType) {
        case FLOW_DONE:
        case FLOW_END:
            // Done and End must end at the ')'. Any trailing text, even a lone operator, is an
            // error.
            if (comparisonExp.length() > 0) {
                throw new JFException(JFResource.getString("FLOWEVENT_REDUNDANT_OP"));
            }
            break;

            /*
             * We need to extract the op and value and validate them.
             */
        case FLOW_EXIT:
        case FLOW_NUMSTART:
        case FLOW_NUMDONE:
        case FLOW_NUMEND:
        case FLOW_NUMEXIT:

            // The operator is the leading run of '!', '<', '>' and '='. For ">= 3", i is 2, giving
            // op ">=" and value "3". For ">=-1", i is 2 at the '-', giving value "-1". With no
            // operator characters i is 0, and the empty operator is rejected below.
            int i = findFirstNotOf(comparisonExp, "!<>=");
            // An empty expression, or one made only of operator characters such as "Exit(f) ==",
            // has no value.
            if (i == -1) {
                throw new JFException(JFResource.getString("FLOWEVENT_DEFN_NO_VALUE"));
            }

            m_comparisonOp = comparisonExp.substring(0, i).trim();
            if (m_eventType == FLOW_EXIT) {
                if (!m_comparisonOp.equals(OP_LT) && !m_comparisonOp.equals(OP_LTE) && !m_comparisonOp.equals(OP_EQ) && !m_comparisonOp.equals(OP_GT) && !m_comparisonOp.equals(OP_GTE)
                        && !m_comparisonOp.equals(OP_NE)) {
                    throw new JFException(JFResource.getString("FLOWEVENT_DEFN_INVALID_OP"));
                }
            } else {
                // Count types accept only ==, > and >=, so a definition such as "NumDone(f) < 3"
                // is refused here.
                if (!m_comparisonOp.equals(OP_EQ) && !m_comparisonOp.equals(OP_GT) && !m_comparisonOp.equals(OP_GTE)) {
                    throw new JFException(JFResource.getString("FLOWEVENT_DEFN_INVALID_OP"));
                }
            }

            /*
             * Get the value.
             */
            String val = comparisonExp.substring(i).trim();
            try {
                // Values outside the int range, or with text after the number such as "3x", fail
                // here.
                m_comparisonValue = Integer.valueOf(val).intValue();
            } catch (NumberFormatException e) {
                throw new JFException(JFResource.getString("FLOWEVENT_DEFN_NAN"));
            }
            break;

        default:
            throw new JFException(JFResource.getString("FLOWEVENT_INVALID_TYPE"));
        }

        /*
         * Verify the accuracy of the condition
         */
        verifyValue();
    }

    /**
     * Initializes the current object from the definition. Definition is a string in the form of:
     * 
     * {Done|End}(flow_name)
     * 
     * OR
     * 
     * {Exit|NumStart|NumDone|NumEnd|NumExit}(flow_name) [op] [value]
     * 
     * where [op] is one of <,<=,==,>,>=,!= for Exit and one of ==,>,>= for the other types, and [value] is an integer.
     * 
     * @param def
     *            Event definition
     * @throws JFException
     *             Indicates improper event specification
     */
    public void initFromCLIDefinition(String def) throws JFException {
        this.initFromDefinition(def);
        // The parser does not set the proxy attribute itself, so this call is what marks CLI
        // definitions as proxies.
        setProxy(true);
    }

    /*
     * Returns the first index in s that has a character that does not lie in chars. If none is found, returns -1.
     */
    private int findFirstNotOf(String s, String chars) {

        if (s == null || chars == null) {
            return -1;
        }

        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (chars.indexOf(s.charAt(i)) == -1) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the definition of the event in string form. The definition will be in one of the following forms:
     * 
     * EVENT(name)
     * 
     * EVENT(name)opval
     * 
     * where name is the name of the flow that is forming the event, prefixed with the parent name for non-proxy events.
     * 
     * op is the comparison operator and val is the comparison value. They are appended for FLOW_EXIT, FLOW_NUMSTART, FLOW_NUMDONE, FLOW_NUMEND and FLOW_NUMEXIT.
     * 
     * EVENT can be one of "Done", "End", "Exit", "NumStart", "NumDone", "NumEnd" and "NumExit".
     * 
     * @return Event definition string
     */
    public String generateDefinition() {

        StringBuffer strbuf = new StringBuffer(10);

        /*
         * Create the string. We copy the state elements to the strbuf.
         */
        strbuf.append(eventType());
        strbuf.append("(");
        strbuf.append(getFullWorkItemName());
        strbuf.append(")");

        switch (m_eventType) {
        case FLOW_EXIT:
        case FLOW_NUMSTART:
        case FLOW_NUMDONE:
        case FLOW_NUMEXIT:
        case FLOW_NUMEND:
            /*
             * Add on the op and value to the end to form a valid definition
             */
            strbuf.append(m_comparisonOp + m_comparisonValue);
            break;
        }

        // The parent prefix applies to one generation only, so setParentName has to be called
        // again before the next one.
        m_eventParent = "";
        return strbuf.toString();
    }

    /*
     * Returns the full name as it is to be used in the definition string, i.e. the name of the flow, prefixed with the parent name if this is not a proxy event.
     */
    String getFullWorkItemName() {

        /*
         * Assume that we have the name. WE never change the name.
         */
        String workItemName = "";

        /*
         * If this is not a proxy event, prefix the parent name.
         */
        if (!isProxy()) {
            // m_eventParent already ends in ':' when it is set, so no separator is added here.
            workItemName += m_eventParent;
        }

        workItemName += getFlowName();
        return workItemName;
    }

    /**
     * This method is not the primary way of getting the name. Use getFlowName. This method simply exists for use by the internal classes of JFJobsFlow.
     * 
     * @return flow name associated with this event, prefixed with the parent name if this is not a proxy event
     */
    public String getAbsoluteFullFlowName() {

        /*
         * Assume that we have the name. WE never change the name.
         */
        String workItemName = "";

        /*
         * If this is not a proxy event, prefix the parent name.
         */
        if (!isProxy()) {
            workItemName += m_eventParent;
        }

        // Reads m_flowName, not the referenced flow's name as getFlowName does.
        workItemName += m_flowName;
        return workItemName;
    }

    /*
     * Returns a string that indicates the type for the event definition.
     */
    private String eventType() {

        switch (m_eventType) {
        case FLOW_DONE:
            return "Done";
        case FLOW_END:
            return "End";
        case FLOW_EXIT:
            return "Exit";
        case FLOW_NUMSTART:
            return "NumStart";
        case FLOW_NUMDONE:
            return "NumDone";
        case FLOW_NUMEND:
            return "NumEnd";
        case FLOW_NUMEXIT:
            return "NumExit";
        default:
            // An event that was never initialized still has type -1 and yields "".
            return "";
        }
    }

    /*
     * Returns a string that describes the event.
     */
    private String eventTypeDesc() {

        switch (m_eventType) {
        case FLOW_DONE:
            return JFResource.getString("EVENT_DESC_FLOW_DONE");
        case FLOW_END:
            return JFResource.getString("EVENT_DESC_FLOW_END");
        case FLOW_EXIT:
            return JFResource.getString("EVENT_DESC_FLOW_EXIT");
        case FLOW_NUMSTART:
            return JFResource.getString("EVENT_DESC_FLOW_NUMSTART");
        case FLOW_NUMDONE:
            return JFResource.getString("EVENT_DESC_FLOW_NUMDONE");
        case FLOW_NUMEND:
            return JFResource.getString("EVENT_DESC_FLOW_NUMEND");
        case FLOW_NUMEXIT:
            return JFResource.getString("EVENT_DESC_FLOW_NUMEXIT");
        default:
            return "";
        }
    }

    /*
     * Returns a string that describes the comparison operator.
     */
    private String opDesc() {

        // Reached only for types that carry an operator. An operator outside the six constants is
        // described as "".
        if (m_comparisonOp.equals("<")) {
            return JFResource.getString("OP_DESC_LESS_THAN");
        } else if (m_comparisonOp.equals("<=")) {
            return JFResource.getString("OP_DESC_LESS_THAN_OR_EQUAL_TO");
        } else if (m_comparisonOp.equals("==")) {
            return JFResource.getString("OP_DESC_EQUAL_TO");
        } else if (m_comparisonOp.equals(">")) {
            return JFResource.getString("OP_DESC_GREATER_THAN");
        } else if (m_comparisonOp.equals(">=")) {
            return JFResource.getString("OP_DESC_GREATER_THAN_OR_EQUAL_TO");
        } else if (m_comparisonOp.equals("!=")) {
            return JFResource.getString("OP_DESC_NOT_EQUAL_TO");
        } else {
            return "";
        }
    }

    /*
     * Returns the name of the referenced flow if a flow reference was specified, otherwise the flow name.
     */
    public String getFlowName() {

        if (m_flowRef != null) {
            return m_flowRef.getName();
        } else {
            return m_flowName;
        }
    }

    /*
     * Sets the name of the parent.
     */
    void setParentName(String par) {

        // A null or empty parent leaves the current prefix. "p" gives the prefix "p:", so flow "f"
        // is written as "p:f".
        if (par != null && !par.equals("")) {
            m_eventParent = par + ":";
        }
    }

    /**
     * Returns a String object representing this JFFlowEvent's value. The following information is enumerated in the string: the name of the flow, the type of the event (Done, End, ...).
     * 
     * @return A string representation of the flow event.
     */
    public String toString() {
        // Gives, for example, "u:/f NumDone"; the operator and value are not included.
        return getFlowName() + " " + eventType();
    }

    /*
     * Returns a description of the event
     */
    public String getEventTypeDescription() {
        /*
         * Some messages are formatted from substrings. That is why we have to apply different formatting.
         */
        String etd = eventTypeDesc();
        String opDesc = "";
        String valDesc = "";
        String pattern;

        switch (m_eventType) {
        case FLOW_EXIT:
        case FLOW_NUMSTART:
        case FLOW_NUMDONE:
        case FLOW_NUMEND:
        case FLOW_NUMEXIT:
            // For Done and End, the operator and value placeholders stay empty strings.
            opDesc += opDesc();
            // The value is turned into text here so MessageFormat inserts it as is: 1000 stays
            // "1000" instead of becoming a grouped "1,000".
            valDesc += m_comparisonValue;
            break;

        default:
        }

        /*
         * Set the pattern
         */
        pattern = JFResource.getString("EVENT_TYPE_DESCRIPTION");
        // Pattern arguments are {0} type description, {1} operator description and {2} value.
        Object[] args = { etd, opDesc, valDesc };
        MessageFormat mf = new MessageFormat(pattern);
        return mf.format(args);
    }
}
