package com.platform.LSFJobFlow.api;

/**
 * A flow array of a dynamic subflow: the dynamic subflow runs once for every index from the first
 * to the last element. It has the same shape as JFFlowArray.
 *
 * @see JFFlowArray
 * @see JFDynamicFlowArrayEvent
 */
public class JFDynamicFlowArray implements Cloneable
{
    JFDynamicFlow m_flow = null;
    private String m_firstElement = "";
    private String m_lastElement = "";
    private String m_name = null;

    /**
     * The array is named after the dynamic subflow.
     *
     * @param flow The dynamic subflow, which must not be null.
     * @param firstElement The starting index of the array.
     * @param lastElement The ending index of the array.
     */
    public JFDynamicFlowArray(JFDynamicFlow flow, String firstElement, String lastElement)
    {
        if (flow == null)
            throw new NullPointerException(JFResource.getString("JOB_NULL"));
        m_flow = flow;
        m_name = flow.getName();
        m_firstElement = firstElement;
        m_lastElement = lastElement;
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * Only the array name changes; the dynamic subflow keeps its own name.
     */
    public void setName(String arrayName)
    {
        if (arrayName == null)
            throw new NullPointerException(JFResource.getString("JOBNAME_NULL"));
        m_name = arrayName;
    }

    public String getFirstElement()
    {
        return m_firstElement;
    }

    public void setFirstElement(String firstElement)
    {
        m_firstElement = firstElement;
    }

    public String getLastElement()
    {
        return m_lastElement;
    }

    public void setLastElement(String lastElement)
    {
        m_lastElement = lastElement;
    }

    public void setElementIndex(String firstElement, String lastElement)
    {
        m_firstElement = firstElement;
        m_lastElement = lastElement;
    }

    public JFDynamicFlow getFlowDefinition()
    {
        return m_flow;
    }

    public void setFlowDefinition(JFDynamicFlow flow)
    {
        if (flow == null)
            throw new NullPointerException(JFResource.getString("JOB_NULL"));
        m_flow = flow;
    }

    /**
     * The copy has its own copy of the dynamic subflow.
     */
    public Object clone()
    {
        JFDynamicFlowArray copy = null;
        try
        {
            copy = (JFDynamicFlowArray)super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            return null;
        }
        copy.m_flow = (JFDynamicFlow)m_flow.clone();
        return copy;
    }

    /**
     * Same dynamic subflow (by value), elements and name. The elements may be null.
     */
    public boolean equals(JFDynamicFlowArray that)
    {
        if (that == null)
            return false;
        return m_flow.equals(that.m_flow)
               && sameText(m_firstElement, that.m_firstElement)
               && sameText(m_lastElement, that.m_lastElement)
               && m_name.equals(that.m_name);
    }

    private static boolean sameText(String a, String b)
    {
        return (a == null) ? (b == null) : a.equals(b);
    }
}
