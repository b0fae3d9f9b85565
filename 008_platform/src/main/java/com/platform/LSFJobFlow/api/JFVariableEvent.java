package com.platform.LSFJobFlow.api;

import java.util.NoSuchElementException;

/**
 * Represents an Variable event.
 *
 * <br>An example for the definition string is,
 * <br>j1,x>1+1
 *
 */

public class JFVariableEvent extends JFEvent
{
    public static final int VARIABLE = 0;
    public static final String EVENT_GENERATOR_TYPE_VE = "variable";
    public static final String ELSE_EXPRESSION = "else";

    private String m_eventParent = ""; // for workitemname
    private String m_generatorType = EVENT_GENERATOR_TYPE_VE;

    //for variable event
    private JFVariableExpression m_expression = new JFVariableExpression("");

    String m_jobName = "";
    JFJob m_jobRef = null;

    /**
     * Constructor with a reference to the job instance.
     * @param inJob The reference to the Job instance.
     * @param inType Event generator type
     */
    public JFVariableEvent( JFJob inJob, int inType )
    {
        // Any type other than VARIABLE throws. A new event is marked as not a proxy.
        if( inJob == null )
        {
            throw new NullPointerException( JFResource.getString( "EVENT_NULL" ) );
        }

        switch( inType )
        {
            case VARIABLE:
                m_jobRef = inJob;
                m_generatorType = EVENT_GENERATOR_TYPE_VE;
                setAttribute( "IsProxy", "No" );
                break;

            default:
                throw new IllegalArgumentException( JFResource
                        .getString( "VARIABLEEVENT_INVALID_TYPE" ) );
        }
    }

    public boolean isProxy()
    {
        String isProxy = getAttribute( "IsProxy" );
        // Only the exact value "Yes" counts; a missing attribute means not a proxy.
        return (isProxy != null && isProxy.equals("Yes"));
    }

	/**
	 * Validate this expression.
	 * 
	 * @exception JFException if the expression is not valid.
	 */
    public void validate() throws JFException
    {
	    m_expression.validate();
    }
    
    public boolean isValid()
    {
	    // The "else" expression, in any case, is always valid and never reaches the validator. Any
	    // exception from validation counts as invalid.
	    if (JFVariableEvent.ELSE_EXPRESSION.equalsIgnoreCase(getExpression()))
        {
            return true;
        }
	    
        try
        {
            validate();
        }
        catch (Exception ex)
        {
            return false;
        }

        return true;
    }

    /**
     * Get the job associated with this event.
     * @return The reference to the Job instance associated with 
     *         the event.
     */
    public JFJob getEventJob()
    {
        // Without a job reference, a new JFJob is built on every call from the part after the last
        // ':'. For example, "f1:sub:j1" gives "j1".
        if (m_jobRef == null)
        {
            String fullName = getJobName();
            String simpleName = "";
            
            if(fullName.indexOf(":") !=-1)
			{
				simpleName=fullName.substring(fullName.lastIndexOf(":")+1,fullName.length());
			}
            else
            {
            	simpleName = fullName;
            }
            
            return new JFJob( simpleName, getEventGeneratorType() );
        }
        else
        {
            return m_jobRef;
        }
    }


    /**
     * Create a JFVariableEvent instance
     */
    public JFVariableEvent()
    {
    }


    /**
     * Get the event generator type, for example, "variable".
     * @return The event generator type.
     */
    public String getEventGeneratorType()
    {
        return m_generatorType;
    }

    /**
     * Set the generator type.
     *
     * @param inGeneratorType The string representation of the generator
     *        type.
     */
    public void setEventGeneratorType( String inGeneratorType )
    {
        m_generatorType = inGeneratorType;
    }

    /**
     * Get the expression, for example, x=1.
     * @return The expression string.
     */
    public String getExpression()
    {
        return m_expression.getExpression();
    }

    /**
     * Set the expression for, for example, x=1
     * @param inExpr The expression string.
     */
    public void setExpression( String inExpr )
    {
        m_expression.setExpression( inExpr );
    }

    public void initFromDefinition( String inDefn ) throws JFException
    {
        if( inDefn == null )
        {
            throw new NullPointerException( JFResource.getString( "EVENT_DEFN_NULL" ) );
        }

        int delimiterIndex = -1;

        try
        {
            String delimiter = ",";
            String expression = "";
            // The definition is split at the first comma only, so the expression may contain more
            // commas. For example, "j1,x>1+1" gives job "j1" and expression "x>1+1".
            delimiterIndex = inDefn.indexOf( delimiter.charAt( 0 ) );
            if( delimiterIndex == -1 )
            {
                throw new NoSuchElementException();
            }

            m_jobName = inDefn.substring( 0, delimiterIndex );
            
            expression = inDefn.substring( delimiterIndex + 1 );
            m_expression.setExpression( expression );

            // An "else" expression is stored but not validated.
            if( !JFVariableEvent.ELSE_EXPRESSION.equalsIgnoreCase( expression ))
            {
   	            validate();
            }
        }
        catch( NoSuchElementException nse )
        {
            throw new JFException( JFResource.getString( "EVENT_DEFN_INC" ) );
        }
    }

    /**
     * Returns the index of the first char of inStr not in inDelim, so "  ab" with " " gives 2.
     * Returns -1 when either argument is null, inStr is empty, or inStr holds only delimiter
     * chars.
     */
    private int findFirstNotOf( String inStr, String inDelim )
    {
        int notOf = -1;

        if( inStr == null || inDelim == null )
        {
            return notOf;
        }

        int strLen = inStr.length();

        for( int i = 0; i < strLen; i++ )
        {
            notOf = i;

            int delimIndex = inDelim.indexOf( inStr.charAt( i ) );
            if( delimIndex == -1 )
            {
                break;
            }

            //if the current index points to the end of the
            // string, then every valid index has a valid
            // delimiter.
            if( i == strLen - 1 )
            {
                notOf = -1;
            }
        }

        return notOf;
    }

    public String generateDefinition()
    {
        StringBuffer definition = new StringBuffer( 10 );

        definition.append( getFullWorkItemName() );
        definition.append( "," );
        definition.append( m_expression.getExpression() );

        // The parent prefix is cleared after one use, so setParentName must be called again before
        // each generateDefinition.
        m_eventParent = "";
        return definition.toString();
    }

    String getFullWorkItemName()
    {
        String fullName = "";
        String jobName = "";

        // Proxy events never carry the parent prefix.
        if( !isProxy() )
        {
            fullName += m_eventParent;
        }

        jobName = getJobName();
        fullName += jobName;
        
        return fullName;
    }

    public String getJobName()
    {
        if (isProxy())
        {
            return m_jobName;
        }
        else
        {
            // A non-proxy event prefers the referenced job's name over the stored one.
            return (m_jobRef != null) ? m_jobRef.getName() : m_jobName;
        }
    }

    void setJobName( String inStr )
    {
        if (isProxy())
        {
            m_jobName = inStr;          
        }
        else
        {
            // Renaming a non-proxy event also renames the referenced job.
            if (m_jobRef != null)
            {
                m_jobRef.setName(inStr);
            }
            
            m_jobName = inStr;
        }
    }

    void setParentName( String inParent )
    {
        // inParent must not be null. An empty parent keeps the previous prefix; otherwise the
        // prefix is the parent followed by ':'.
        if( !inParent.equals( "" ) )
        {
            m_eventParent = inParent + ":";
        }
    }

    public String toString()
    {
        return getJobName() + "," + getExpression();
    }

    public String getEventDescription()
    {
        return getExpression();
    }

    public void setEventObject( Object inObject)
    {
        // The object must be a JFJob, or the cast fails.
        m_jobRef = (JFJob) inObject;
    }
}
