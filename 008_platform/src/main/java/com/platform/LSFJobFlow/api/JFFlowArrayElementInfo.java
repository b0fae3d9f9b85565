package com.platform.LSFJobFlow.api;

import java.util.Date;

/**
 * <b>JFFlowArrayElementInfo</b> represents the runtime information of a
 * flow array element.  Runtime information includes element name,
 * index, state, exit code, start and finish time.
 *
 */
public class JFFlowArrayElementInfo {
    
    protected String m_name;
    protected int m_index;
    protected int m_state;
    protected Date m_startTime;
    protected Date m_finishTime;
    protected int m_exitCode;
    

    /**
     * Dates are kept as the very objects passed in, and the getters hand back those same objects,
     * so a caller that changes one changes this element's record.
     */
    protected JFFlowArrayElementInfo(String name, int index, int state,
                                     Date start, Date end, int exit) {
        
        m_name = name;
        m_index = index;
        m_state = state;
        m_startTime = start;
        m_finishTime = end;
        m_exitCode = exit;
    }
    
    /**
     * Leaves name and both times null and the ints at 0; toString then prints "null(0): state= 0,
     * starttime= null, finishTime= null, exit code=0".
     */
    protected JFFlowArrayElementInfo() {
    }
    
    /**
     * Returns the name of this element
     */
    public String getName() {
        return m_name;
    }

    /**
     * Returns the element index
     */
    public int getIndex() {
        return m_index;
    }
    
    /**
     * Returns the state of this element
     */
    public int getState() {
        return m_state;
    }
    
    /**
     * Returns the starting time of this element
     */
    public Date getStartTime() {
        return m_startTime;
    }
    
    /**
     * Returns the finish time of this element
     */
    public Date getFinishTime() {
        return m_finishTime;
    }
    
    /**
     * Returns the exit code of this element
     */
    public int getExitCode() {
        return m_exitCode;
    }
    
    /**
     * Returns a String representation of this element, which includes 
     * the name of the element and associated runtime information
     */
    public String toString() {
        return new StringBuffer().append(m_name).append("(")
            .append(m_index).append("): state= ")
            .append(m_state).append(", starttime= ")
            .append(m_startTime).append(", finishTime= ")
            .append(m_finishTime).append(", exit code=")
            .append(m_exitCode).toString();
    }
    
    
}
