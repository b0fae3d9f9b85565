package com.platform.LSFJobFlow.api;

import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Node;

/**
 * An instance of a {@link JFJob}.
 * <p>
 * <code>JFJobInstance</code>s are <u>read-only</u>. The
 * <code>JFJob</code> that is associated with this instance is returned by
 * {@link #getJobDefinition}, and the name of the job instance
 * through {@link #getName}.
 * <p>
 * They contain job statistics and state information. <code>JFJobInstance</code>s are
 * only available for jobs in <i>active</i> flows, because once a flow finishes, its flow
 * instances are cleaned up by the server.
 * <p>
 * Job instances are returned by
 * {@link JFFlowInstance#getJobInstance(java.lang.String) JFFlowInstance.getJobInstance} and
 * {@link JFFlowInstance#getJobInstances() JFFlowInstance.getJobInstances}.
 *
 * @see JFJob
 * @see JFFlowInstance
 *
 */

public class JFJobInstance
{

  /* Job states
   *
   */

  public static final int JOB_UNKNOWN = 0;

  /**
   * The state is stored as the raw integer from the "state" element with no mapping, so these
   * values must keep the server's numbering. DONE (7), KILLED (8) and EXIT (9) are the only states
   * isFinished treats as terminal.
   */
  public static final int JOB_INITIALIZING = 1;
  /**<i>Pending start<i>    */

  public static final int JOB_INITIALIZING_SUSP = 2;
  /**<i>Pending job start<i>*/

  public static final int JOB_WAITING = 3;
  /**<i>Waiting for events<i>*/

  public static final int JOB_WAITING_SUSP = 4;
  /**<i>Waiting, user suspended<i>*/

  public static final int JOB_RUNNING = 5;
  /**<i>Execution<i>         */

  public static final int JOB_RUNNING_SUSP = 6;
  /**<i>Executing, user suspended<i>*/

  public static final int JOB_DONE = 7;
  /**<i>Done successfully<i> */

  public static final int JOB_KILLED = 8;
  /**<i>Terminated by user<i>*/

  public static final int JOB_EXIT = 9;
  /**<i>Terminated because of error<i>*/

  private JFJob jobDefinition = null;

  /**
   * Holds JFEventInstance objects, some of them JFLinkEventInstance. It is filled first from the
   * XML and then completed from the flow's event definitions.
   */
  LinkedList events = null;

private  long id;                         //instance id
private  String name;                     //job/event instance name
private  int state;
private  int statusCode;                   //job exit code
private  JFTime startTime = null;
private  JFTime finishTime = null;
private  double CPUUsage;                 //job CPU usage.
private  double         memoryUsage;     //job memory usage.
private  double         swapUsage;       //job swap usage.
private  String completionDescription = null;
private  String owner = null;             //submitter of the job, null if not sent
private  boolean pending = false;         //running state, but still queued in the batch system
private  boolean onHold = false;          //held with JFJobManager.holdJob
private  String detail = null;            //status details (other batch jobs)

  /**
   * The list starts empty so fromXML can append event instances without a null check.
   */
  JFJobInstance()
  {
    events = new LinkedList();
  }

  /**
   * Checks to see if the job is finished.
   */

  public boolean isFinished()
  {
    // A job that is suspended, waiting or unknown still counts as unfinished.
    if ( state == JOB_DONE || state == JOB_EXIT || state == JOB_KILLED )
    {
      return true;
    }

    return false;
  }


  /**
   * Returns the <code>JFJob</code> corresponding to this
   * <code>JFJobInstance</code>
   *
   * @return A reference to a <code>JFJob</code> containing
   *         the job definition of this job instance.
   */

  public JFJob getJobDefinition()
  {
    return jobDefinition;
  }
  /**
   * Returns the unique ID of the <code>JFJobInstance</code>.
   *
   * The ID uniquely identifies a job instance in that flow instance
   */
  public long getInstanceId()
  {
    return id;
  }

  /**
   * Sets the ID that uniquely identifies this <code>JFJobInstance</code>
   *
   */
  public void setInstanceId(long id)
  {
    this.id = id;
  }

  /**
   * Returns the name of the job associated with this
   * job instance, which is unique in a flow definition.
   */

  public String getName()
  {
    return name;
  }

  /**
   * Sets the job state.
   *
   * @param state State of the job.
   *
   * @see #getState
   */

  public void setState(int state)
  {
    this.state = state;
  }

  /**
   * Returns the state of the job.
   *
   * A job can be in one of these stats:
   * <ul>
   *   <li>JOB_UNKNOWN
   *   <li>JOB_INITIALIZING
   *   <li>JOB_INITALIZING_SUSP
   *   <li>JOB_WAITING
   *   <li>JOB_WAITING_SUSP
   *   <li>JOB_RUNNING
   *   <li>JOB_RUNNING_SUSP
   *   <li>JOB_DONE
   *   <li>JOB_KILLED
   *   <li>JOB_EXIT
   * </ul>
   * Use the helper method {@link #isFinished} to
   * determine if the job instance has been completely
   * processed.
   *
   * @return Job state.
   *
   * @see #setState
   */

  public int getState()
  {
    return state;
  }

  /**
   * Returns the exit status of the job.
   *
   */
  public int getStatus()
  {
    return statusCode;
  }

  /**
   * Set the exit status of the job
   */
  public void setStatus(int i)
  {
    statusCode = i;
  }

  /**
   * Returns the start time of job, relative to localhost.
   *
   * @return The job start start time or null if job hasn't started.
   *
   * @see #setStartTime
   */

  public Date getStartTime()
  {
    if (startTime != null)
      return startTime.getTime();
    return null;
  }

  /**
   * Sets the start time of job.
   *
   * @param startTime Job start time. A JFTime set to null means that the job
   *                  instance hasn't started yet.
   *
   * @see #getStartTime
   */

  void setStartTime(JFTime startTime)
  {
    this.startTime = startTime;
  }


  /**
   * Returns the finish time of job.
   *
   * @return Job finish time. Returns null if either the job hasn't run yet or
   *         it hasn't finished.
   *
   * @see setFinishTime
   */
  public Date getFinishTime()
  {
    if(finishTime!=null)
	    return finishTime.getTime();
    return null;
  }
  /**
   * <code>getStartTimeOnServer</code> returns the start time of
   * job, relative to LSF server.
   *
   * @return the start time of job, relative to LSF server
   */
  public String getStartTimeOnServer()
  {
    if(startTime!=null)
	  return startTime.getTimeStringOnServer();
    return null;
  }

  /**
   * <code>getFinishTimeOnServer</code> returns  finish time of
   * job, relative to LSF server.
   *
   * @return String the finish time of job, relative to LSF server
   */
  public String getFinishTimeOnServer()
  {
    if(finishTime!=null)
	    return finishTime.getTimeStringOnServer();
    return null;
  }

  /**
   * <code>getStartTimeString</code> returns the start time of
   * job, relative to the local host time zone.
   *
   * @return the start time of job, relative to the local host time zone
   * 
   */
  public String getStartTimeString()
  {
    if(startTime!=null)
	  return startTime.getTimeString();
    return null;
  }

  /**
   * <code>getFinishTimeString</code> returns finish time of job , 
   * relative to the local host time zone.
   *
   * @return the finish time of job, relative to the local host time zone
   * 
   */
  public String getFinishTimeString()
  {
    if(finishTime!=null)
	  return finishTime.getTimeString();
    return null;
  }
  
  void setFinishTime(JFTime finishTime)
  {
    this.finishTime = finishTime;
  }

  /**
   * This method returns the CPU usage of job.
   *
   * @return the average CPU usage of job.
   */
  public double getCPUUsage()
  {
    return CPUUsage;
  }

  /**
   * Sets cpu usage of job.
   * @param usage CPU usage of job.
   */
  public void setCPUUsage(double usage)
  {
    CPUUsage = usage;
  }

  /**
   * Returns the description specified in a completion request.
   * Null if the job either did not require completion
   * or if it did not provide a description.
   */

  public String getCompletionDescription()
  {
    return completionDescription;
  }

  /**
   * Returns the user who submitted the job, or null if the server did not say.
   */
  public String getOwner()
  {
    return owner;
  }

  /**
   * Returns true if the job is in the running state but still waits in the batch queue.
   */
  public boolean isPending()
  {
    return pending;
  }

  /**
   * Returns true if the job is held and does not run until released.
   */
  public boolean isOnHold()
  {
    return onHold;
  }

  /**
   * Returns the status details the server gave for the job, or null if none.
   */
  public String getDetail()
  {
    return detail;
  }

  /**
   * is used to get all event instances in current job instance
   */
  public JFEventInstance[] getEventInstances()
  {
    if ( events == null )
    {
      return new JFEventInstance[0];
    }

    // Returns a copy of the list, so changing the array does not change this instance's events.
    JFEventInstance ia[] = new JFEventInstance[events.size()];
    events.toArray(ia);

    return ia;
  }

  /**
   * Indicates that the job requires user completion.
   *
   * It returns <b>true</b> if the job has execution type
   * manual and job state <code>JOB_RUNNING</code>.
   * 
   * @return <b>true</b> if the job requires completion;
   *         <b>false</b> if the job does not require completion
   *
   */
  public boolean isCompletionRequired()
  {
    // The job definition must already be resolved by fromXML, otherwise this dereferences null.
    // The "manual" comparison is case-sensitive.
    return getJobDefinition().getExecutionType().equals( "manual" )
        && getState() == JFJobInstance.JOB_RUNNING;
  }


  /* Load the instance from an XML doc
   *
   */

  void fromXML( Node node, JFFlow flow, boolean bPanes )
  throws JFException
  {
    String     jobArrayName  = new String();
    boolean    oldTime = false;

    // Servers older than 5.5 send times in the old text format. With no known server version, the
    // newer node format is assumed.
    JFVersion serverVersion = JFConfigManager.getServerVersion();

    if ( serverVersion != null && serverVersion.compareTo("5.5") < 0)
    {
      oldTime = true;
    }


      // Every child must be one of the names below, or a JFException naming it is thrown. This
      // includes any whitespace text node. Each recognised element must carry a text child.
      for ( int i = 0; i < node.getChildNodes().getLength(); i++ )
      {
        Node n1;
        boolean bFound = false;

        n1 = node.getChildNodes().item(i);
        if ( n1.getNodeName().equals("id") )
        {
          id = Long.parseLong(n1.getFirstChild().getNodeValue());
          bFound = true;
        }
        if ( n1.getNodeName().equals("name") )
        {
          name = n1.getFirstChild().getNodeValue();
          bFound = true;
        }
        if ( n1.getNodeName().equals("jobDefinitionName") )
        {
          jobArrayName = n1.getFirstChild().getNodeValue();
          bFound = true;
        }
        if ( n1.getNodeName().equals("state") )
        {
          state = Integer.parseInt(n1.getFirstChild().getNodeValue());
          bFound = true;
        }
        if ( n1.getNodeName().equals("statusCode") )
        {
          statusCode = Integer.parseInt(n1.getFirstChild().getNodeValue());
          bFound = true;
        }
        if ( n1.getNodeName().equals("startTime") )
        {
          // If old-format parsing fails, the error is only logged and bFound stays false. The loop
          // then rejects the node as invalid, with "startTime" in the message.
          if ( oldTime )
          {
              try
              {
                startTime = new JFTime(JFDateTimeParser.oldParse(n1.getFirstChild().getNodeValue()));
                bFound = true;
              }
              catch ( ParseException ex )
              {
                JFDebug.println("JFFlowInstance::fromXML: wrong format of startTime " + ex.getMessage() );
              }
          }
          else
          {
              startTime = new JFTime(n1.getFirstChild());
              bFound = true;
          }
        }
        if ( n1.getNodeName().equals("finishTime") )
        {
          // Same as startTime: a parse failure ends in the invalid-node exception for
          // "finishTime".
          if ( oldTime )
          {
              try
              {
                 finishTime = new JFTime(JFDateTimeParser.oldParse(n1.getFirstChild().getNodeValue()));
                 bFound = true;
              }
              catch ( ParseException ex )
              {
                  JFDebug.println("JFFlowInstance::fromXML: wrong format of finishTime " + ex.getMessage() );
              }
          }
          else
          {
              finishTime = new JFTime(n1.getFirstChild());
              bFound = true;
          }
        }
        if ( n1.getNodeName().equals("CPUUsage") )
        {
          CPUUsage = Double.parseDouble(n1.getFirstChild().getNodeValue());
          bFound = true;
        }
        if ( n1.getNodeName().equals("memoryUsage") )
        {
          memoryUsage = Double.parseDouble(n1.getFirstChild().getNodeValue());
          bFound = true;
        }
        if ( n1.getNodeName().equals("swapUsage") )
        {
          swapUsage = Double.parseDouble(n1.getFirstChild().getNodeValue());
          bFound = true;
        }
        if ( n1.getNodeName().equals("completionDescription") )
        {
          completionDescription = n1.getFirstChild().getNodeValue();
          bFound = true;
        }
        if ( n1.getNodeName().equals("owner") )
        {
          owner = n1.getFirstChild().getNodeValue();
          bFound = true;
        }
        // "true" in any case counts, as for boolean reply parameters.
        if ( n1.getNodeName().equals("pending") )
        {
          pending = "true".equalsIgnoreCase(n1.getFirstChild().getNodeValue());
          bFound = true;
        }
        if ( n1.getNodeName().equals("onHold") )
        {
          onHold = "true".equalsIgnoreCase(n1.getFirstChild().getNodeValue());
          bFound = true;
        }
        if ( n1.getNodeName().equals("detail") )
        {
          detail = n1.getFirstChild().getNodeValue();
          bFound = true;
        }
        // Events are parsed before the job definition is resolved. Their name references are
        // resolved against the flow inside eventsFromXML_.
        if ( n1.getNodeName().equals("events") )
        {
          eventsFromXML_(n1, flow);
          bFound = true;
        }

        if ( ! bFound )
        {
          throw new JFException( JFResource.getString("JFERR_INVALID_XML_NODE") + n1.getNodeName() );
        }
      }

    // With bPanes the stored name refers to a job array, and the definition comes from that array.
    // Otherwise it is looked up as a plain job.
    if ( bPanes )
    {
      JFJobArray ja = flow.getJobArray(jobArrayName);
      if (null == ja)
      {
        throw new JFException( JFResource.getString("JOB_ARRAY_NULL", new Object[] {jobArrayName}) );
      }
      jobDefinition = ja.getJobDefinition();
    }
    else
    {
      jobDefinition = flow.getJob(jobArrayName);
    }
    if (null == jobDefinition)
    {
      throw new JFException( JFResource.getString("DEFN_NULL", new Object[] {jobArrayName}) );
    }

    // This must run after jobDefinition is set, because it asks the flow for the events of this
    // job's name. It also runs after the XML events are loaded, so existing instances are matched
    // rather than duplicated.
    initializeEventInstances( flow );

  }

  /**
   * Each child node is parsed once to learn its generator type. The name stored in the definition
   * is then replaced by a reference into the flow. Types not listed below are added without
   * resolution.
   */
  private void eventsFromXML_( Node node, JFFlow flow )
  throws JFException
  {

    for ( int i = 0; i < node.getChildNodes().getLength(); i++ )
    {
      JFEventInstance ei = new JFEventInstance();
      ei.fromXML(node.getChildNodes().item(i));

      JFEvent eventdef = ei.getEventDefinition();

      String type = eventdef.getEventGeneratorType();

      // "lsf" and "manual" events share JFJobEvent and resolve a job by name.
      if ( type.equals("lsf")
            ||
           type.equals("manual"))
      {
        JFJobEvent  event       = (JFJobEvent)eventdef;
        event.m_jobRef = flow.getJob(event.m_jobName);
      }
      else if ( type.equals(JFLinkEvent.EVENT_GENERATOR_TYPE) )
      {
        // Link events are parsed a second time as JFLinkEventInstance, and the first instance is
        // dropped. The linked job name still comes from the first parse.
        JFLinkEvent    event = (JFLinkEvent)eventdef;
        ei = new JFLinkEventInstance();
        ei.fromXML(node.getChildNodes().item(i));

        ((JFLinkEvent)ei.eventDefinition).m_linkJobRef = flow.getJob(event.m_linkJobName);

      }
      else if ( type.equals("flow") )
      {
        JFFlowEvent event = (JFFlowEvent)eventdef;

        event.m_flowRef = flow.getFlow(event.m_flowName);
      }
      else if ( type.equals("jobarray") )
      {
        JFJobArrayEvent event = (JFJobArrayEvent)eventdef;
        event.m_jobArrRef = flow.getJobArray(event.m_jobArrName);
      }
      else if ( type.equals("job_except") )
      {
        JFJobExceptionEvent event = (JFJobExceptionEvent)eventdef;
        event.m_jobRef = flow.getJob(event.m_jobName);
      }
      else if ( type.equals("jobarray_except") )
      {
        JFJobArrayExceptionEvent event = (JFJobArrayExceptionEvent)eventdef;
        event.m_jobArrRef = flow.getJobArray(event.m_jobArrName);
      }
      else if ( type.equals("flow_except") )
      {
        JFFlowExceptionEvent event = (JFFlowExceptionEvent)eventdef;
        event.m_flowRef = flow.getFlow(event.m_flowName);
      }
      else if ( type.equals("flowarray") )
      {
        JFFlowArrayEvent event = (JFFlowArrayEvent)eventdef;
        event.m_flowArrRef = flow.getFlowArray(event.m_flowArrName);
      }
      else if ( type.equals("flowarray_except") )
      {
        JFFlowArrayExceptionEvent event = (JFFlowArrayExceptionEvent)eventdef;
        event.m_flowArrRef = flow.getFlowArray(event.m_flowArrName);
      }

      events.add(ei);
    }
  }

  /**
   * For each event the flow defines for this job, there is exactly one instance in events. A
   * matching parsed instance is reused, and an instance with only a definition is added for each
   * unmatched one.
   */
  private void initializeEventInstances(JFFlow flow)
  {
    Iterator eventiter = flow.getEvents(getJobDefinition().getName());

    if ( eventiter == null )
    {
      return;
    }

    while ( eventiter.hasNext() )
    {
      JFEvent ef = (JFEvent)eventiter.next();

      Iterator instanceIter = events.iterator();
      if ( instanceIter == null )
      {
        continue;
      }

      boolean bFound = false;

      while ( instanceIter.hasNext() )
      {
        JFEventInstance ei = (JFEventInstance)instanceIter.next();

        // Matching uses equalsWithPosition, so two otherwise equal definitions at different
        // positions get separate instances.
        if ( ei.getEventDefinition().equalsWithPosition(ef) )
        {
          //
          // link event instances take over the definition from the flow
          //


          if ( ei instanceof JFLinkEventInstance )
          {
            // The link instance then shares the flow's definition object instead of its parsed
            // copy.
            ei.eventDefinition = ef;
          }

          bFound = true;
          break;
        }
      }
      if ( !bFound )
      {
        JFEventInstance ei = null;

        // The instance class follows the generator type, so link definitions always get a
        // JFLinkEventInstance.
        if ( ! ef.getEventGeneratorType().equals(JFLinkEvent.EVENT_GENERATOR_TYPE) )
        {
          ei = new JFEventInstance();
        }
        else
        {
          ei = new JFLinkEventInstance();
        }

        ei.eventDefinition = ef;
        events.add(ei);
      }
    }

  }

}
