package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * A job event object consists of a job and an event type, or a job, comparison operator (which can be {@link #OP_LT}, {@link #OP_LTE}, {@link #OP_EQ}, {@link #OP_GT}, {@link #OP_GTE} or {@link #OP_NE}) and exit code.
 * An event signals that a job completes, exits with a specific exit code, starts, or ends, depending on the event type.
 * A job event can either be <strong>manual</strong> which must be triggered manually,
 * or an <strong>lsf job</strong> event, in which the event should be triggered by a LSF job.
 * <p>
 * Job events are used as incoming and outgoing events for jobs, job arrays, flows, and plans.
 */
public class JFJobEvent
    extends JFEvent
{
    /** The <strong>lsf job</strong> event generator type */
    public static final String EVENT_GENERATOR_TYPE_LSF    = "lsf";
    /** The <strong>manual</strong> event generator type */
    public static final String EVENT_GENERATOR_TYPE_MANUAL = "manual";

    /** The <em>done</em> event type */
    public static final int JOB_DONE  = 0;
    /** The <em>end</em> event type */
    public static final int JOB_END   = 1;
    /** The <em>start</em> event type */
    public static final int JOB_START = 2;
    /** The <em>exit</em> event type */
    public static final int JOB_EXIT  = 3;
    
    /** The <tt>&lt;</tt> exit code comparison operator */
    public static final String OP_LT  = "<";
    /** The <tt>&lt;=</tt> exit code comparison operator */
    public static final String OP_LTE = "<=";
    /** The <tt>==</tt> exit code comparison operator */
    public static final String OP_EQ  = "==";
    /** The <tt>&gt;</tt> exit code comparison operator */
    public static final String OP_GT  = ">";
    /** The <tt>&gt;=</tt> exit code comparison operator */
    public static final String OP_GTE = ">=";
    /** The <tt>!=</tt> exit code comparison operator */
    public static final String OP_NE  = "!=";

    /**
     * -1 means uninitialized; eventType() then yields an empty string.
     */
    private int    m_eventType   = -1;
    private String m_eventParent = "";
    private String m_generatorType = EVENT_GENERATOR_TYPE_LSF;

    String m_jobName = "";

    JFJob m_jobRef  = null;

    String m_comparisonOp   = null;
    int    m_comparisonValue = 0;

    /**
     * Creates a job event which represents a <em>done</em>, <em>end</em>, or
     * <em>start</em> event type of the specified job. A LSF script
     * to trigger this event must be provided.
     * @param jobName the name of the job which raises this {@link #JOB_DONE}, {@link #JOB_END},
     *                or {@link #JOB_START} event.
     * @param type the event type. Can be either {@link #JOB_DONE}, {@link #JOB_END},
     *                or {@link #JOB_START}.
     * @throws IllegalArgumentException if the event type is invalid
     */
    public JFJobEvent(String jobName, int type)
    {
        // Exit events need an operator and a value, so they must use the three-argument
        // constructors.
        switch(type) {
	  case JOB_EXIT:
	    throw new IllegalArgumentException(JFResource.getString("JOBEVENT_INIT_TYPE"));
	  case JOB_DONE:
	  case JOB_END:
	  case JOB_START:
	    break;
	  default:
	    throw new IllegalArgumentException(JFResource.getString("JOBEVENT_INVALID_TYPE"));
        }

        m_jobName   = jobName;
        m_eventType = type;
        // Events built from a name are proxies and use the stored name. Events built from a job
        // reference are non-proxy and follow the job's current name.
        setProxy(true);
    }

    /**
     * Creates a job event which represents the <em>exit</em> event type of the
     * specified job. A LSF script is provided to trigger this event.
     * @param jobName the name of the job which raises this {@link #JOB_EXIT} event.
     * @param operator the exit code comparison operator. Can be {@link #OP_LT},
     *                 {@link #OP_LTE}, {@link #OP_EQ}, {@link #OP_GT}, {@link #OP_GTE}, or {@link #OP_NE}.
     * @param exit_code exit code to compare with.
     */
    public JFJobEvent(String jobName, String operator, int exit_code)
    {
        // Neither the operator nor the job name is checked here.
        m_jobName = jobName;
        m_eventType = JOB_EXIT;
        m_comparisonOp    = operator;
        m_comparisonValue = exit_code;
        setProxy(true);
    }


    /**
     * Creates a job event which can represent a <em>done</em>,
     * <em>end</em>, or <em>start</em> event type of the specified job.
     * @param job the job which raises this {@link #JOB_DONE}, {@link #JOB_END},
     *            or {@link #JOB_START} event.
     * @param type the event type. Can be either {@link #JOB_DONE}, {@link #JOB_END},
     *             or {@link #JOB_START}.
     * @throws IllegalArgumentException if the event type is invalid
     * @throws NullPointerException if the job reference is null.
     */
    public JFJobEvent(JFJob job, int type)
    {
        if (job == null)
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));

        switch(type) {
	  case JOB_EXIT:
	    throw new IllegalArgumentException(JFResource.getString("JOBEVENT_INIT_TYPE"));
	  case JOB_DONE:
	  case JOB_END:
	  case JOB_START:
	    break;
	  default:
	    throw new IllegalArgumentException(JFResource.getString("JOBEVENT_INVALID_TYPE"));
        }

        m_eventType = type;
        m_jobRef = job;

        // Set "event generator type" attribute.
        m_generatorType = m_jobRef.getExecutionType();
        // The oracle, zos and script execution types all produce lsf events. Any other value is
        // kept as returned, null included.
        if(m_generatorType!=null && m_generatorType.equals("oracle")){
            m_generatorType = EVENT_GENERATOR_TYPE_LSF;
        }
        if(m_generatorType!=null && m_generatorType.equals("zos")){
            m_generatorType = EVENT_GENERATOR_TYPE_LSF;
        }
        if(m_generatorType!=null && m_generatorType.equals("script")){
            m_generatorType = EVENT_GENERATOR_TYPE_LSF;
        }
        setProxy(false);
    }

    /**
     * Creates a job event which can represent the <em>exit</em> event type of a job.
     * @param job a reference to the job which raises this {@link #JOB_EXIT} event type.
     * @param operator the exit code comparison operator. Can be {@link #OP_LT},
     *                 {@link #OP_LTE}, {@link #OP_EQ}, {@link #OP_GT}, {@link #OP_GTE}, or {@link #OP_NE}.
     * @param exit_code exit code to compare with.
     * @throws NullPointerException if either job reference or operator is null.
     */
    public JFJobEvent(JFJob job, String operator, int exit_code)
    {
        if ((job == null) || (operator == null))
            throw new NullPointerException(JFResource.getString("EVENT_NULL"));

        m_eventType       = JOB_EXIT;
        m_jobRef      = job;

	// Set "event generator type" attribute.
        m_generatorType = m_jobRef.getExecutionType();
        // Same mapping as the done/end/start constructor.
        if(m_generatorType!=null && ("oracle".equals(m_generatorType) ||
                                     "zos".equals(m_generatorType) ||
                                     "script".equals(m_generatorType)))
        {
            m_generatorType = EVENT_GENERATOR_TYPE_LSF;
        }
        m_comparisonOp    = operator;
        m_comparisonValue = exit_code;
        setProxy(false);
    }

    /**
     * Checks to see if this is a proxy object.
     * @return <code>true</code> if this is a surrogate; <code>false</code>
     *         otherwise.
     */
    public boolean isProxy()
    {
	// A missing attribute counts as non-proxy, as with the no-argument constructor.
	String sz_isProxy = getAttribute("IsProxy");
        return ((sz_isProxy != null) && sz_isProxy.equals("Yes"));
    }

    private void setProxy(boolean status)
    {
        if (status) {
	    setAttribute("IsProxy", "Yes");
        } else {
	    setAttribute("IsProxy", "No");
        }
    }


    /**
     * Gets the type of this event.
     * @return an integer whose value is either {@link #JOB_DONE}, {@link #JOB_END},
     *         {@link #JOB_START}, or {@link #JOB_EXIT}.
     */
    public int getEventType()
    {
        return m_eventType;
    }

    /**
     * Gets the job associated with this event.
     * @return the {@link JFJob} on which this event relies.
     */
    public JFJob getEventJob()
    {
        // Without a reference, a new JFJob is built on each call from the part after the last
        // colon; for example, "flowA:job1" gives "job1".
        if(m_jobRef != null)
	  return m_jobRef;
        else
	{
	  // Create an empty JFJob object.
	  String full_name = getJobName();
	  String job_name;
	  if (full_name.indexOf(":") != -1)
	  {
	    job_name = full_name.substring(full_name.lastIndexOf(":") + 1,
	       full_name.length());
	  }
	  else
	    job_name = full_name;
	  return new JFJob(job_name, getEventGeneratorType());
	}
    }

    /**
     * Gets the exit code comparison operator for the event.
     * @return the exit code comparison operator, which can be
     * {@link #OP_LT}, {@link #OP_LTE}, {@link #OP_EQ}, {@link #OP_GT},
     * {@link #OP_GTE}, or {@link #OP_NE}.
     * @throws IllegalStateException if the event type is not {@link #JOB_EXIT}.
     */
    public String getComparisonOp()
    {
        if (m_eventType != JOB_EXIT)
            throw new IllegalStateException(JFResource.getString("JOBEVENT_EXIT_REQD"));

        return m_comparisonOp;
    }

    /**
     * Gets the exit code comparison value for the event.
     * @return the exit code comparison value.
     * @throws IllegalStateException if the event type is not {@link #JOB_EXIT}.
     */
    public int getComparisonValue()
    {
        if (m_eventType != JOB_EXIT)
            throw new IllegalStateException(JFResource.getString("JOBEVENT_EXIT_REQD"));

        return m_comparisonValue;
    }

  /**
   * Creates an uninitialized job event object.
   */
  public JFJobEvent()
  {
  }

    public String getEventGeneratorType()
    {
        return m_generatorType;
    }

    public void setEventGeneratorType(String type)
    {
        m_generatorType = type;
    }

    /**
     * Initializes a job event object from a job event String definition. This should only be
     * called by internal I/O classes. The format of a job event String definition is given below.
     * <pre>
     *    jobevent::
     *     Done([jobname])
     *     End([jobname])
     *     Start([jobname])
     *     Exit([jobname],[operator],[exitcode])
     * </pre>
     * @param definition a job event definition String.
     * @throws JFException
     */
    void initFromDefinition(String definition)
        throws JFException
    {
        if (definition == null)
            throw new NullPointerException(JFResource.getString("EVENT_DEFN_NULL"));

        try {
	  // The last ')' is used, so a name may itself contain ')'.
	  int lpar = definition.indexOf('(');
	  int rpar = definition.lastIndexOf(')');
	  String token = definition.substring(0, lpar);

	  // Matching is case-insensitive. An unrecognized token leaves m_eventType unchanged, so the
	  // default branch throws only when it is still -1.
	  if (token.equalsIgnoreCase("Done"))
	    m_eventType = JOB_DONE;
	  else if (token.equalsIgnoreCase("End"))
	    m_eventType = JOB_END;
	  else if (token.equalsIgnoreCase("Start"))
	    m_eventType = JOB_START;
	  else if (token.equalsIgnoreCase("Exit"))
	    m_eventType = JOB_EXIT;

	  String args = definition.substring(lpar + 1, rpar);
	  switch(m_eventType) {
	    case JOB_DONE :
	    case JOB_END  :
	    case JOB_START:
	      m_jobName = args;
	      break;
	    case JOB_EXIT: {
	      // For example, "job1, ==, 3" gives name "job1", operator "==" and value 3. A missing
	      // field becomes EVENT_DEFN_INC, extra fields are ignored, and the operator is not
	      // checked.
	      StringTokenizer st = new StringTokenizer(args, ",");
	      m_jobName = st.nextToken().trim();
	      m_comparisonOp = st.nextToken().trim();
	      m_comparisonValue = Integer.valueOf(st.nextToken().trim());
	      break;
	    }
	    default:
	      throw new JFException(JFResource.getString("JOBEVENT_DEFN_TYPE",
		new Object[] { token }));
	  }
        } catch (NumberFormatException e) {
	  throw new JFException(JFResource.getString("JOBEVENT_DEFN_NAN"));
        } catch (NoSuchElementException e) {
	  throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
        } catch (StringIndexOutOfBoundsException e) {
	  throw new JFException(JFResource.getString("EVENT_DEFN_INC"));
        }
    }

    /**
     * Initializes a job event object from a command-line job event String definition.
     * A command-line param output format of JFJobEvent.
     * 
     * <pre>
     *    jobevent::
     *     Done([jobname])
     *     End([jobname])
     *     Start([jobname])
     *     Exit([jobname]) [operator] [exitcode]
     * </pre>
     * @param definition a job event definition String.
     * @throws JFException
     */
   public void initFromCLIDefinition(String definition)
        throws JFException
    {
        if (definition == null)
            throw new NullPointerException(JFResource.getString("EVENT_DEFN_NULL"));
        // Definition format is one of these:
        //	 Done()
        //	 End()
        //	 Start()
        //	 Exit()

        int lpar = definition.indexOf('(');
        // Unlike initFromDefinition, this uses the first ')'.
        int rpar = definition.indexOf(')');
        // Validate parentheses
        if (lpar == -1 || rpar == -1 || rpar - lpar < 1)
            throw new JFException(JFResource.getString("JOBEVENT_UNBALANCED_PAR"));
        // "()" gets past the parentheses check, but the empty job name below then throws.
        String token = definition.substring(0, lpar).trim();

        if (token.equalsIgnoreCase("Done"))
            m_eventType = JOB_DONE;
        else if (token.equalsIgnoreCase("End"))
            m_eventType = JOB_END;
        else if (token.equalsIgnoreCase("Start"))
            m_eventType = JOB_START;
        else if (token.equalsIgnoreCase("Exit"))
            m_eventType = JOB_EXIT;
        else // what is it?
            throw new JFException(JFResource.getString("JOBEVENT_INVALID_TYPE"));
        // Get job name
        m_jobName = definition.substring(lpar + 1, rpar).trim();

        // Validate something has been specified within the parentheses
        if (m_jobName.length() == 0)
            throw new JFException(JFResource.getString("JOBEVENT_DEFN_NO_NAME"));

        // Get whatever trails the parentheses.  This should be
        // blank, or "op value"
        String postlpar = definition.substring(rpar + 1).trim();

        switch(m_eventType) {
          case JOB_DONE :
          case JOB_END  :
          case JOB_START:
            // Verify that nothing trails the parens
            if (postlpar.length() > 0)
                throw new JFException(JFResource.getString("JOBEVENT_EXIT_REQD"));
            break;
          case JOB_EXIT: { // exit
	    // Find where non-operator characters start
	    int op = findFirstNotOf(postlpar, "!<>=");
	    if (op == -1)
	      throw new JFException(JFResource.getString("JOBEVENT_DEFN_NO_VALUE"));
    
	    m_comparisonOp = postlpar.substring(0, op).trim();
    
	    if (!m_comparisonOp.equals(OP_LT) && !m_comparisonOp.equals(OP_LTE)
                    && !m_comparisonOp.equals(OP_EQ) && !m_comparisonOp.equals(OP_GT)
                    && !m_comparisonOp.equals(OP_GTE)
                    && !m_comparisonOp.equals(OP_NE)) {
	      throw new JFException(JFResource.getString("JOBEVENT_DEFN_INVALID_OP"));
            }
    
	    // For "< =5" the operator is "<" and "=5" then fails as a number.
	    token = postlpar.substring(op).trim();
	    try {
	      m_comparisonValue = Integer.valueOf(token);
	    }
	    catch (NumberFormatException e) {
	      throw new JFException(JFResource.getString("JOBEVENT_DEFN_NAN"));
	    }
	    break;
          } // JOB_EXIT
          default:
	    throw new JFException(JFResource.getString("JOBEVENT_INVALID_TYPE"));
        } // switch(m_eventType)

        // Events parsed from the command line are always proxies.
        setProxy(true);
    }

    // Returns the index of the first character of source that is not in chars, or -1.
    private int findFirstNotOf(String source, String chars)
    {
        if (source == null || chars == null)
            return -1;
        int size = source.length();
        for (int i = 0; i < size; i++) {
            if (chars.indexOf(source.charAt(i)) == -1)
                return i;
        }
        return -1;
    }

    /**
     * Generates a String definition for this job event object that can be transmitted
     * or written to a text stream.
     * <pre>
     *   jobevent::
     *     Done([jobname])
     *     End([jobname])
     *     Start([jobname])
     *     Exit([jobname],[operator],[exitcode])
     * </pre>
     */
    public String generateDefinition()
    {
        // For example, a non-proxy exit event for job1 with parent flowA gives
        // "Exit(flowA:job1,>,2)".
        StringBuffer buf = new StringBuffer(10);

        buf.append(eventType());

        buf.append("(");
        buf.append(getFullWorkItemName());

        if (m_eventType == JOB_EXIT)
	  buf.append("," + m_comparisonOp + "," + m_comparisonValue);

        buf.append(")");

        // The parent prefix is cleared, so setParentName must be called again before each
        // generation; otherwise the next definition has no prefix.
        m_eventParent = "";

        return buf.toString();
    }

    String getFullWorkItemName()
    {
        String retValue = "";

        // Proxy names are written without the parent prefix.
        if (!isProxy()) {
	  retValue += m_eventParent;
        }
        return retValue + getJobName();
    }

    private String eventType()
    {
        String retValue = "";

        switch (m_eventType) {
          case JOB_DONE:
            retValue = "Done";
            break;
          case JOB_END:
            retValue = "End";
            break;
          case JOB_START:
            retValue = "Start";
            break;
          case JOB_EXIT:
            retValue = "Exit";
            break;
          default:
            retValue = "";
        }

        return retValue;
    }

    private String eventTypeDesc()
    {
        String retValue = "";

        switch (m_eventType) {
          case JOB_DONE:
            retValue = "Completes successfully";
            break;
          case JOB_END:
            retValue = "Ends with any exit code";
            break;
          case JOB_START:
            retValue = "Starts";
            break;
          case JOB_EXIT:
            retValue = "Ends with exit code ";
            break;
          default:
            retValue = "";
        }

        return retValue;
    }

    private String opDesc() {
        // This is reached only for exit events, where m_comparisonOp is set. An unknown operator
        // yields an empty string.
        if(m_comparisonOp.equals(OP_LT)){
            return "less than ";
        }
        else if(m_comparisonOp.equals(OP_LTE)){
            return "less than or equal to ";
        }
        else if(m_comparisonOp.equals(OP_EQ)){
            return "equal to ";
        }
        else if(m_comparisonOp.equals(OP_GT)){
            return "greater than ";
        }
        else if(m_comparisonOp.equals(OP_GTE)){
            return "greater than or equal to ";
        }
        else if(m_comparisonOp.equals(OP_NE)){
            return "not equal to ";
        }
        return "";
    }
    /**
     * Gets the name of the job which causes this event to trigger. This can be the name of a surrogate job
     * if this is a proxy event.
     * @return the name of the job on which this event depends.
     */
    public String getJobName()
    {
        if (isProxy())
	  return m_jobName;
        else
	  return m_jobRef == null ? m_jobName : m_jobRef.getName();
    }

    /**
     * For non-proxy events this also renames the referenced job itself, which other holders of
     * that job will see.
     */
    void setJobName(String jobName)
    {
        if (isProxy()) {
	  m_jobName = jobName;
        } else {
	  if (m_jobRef != null)
            m_jobRef.setName(jobName);
	  m_jobName = jobName;
        }
    }

    void setParentName(String parentName)
    {
        // An empty parent name leaves any earlier prefix in place.
        if (!parentName.equals("")) {
	  m_eventParent = parentName + ":";
        }
    }

    public String toString()
    {
        return getJobName() + " " + eventType();
    }

    public String getEventTypeDescription()
    {
        String event = eventTypeDesc();
        String opDesc = "";
        String valueDesc = "";

        switch (m_eventType) {
          case JOB_EXIT:
            opDesc += opDesc();
            valueDesc += m_comparisonValue;
            break;
          default:
        }

        // These fill {0}, {1} and {2} of EVENT_TYPE_DESCRIPTION; for non-exit events the operator
        // and value are empty.
        Object[] myArguments = { event, opDesc, valueDesc };

        String pattern = JFResource.getString("EVENT_TYPE_DESCRIPTION");
        MessageFormat temp = new MessageFormat(pattern);

        return temp.format(myArguments);
    }

    public void setEventObject(Object obj)
    {
        // Throws ClassCastException for anything other than a JFJob or null. It does not change
        // the proxy flag or the generator type.
        m_jobRef = (JFJob) obj;
    }
}
