package com.platform.LSFJobFlow.api;

import java.util.LinkedList;
import java.util.List;

/**
 * This class represents link event instance.
 * A link event instance keeps a reference to its parent job
 * instance.  Use getName for link event instances
 */
public final class JFLinkEventInstance extends JFEventInstance {
	List m_events = new LinkedList();
	int m_combinationOp = 0;
	private JFJobInstance m_linkJobInstance = null;

	JFLinkEventInstance() { }

    /**
     * Returns component events
     * @return list of component events
     */
	public JFEventInstance[] getEventInstances() {
        // A null event list gives an empty array rather than null, so callers can loop over the
        // result without a check.
        if (m_events == null) {
            return new JFEventInstance[0];
        }
		else {
            JFEventInstance[] ev = new JFEventInstance[m_events.size()];
			m_events.toArray(ev);
			return ev;
		}
	}
  
    /**
     * Return event combination operator
     * @return operator type, or -1 if the event definition is not a link event
     */
	public int getEventCombinationOp() {
    // Only a link event definition carries a combination operator. Any other definition, or none
    // at all, gives -1.
    if (eventDefinition instanceof JFLinkEvent)
		  return ((JFLinkEvent)eventDefinition).getEventCombinationOp();
    else
      return -1;
  }
  
    /**
     * Set JobInstance object for link event instance
     * @param jobInstance 
     */
	void setInstanceObj(JFJobInstance jobInstance) {
		m_linkJobInstance = jobInstance;
	}

    /**
     * Retrieve JobInstance object of the link event instance
     * @return JobInstance object
     */
	JFJobInstance getInstanceObj() {
		return m_linkJobInstance;
	}	
	
	
    /**
     * Retrieve the name of a link event instance, which is the name
     * of its job instance.
     *
     * @return name of the job instance, or null if none is set
     */
	public String getName() {
        // Without a job instance there is nothing to take the name from, so null is returned.
        if (m_linkJobInstance == null)
            return null;
        
		return m_linkJobInstance.getName();
	}

}
