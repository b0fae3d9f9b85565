package com.platform.LSFJobFlow.api;

/**
 * Job array label object. This object associates a name and index with
 * a job array.
 * 
 */
public class JFJobArray implements Cloneable
{
    /**
     * The job definition of the job array
     */
    JFJob m_job = null;

    /**
     * The index scheme of the job array
     */
    private String m_arrayIndex = null;

    /**
     * The name of the Job array
     */
    private String m_name = null;

    /**
     * Constructor to create new job array object. User can specify information
     * about the job array.
     * 
     * @param name
     *            Name of the job array.
     * @param job
     *            job definition of the job set
     * @param index
     *            index scheme of the job array
     */
    public JFJobArray(String name, JFJob job, String index) 
    {
        super();
        // Name, job and index are all required; each null is rejected with its own resource
        // message.
        if ( name==null)
            throw new NullPointerException(JFResource.getString("JOBNAME_NULL"));
        if ( job == null)
            throw new NullPointerException(JFResource.getString("JOB_NULL"));
        if (index == null)
            throw new NullPointerException(JFResource.getString("JOB_ARRAY_NULL"));
        m_job = job;
        // The job is marked as a sub-object here and in setJobDefinition.
        m_job.setAsSubObject();
        m_arrayIndex = index;
        m_name = name;
    }

    /**
     * Get the name of the job set.
     * 
     * @return The job name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Set the name of the job set.
     * 
     * @param name
     *            Name of the job set.
     */
    public void setName(String name)
    {
        if ( name == null )
            throw new NullPointerException(JFResource.getString("JOBNAME_NULL"));
        m_name = name;
        // The array's name and the job's name are kept in step. addPrefix, by contrast, changes
        // only the job and leaves m_name as is.
        m_job.setName(name);
    }

    /**
     * Add the prefix for job, and all its sub-objects
     * 
     * @param name
     *            - prefix added to components under
     */
    public void addPrefix(String name)
    {
        if ( name == null )
            throw new NullPointerException(JFResource.getString("JOBNAME_NULL"));
        // The prefix goes to the job and its sub-objects only; m_name is unchanged.
        m_job.addPrefix(name);
    }

    /**
     * Get the index scheme of the job array.
     * 
     * @return an index
     */
    public String getArrayIndex()
    {
        return m_arrayIndex;
    }

    /**
     * Set the range of the job array.
     * 
     * @param range
     *            Range of the job array.
     */
    public void setArrayIndex(String range)
    {
       if (range == null)
            throw new NullPointerException(JFResource.getString("JOB_ARRAY_NULL"));
           
       m_arrayIndex = range;
    }

    /**
     * Get the job description
     * 
     * @return Job definition
     */
    public JFJob getJobDefinition()
    {
        return m_job;
    }

    /**
     * Set the user name of the job
     * 
     * @param user
     *            The user name.
     * 
     * @return boolean
     */
    public boolean setUserName(String user)
    {
        return m_job.setUserName(user);
    }

    /**
     * Set the job definition that should be associated with this job array.
     * 
     * @param job
     *            Job Definition
     */
    public void setJobDefinition(JFJob job)
    {
        if (job == null)
            throw new NullPointerException(JFResource.getString("JOB_NULL"));
        m_job = job;
        m_job.setAsSubObject();
    }

    /**
     * Clones a JFJobArray Object.
     * 
     * @return a cloned object or null if error occurred.
     */
    public Object clone()
    {
        Object obj = null;
        try
        {
            // super.clone copies fields shallowly, so the job is replaced below with its own clone
            // to keep the copies independent.
            obj = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            return null;
        }

        JFJobArray result = (JFJobArray)obj;
        // Strings are immutable, so sharing them with the copy is enough.
        result.m_name = m_name;
        result.m_arrayIndex = m_arrayIndex;
        // A template job is cloned through its own clone method.
        if (m_job instanceof JFTemplateJob)
        {
            result.m_job = (JFTemplateJob)((JFTemplateJob)m_job).clone();
        }
        else if (m_job != null)
        {
            result.m_job = (JFJob)m_job.clone();
        }
        // The cloned job's event objects are pointed at the new array, not at this one.
        result.m_job.setEventObject(result);
        return obj;
    }

    /*
     * Check if two entities are same.
     * 
     * @param array array to compare
     */
    public boolean equals(JFJobArray array)
    {
        // Expects a non-null argument; the job, index and name must all be equal.
        return (m_job.equals(array.m_job) 
                && m_arrayIndex.equals(array.m_arrayIndex) 
                && m_name.equals(array.m_name));
    } // --- equals

    /**
     * Validate the integrity of the job array
     * 
     * @exception JFException
     *                             thrown if the JFJobArray is not properly
     *                             defined.
     */
    public void validate() throws JFException
    {
        // Only the job is checked; the name and index are checked only for being non-null, when
        // they are set.
        m_job.validate();
    } // --- validate
}
