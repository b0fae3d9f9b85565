package com.platform.LSFJobFlow.api;

/**
 * Defines a submittable job array object. The defined job array derives from
 * a flow group submittable object. The other thing that need to be given is
 * the name and the range.
 *     
 */
public class JFFlowArray implements Cloneable
{
    /** The jobflow this JobArray derived from */
    JFFlow m_flow = null;
    /**
     * Empty rather than null, so equals can compare the indices of arrays built from a flow alone.
     */
    private String m_firstElement = "";
    private String m_lastElement = "";
    private String m_name = null;

    /**
     * Constructor of JobArray.
     * 
     * @param flow The jobflow which will be turned into a JobArray.
     * 
     * @param firstElement The starting index of the array.
     * 
     * @param lastElement The ending index of the array.
     * 
     * @param arrayName The arrayName of the Array
     */
    public JFFlowArray( String arrayName, JFFlow flow, String firstElement,
                          String lastElement )
    {
        m_flow = flow;
        m_firstElement = firstElement;
        m_lastElement = lastElement;
        m_name = arrayName;
    }

    /**
     * Constructor of JobArray.
     * 
     * @param flowObj the flow which the array derives from.
     * The arrayName will be the name of the flow.
     */
    public JFFlowArray( JFFlow flowObj )
    {
        m_flow = flowObj;
        // flowObj must not be null. Its name becomes the array name.
        m_name = flowObj.getName();
    }

    /**
     * Get the JobArray name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Set the JobArray name.
     * JobArray name cannot be null
     */
    public void setName( String arrayName )
    {
        if( arrayName == null )
            throw new NullPointerException(JFResource.getString("JOBNAME_NULL"));
        m_name = arrayName;
    }

    /**
     * Get the index of the first element of the array.
     */
    public String getFirstElement()
    {
        return m_firstElement;
    }

    /**
     * Set the index of the first element of the array.
     */
    public void setFirstElement( String firstElement )
    {
        m_firstElement = firstElement;
    }

    /**
     * Get the index of the last element of the array.
     *
     */
    public String getLastElement()
    {
        return m_lastElement;
    }

    /**
     * Set the index of the last element of the array
     */
    public void setLastElement( String lastElement )
    {
        m_lastElement = lastElement;
    }

    /**
     * Set the first index and last index of the array.
     */
    public void setElementIndex( String firstElement, String lastElement )
    {
        m_firstElement = firstElement;
        m_lastElement = lastElement;
    }

    /**
     * Get the Jobflow object
     */
    public JFFlow getFlowDefinition()
    {
        return m_flow;
    }

    /**
     * set the user name
     * @param userName - The name of the user you want to assign as the owner
     * of the flow.
     */
    public void setUserName(String userName){
        // Changes the owner on the wrapped flow object itself, and every other holder of that flow
        // sees the change.
        this.m_flow.setUserName(userName);
    }
        

    /**
     * Set the Jobflow object
     * Jobflow object cannot be null
     */
    public void setFlowDefinition( JFFlow flow )
    {
        if( flow == null )
            throw new NullPointerException(JFResource.getString("JOB_NULL"));
        m_flow = flow;
    }

    /**
     * Get a copy of this JobArray.
     */
    public Object clone()
    {
        JFFlowArray p_Obj;
        try
        {
            // This cannot fail because the class implements Cloneable. The shallow copy already
            // shares the strings, which are immutable.
            p_Obj = (JFFlowArray)super.clone();
        }
        catch ( CloneNotSupportedException ex )
        {
            return null;
        }
        p_Obj.m_name = this.m_name;
        p_Obj.m_firstElement = this.m_firstElement;
        p_Obj.m_lastElement = this.m_lastElement;
        // The flow is cloned so the copy can change without touching this array's flow. This
        // requires m_flow to be non-null.
        p_Obj.m_flow = (JFFlow)( this.m_flow.clone() );
        return p_Obj;
    }

    /** equality of two jobFlowArray Objects. */
    public boolean equals(JFFlowArray that)
    {        
        // This overloads rather than overrides Object.equals, so collections and calls typed as
        // Object still compare identity. All four fields of this array must be non-null.
        return 
                    this.m_flow.equals(that.m_flow)
                    && this.m_firstElement.equals(that.m_firstElement)
                    && this.m_lastElement.equals(that.m_lastElement)
                    && this.m_name.equals(that.m_name);
    }
 
    /**
     * Validates the flow contained by this jobflowarray without submitting it.
     */
    public void validate() throws JFException
    {
        this.m_flow.validate();
    }

}
