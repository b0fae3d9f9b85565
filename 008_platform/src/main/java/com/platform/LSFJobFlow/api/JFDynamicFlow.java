package com.platform.LSFJobFlow.api;

import java.util.Properties;

/**
 * A dynamic subflow: a subflow whose flow definition is chosen when it runs. The attribute
 * TargetFlowDefName names the definition; other attributes (UpdateType, Exclusive, FlowStdout,
 * position, ...) describe how it runs and is shown. The variable properties are passed to the
 * target flow.
 *
 * @see JFDynamicFlowArray
 * @see JFDynamicFlowEvent
 */
public class JFDynamicFlow implements Cloneable
{
    private String m_name = null;

    private Properties m_defProps = new Properties();

    private Properties m_varProps = new Properties();

    /**
     * Only null is rejected; the editor checks the name before it builds the subflow.
     */
    public JFDynamicFlow(String name)
    {
        if (name == null)
            throw new NullPointerException(JFResource.getString("FLOWNAME_NULL"));
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        if (name == null)
            throw new NullPointerException(JFResource.getString("FLOWNAME_NULL"));
        m_name = name;
    }

    /**
     * A null value removes the attribute.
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

    /**
     * Returns the live attribute properties, as JFFlow writes them to the flow definition.
     */
    Properties getAttributes()
    {
        return m_defProps;
    }

    /**
     * Returns the live variable properties, not a copy.
     */
    public Properties getVarProps()
    {
        return m_varProps;
    }

    /**
     * The properties are kept by reference. null means no variables.
     */
    public void setVarProps(Properties varProps)
    {
        m_varProps = (varProps == null) ? new Properties() : varProps;
    }

    /**
     * The copy has its own attribute and variable properties.
     */
    public Object clone()
    {
        JFDynamicFlow copy = null;
        try
        {
            copy = (JFDynamicFlow)super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            return null;
        }
        copy.m_defProps = (Properties)m_defProps.clone();
        copy.m_varProps = (Properties)m_varProps.clone();
        return copy;
    }

    /**
     * Same name, attributes and variables.
     */
    public boolean equals(JFDynamicFlow that)
    {
        if (that == null)
            return false;
        return m_name.equals(that.m_name)
               && m_defProps.equals(that.m_defProps)
               && m_varProps.equals(that.m_varProps);
    }
}
