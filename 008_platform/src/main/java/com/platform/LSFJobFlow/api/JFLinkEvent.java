package com.platform.LSFJobFlow.api;

import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Link events.
 * <p>
 * A link event refers to a job by name and combines a list of
 * events with an AND or OR operator.
 */

public class JFLinkEvent extends JFEvent
{

  //
  // link event syntax is
  // 'Done(<jobname>)
  //

  /**
   * Event generator type for LinkEvent.
   */
  public static final String EVENT_GENERATOR_TYPE = "link";

  /**
   * Defines link combination operator AND.
   */

  public static final int COMB_AND = 0;

  /**
   * Defines link combination operator OR.
   */

  public static final int COMB_OR  = 1;


  /////////////////////////////////////////////////////////////////////////////
  //
  //

private String   m_eventParent = "";

   /**
    * Defaults to AND, and any value other than COMB_AND is shown as OR by toString.
    */
   int           m_combinationOp = COMB_AND;
  /**
   * Stays null with the no-argument constructor, and getEvents then returns an empty array.
   */
  List          m_events         = null;


  /** Special for links only
   */
   String  m_linkJobName = null;

  // 
  // DO NOT ACCESS THIS REFERENCE FROM THE OUTSIDE
  //
      JFJob   m_linkJobRef = null;  

  /**
   * Creates a new JFLinkEvent object from a list of events.
   *
   * @param events IN events to combine; null entries are skipped
   * @param op IN combination operator, {@link #COMB_AND} or {@link #COMB_OR}
   */

  public JFLinkEvent( JFEvent[] events, int op )
  {
     setEvents(events, op);
  }

  /**
   * Return the combination operator.
   *
   * @return AND == 0, OR == 1
   */
  public int getEventCombinationOp()
  {
    return m_combinationOp;
  }


  /**
   * Get the events associated with the link event.
   */

  public JFEvent[] getEvents()
  {
    if ( m_events == null )
    {
      return new JFEvent[0];
    }
  
    JFEvent[] ea = new JFEvent[ m_events.size() ];

    m_events.toArray(ea);
    
    return ea;
  }

  void setEvents( JFEvent events[], int op )
  {
     int i;

     if ( events == null )
     {
        throw new NullPointerException( JFResource.getString("EVENT_NULL"));
     }

     // A new list is built, so later changes to the caller's array do not affect it. Example: {a,
     // null, b} stores two events.
     m_events = new LinkedList();

     for ( i = 0; i < events.length; i++ )
     {
        if ( events[i] != null )
        {
           m_events.add(events[i]);
        }
     }

     m_combinationOp = op;
  }

  public JFLinkEvent()
  {

      // for the API to be
      // able to instantiate.
  }

  /**
   * {@inheritDoc}
   *
   * @return {@link #EVENT_GENERATOR_TYPE}
   */

  public String getEventGeneratorType()
  {
    return EVENT_GENERATOR_TYPE;
  }

  /**
   * Example: "Done(job1)" gives the name "job1". The last ')' is used, so "Done(a(b))" keeps
   * "a(b)". Any keyword other than "Done" is rejected.
   */
  void initFromDefinition ( String eventName )
  throws JFException
  {
    int     nBegin = 0;
    int     nEnd = 0;

    if (eventName == null)
    {
      throw new NullPointerException( JFResource.getString("EVENT_DEFN_NULL") );
    }

    try
    {
      nBegin = eventName.indexOf('(');
      nEnd = eventName.lastIndexOf(')');

      String strEvent = eventName.substring(0, nBegin).trim();

      if (!strEvent.equals("Done"))
      {
        throw new JFException( JFResource.getString("LINKEVENT_DEFN_TYPE") );
      }

      // retrieve the job name
      m_linkJobName = eventName.substring( nBegin+1, nEnd).trim();
    }
    catch (NoSuchElementException sete)
    {
        throw new JFException( JFResource.getString("EVENT_DEFN_INC") );
    }
    catch (StringIndexOutOfBoundsException sioobe)
    {
        throw new JFException( JFResource.getString("EVENT_DEFN_INC") );
    }
  }

  /** generate the link event definition string
   * set m_eventParent back to be "", for a link event itself is not
   * been contained in others
   */
  public String generateDefinition()
  {
    StringBuffer  strEventDefn = new StringBuffer(10);
    
    // The parent prefix is used once and then reset, so setParentName must be called before each
    // generateDefinition. Example: parent "f1" gives "Done(f1:job1)", and the next call gives
    // "Done(job1)".
    strEventDefn.append( "Done(" + getFullWorkItemName() +")");
    
    m_eventParent = "";  
    return strEventDefn.toString();
  }
  /**
   * get full work item name
   */
  String getFullWorkItemName()
  {
    return m_eventParent + getName();
  }

  /**
   * Link event name is the name of the job it is linked to.
   *
   * @return <code>JFJob</code> name of linked job
   */
  public String getName()
  {
    // A resolved job reference wins over the stored name, so the current job name is reported.
    if ( m_linkJobRef != null )
    {
       return  m_linkJobRef.getName();
    }

    return m_linkJobName;
  }

  public void setLinkJobName(String linkJobName)
  {
    m_linkJobName = linkJobName;
  }
  /*
   * Stores the event parent as a prefix for the full work item name
   */
  void setParentName(String parentname)
  {
    // An empty parent leaves any earlier prefix in place rather than clearing it.
    if ( ! parentname.equals(""))
    {
      m_eventParent = parentname + ":";
    }
  }

  public String  toString()
  {
     if ( m_combinationOp == COMB_AND )
     {
        return JFResource.getString("AND_LINK_DEPENDENCY");
     }
     else
     {
        return JFResource.getString("OR_LINK_DEPENDENCY");
     }
  }
}
