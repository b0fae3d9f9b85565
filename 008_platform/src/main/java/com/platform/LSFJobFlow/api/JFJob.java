package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Defines a flow job: a name, an execution type ("lsf", "manual", "link", "alarm", "script",
 * "zos", "oracle", ...), a set of named attributes and the exception handlers of the job.
 * In the flow definition XML the job is one <code>JobDef</code> element whose child elements are
 * its attributes, for example <code>&lt;JobCmdLine Value="sleep 10"/&gt;</code>. Its handlers and
 * its position are written on the <code>ActivityDef</code> that refers to it.
 *
 * @see JFJobArray
 * @see JFTemplateJob
 */
public class JFJob implements Cloneable
{
    /**
     * The execution type of a job built with a name only.
     */
    static final String DEFAULT_EXECUTION_TYPE = "lsf";

    private String m_name = null;

    protected String m_executionType = DEFAULT_EXECUTION_TYPE;

    protected Properties m_defProps = new Properties();

    /**
     * The handlers of this job. JFXMLSource replaces the whole list with the handlers read from
     * the ActivityDef that refers to the job.
     */
    List m_handlerList = new LinkedList();

    /**
     * True once the job is the definition of a job array. The handler events of such a job
     * belong to the array, which re-points them itself (see setEventObject).
     */
    private boolean m_isSubObject = false;

    /**
     * Builds a job of the default execution type "lsf".
     *
     * @param name Job name.
     */
    public JFJob(String name)
    {
        this(name, DEFAULT_EXECUTION_TYPE);
    }

    /**
     * @param name Job name.
     * @param executionType Execution type, for example "lsf", "manual" or "alarm".
     */
    public JFJob(String name, String executionType)
    {
        // Only null is rejected; an event without a job reference builds a job from whatever name
        // it holds.
        if (name == null)
            throw new NullPointerException(JFResource.getString("JOBNAME_NULL"));
        if (executionType == null)
            throw new NullPointerException(JFResource.getString("NULL_PARAM"));

        m_name = name;
        m_executionType = executionType;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        if (name == null)
            throw new NullPointerException(JFResource.getString("JOBNAME_NULL"));
        m_name = name;
    }

    public String getExecutionType()
    {
        return m_executionType;
    }

    public void setExecutionType(String executionType)
    {
        if (executionType == null)
            throw new NullPointerException(JFResource.getString("NULL_PARAM"));
        m_executionType = executionType;
    }

    /**
     * A null value removes the attribute, so copying an attribute that a job does not have
     * leaves it unset.
     */
    public void setAttribute(String attName, String attValue)
    {
        if (attValue == null)
            m_defProps.remove(attName);
        else
            m_defProps.setProperty(attName, attValue);
    }

    public String getAttribute(String attName)
    {
        return m_defProps.getProperty(attName);
    }

    public void removeAllAttributes()
    {
        m_defProps = new Properties();
    }

    /**
     * Returns the live properties, so changes made through it affect this job.
     */
    public Properties getAttributes()
    {
        return m_defProps;
    }

    void setAttributes(Properties ppAttributes)
    {
        m_defProps = ppAttributes;
    }

    /**
     * Sets the user the job runs as. Link jobs are hidden connectors with nothing to run, so they
     * keep no user.
     *
     * @return true if the user name of the job changed.
     */
    public boolean setUserName(String userName)
    {
        if (userName == null)
            throw new NullPointerException(JFResource.getString("USER_NULL"));

        if (m_executionType.equals("link"))
            return false;

        String previous = m_defProps.getProperty("UserName");
        m_defProps.setProperty("UserName", userName);
        return !userName.equals(previous);
    }

    public void addHandler(JFHandler newhand)
    {
        m_handlerList.add(newhand);
    }

    public void removeHandlers()
    {
        m_handlerList.clear();
    }

    /**
     * Never returns null. An empty array means no handlers.
     */
    public JFHandler[] getHandlers()
    {
        JFHandler[] handArray = new JFHandler[m_handlerList.size()];
        m_handlerList.toArray(handArray);
        return handArray;
    }

    /**
     * Only the alarm jobs of this job's handlers are renamed; the job keeps its own name. A copy
     * made with clone and a prefixed name thus gets alarm names of its own.
     */
    public void addPrefix(String prefix)
    {
        if (prefix == null)
            throw new NullPointerException(JFResource.getString("JOBNAME_NULL"));

        JFHandler[] handlers = getHandlers();
        for (int ii = 0; ii < handlers.length; ii++)
        {
            // alarm action
            if (handlers[ii].getAction() == JFHandler.ALARM &&
                handlers[ii].getAlarmJob() != null)
            {
                JFJob alarmJob = handlers[ii].getAlarmJob();
                alarmJob.setName(prefix + alarmJob.getName());
            }
        }
    }

    /**
     * Marks this job as the definition of a job array.
     */
    void setAsSubObject()
    {
        m_isSubObject = true;
    }

    /**
     * Points the job-array events of this job's handlers at the given array. Handlers on other
     * events are left as they are.
     */
    void setEventObject(JFJobArray array)
    {
        for (Iterator iter = m_handlerList.iterator(); iter.hasNext(); )
        {
            JFHandler handler = (JFHandler)iter.next();
            JFEvent event = handler.getEvent();
            if (event instanceof JFJobArrayEvent ||
                event instanceof JFJobArrayExceptionEvent)
                handler.setEventObject(array);
        }
    }

    /**
     * The environment variables must pass JFCommon.checkEnvVars, and every alarm handler must
     * carry a valid alarm job.
     */
    public void validate() throws JFException
    {
        String envVars = getAttribute("JobEnvVars");
        if (envVars != null && !JFCommon.checkEnvVars(envVars))
        {
            Object[] messageArguments = { m_name };
            MessageFormat formatter =
                new MessageFormat(JFResource.getString("JOB_ENV_VARS_INVALID"));
            throw new JFException(formatter.format(messageArguments));
        }

        JFHandler[] handlers = getHandlers();
        for (int ii = 0; ii < handlers.length; ii++)
        {
            if (handlers[ii].getAction() == JFHandler.ALARM)
            {
                JFJob alarmJob = handlers[ii].getAlarmJob();
                if (alarmJob == null)
                    throw new JFException(JFResource.getString("HANDLER_ALARM_NULL"));
                alarmJob.validate();
            }
        }
    }

    /**
     * The copy gets its own attributes and its own handler copies (see JFHandler.clone). Handler
     * events that referred to this job refer to the copy, unless the job belongs to a job array,
     * whose clone re-points the events itself. A handler whose event cannot be rebuilt is left
     * out.
     */
    public Object clone()
    {
        JFJob newJob = null;
        try
        {
            newJob = (JFJob)super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            return null;
        }

        newJob.m_defProps = (Properties)m_defProps.clone();
        newJob.m_handlerList = new LinkedList();

        for (Iterator iter = m_handlerList.iterator(); iter.hasNext(); )
        {
            JFHandler handler = (JFHandler)iter.next();
            JFHandler copy = (JFHandler)handler.clone();
            if (copy == null)
                continue;

            if (!m_isSubObject && refersToThisJob(handler.getEvent()))
                copy.setEventObject(newJob);

            newJob.m_handlerList.add(copy);
        }

        return newJob;
    }

    private boolean refersToThisJob(JFEvent event)
    {
        if (event instanceof JFJobEvent)
            return ((JFJobEvent)event).m_jobRef == this;
        if (event instanceof JFJobExceptionEvent)
            return ((JFJobExceptionEvent)event).m_jobRef == this;
        return false;
    }

    /**
     * Same name, execution type, attributes and handlers (compared in order).
     */
    public boolean equals(JFJob job)
    {
        if (job == null)
            return false;

        if (!m_name.equals(job.m_name) ||
            !m_executionType.equals(job.m_executionType) ||
            !m_defProps.equals(job.m_defProps))
            return false;

        JFHandler[] mine = getHandlers();
        JFHandler[] theirs = job.getHandlers();
        if (mine.length != theirs.length)
            return false;
        for (int ii = 0; ii < mine.length; ii++)
        {
            if (!mine[ii].equals(theirs[ii]))
                return false;
        }
        return true;
    }

    /**
     * Appends one attribute as a child element: <code>&lt;name Value="value"/&gt;</code>. The
     * value must already be escaped for XML.
     */
    void appendAttribute(StringBuffer buf, String name, String value)
    {
        buf.append("\n  <");
        buf.append(name);
        buf.append(" Value=\"");
        buf.append(value);
        buf.append("\"/>");
    }

    /**
     * Writes the JobDef element, named "<parent>:<job name>". The position attributes are left
     * out (the ActivityDef carries them), and HostDependent, which names another job of the same
     * flow, is written with the same parent prefix. The handlers are written by the ActivityDef.
     */
    String toXML(String parentName)
    {
        StringBuffer defBuf = new StringBuffer(1024);

        defBuf.append("\n<JobDef");
        defBuf.append(" ExecutionType=\"");
        defBuf.append(m_executionType);
        defBuf.append("\"");

        defBuf.append(" Name=\"");
        defBuf.append(parentName);
        defBuf.append(":");
        defBuf.append(m_name);
        defBuf.append("\"");

        defBuf.append(">");

        for (Iterator iter = m_defProps.keySet().iterator(); iter.hasNext(); )
        {
            String k = (String)iter.next();
            if (k.equals("PositionX") || k.equals("PositionY"))
                continue;

            String v = m_defProps.getProperty(k);
            if (k.equals("HostDependent"))
                v = parentName + ":" + JFXMLSource.getName(v);

            appendAttribute(defBuf, k, JFXMLSource.convertToXMLAttrString(v));
        }

        defBuf.append("\n</JobDef>");
        return defBuf.toString();
    }
}
