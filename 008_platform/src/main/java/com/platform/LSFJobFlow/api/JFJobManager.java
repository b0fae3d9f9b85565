package com.platform.LSFJobFlow.api;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * The job manager deals with controlling LSF jobs in a running flow.
 * <p>
 * <code>JFJobManager</code> is useful for exercising online control
 * over a running job in a job flow. From the job manager, you can run,
 * kill and complete individual jobs.
 * <p>
 * Example:
 * <pre>
 * try
 * {
 *   JFJobManager jobMgr;
 *
 *   jobMgr = new JFJobManager();
 *
 *   JFFilter filter = new JFFilter();
 *
 *   filter.setUser("user1");
 *   JFPseudoManualJobInstance pii[] = jobMgr.getPseudoManualJobs(filter);
 *
 *   if ( pii != null )
 *   {
 *     for  ( int i = 0;  i < pii.length; i++ )
 *     {
 *        JFPseudoManualJobInstance x = pii[i];
 *
 *        String id = x.getId();
 *        String name = x.getName();
 *
 *        if ( <case> )
 *        {
 *          jobMgr.completeManualJob(id, <description>);
 *        }
 *        else
 *        {
 *          jobMgr.killJob(name);
 *          if( <case> )
 *          {
 *            jobMgr.runJob(name);
 *          }
 *        }
 *     }
 *   }
 * }
 * catch ( JFException ex )
 * {
 *   // handle exception
 * }
 * catch ( IOException e )
 * {
 *   // handle exception
 * }
 * </pre>
 * One of the uses of <code>JFJobManager</code> is to handle
 * manual jobs in a job flow, which are acknowledged through
 * {@link #completeManualJob}.
 */

public class JFJobManager
{
  /***********************************************************************
   *
   * some status code definition
   *
   */

  // success
  private static final int JOB_SUCCESS = 0;
  /**
   * Codes returned in the "return" parameter of the JFJobService calls. Any non-zero value is
   * turned into an exception by generateError.
   */
  private static final int JOB_PERMISSION_DENIED = 100;
  private static final int JOB_SYSERR = 102;
  private static final int JOB_FAIL = 103;
  private static final int JOB_FLOW_NOT_ACTIVE = 104;
  private static final int JOB_FLOW_STILL_ACTIVE = 105;
  private static final int JOB_FLOW_RUNNING_JOB = 109;
  private static final int JOB_NOT_FOUND = 2025;
  private static final int SETJOBCOMPLETE_JOBDONE = 2026;
  private static final int JOB_NOT_EXIT = 2016;
  private static final int JOB_NOT_EXEC  = 2028;
  private static final int FLOW_STILL_ACTIVE = 2014;
  private static final int FLOW_RERUN_DELAY = 106;
  private static final int JOB_ON_HOLD = 107;
  private static final int JOB_ON_HOLD2 = 2031;
  private static final int JOB_FLOW_NOT_FOUND = 108;
  private static final int EXCLUSIVE_FLOW_RUNNING = 110;
  private static final int JOB_ALREADY_RUNNING = 2033;

  private JFServiceProxy m_jobServiceInvoker = null;

  private JFServiceProxy manualInvoker = null;

  // manual job acknowledgement result codes
  static final int MANUAL_ERR_NO_ERROR              = 0;    // Job successfully acknowledged 
  /**
   * Returned by the JFManual service. These values overlap the job service codes, so they must
   * only be decoded with manualErrorToString.
   */
  static final int MANUAL_ERR_INSTANCE_NOT_FOUND    = 1;    // Flow instance not found 
  static final int MANUAL_ERR_JOB_NOT_FOUND         = 2;    // Job definition not found 
  static final int MANUAL_ERR_EXCEPTION             = 3;    // An exception was encountered 
  static final int MANUAL_ERR_PERMISSION_DENIED     = 4;    // Permission to manual ack was denied 
  static final int MANUAL_ERR_INSTANCE_SUSPENDED    = 5;    // Flow instance is suspended 
  static final int MANUAL_ERR_JOB_NOT_RUNNING       = 6;    // Job is not running 
  static final int MANUAL_ERR_INVALID_USERNAME      = 7;    // User name is invalid

  /**
   * Two proxies, one per server-side service. Manual acknowledgement and listing go to "JFManual",
   * and run/kill/complete go to "JFJobService".
   */
  public JFJobManager() throws JFException
  {
    m_jobServiceInvoker = new JFServiceProxy("JFJobService");
    manualInvoker = new JFServiceProxy("JFManual");
  }

  /**
   * Completes a running job that requires user completion.
   *
   * The <code>id</code> should have the format
   * <i>flowid</i>:<i>jobname</i>.<br>
   * Example:
   * <pre>
   * JFJobManager jobMgr = new JFJobManager();
   *
   * jobMgr.completeManualJob(id, "my description");
   * </pre>
   *
   * @param id IN Id of type <i>flowid</i>:<i>jobname</i><br>
   * @param description IN Description<br>
   * 
   * <p>One can only complete job instances that do require user completion.
   */
   public void completeManualJob(String id, String description) throws JFException, IOException
  {
    // Without an exit code the job is completed as successful.
    completeManualJob(id, description, 0);
  }

  /**
   * Completes a running job that requires user completion, with the given exit code.
   *
   * @param id IN Id of type <i>flowid</i>:<i>jobname</i><br>
   * @param description IN Description<br>
   * @param exitCode IN Exit code the job completes with; 0 means success<br>
   */
   public void completeManualJob(String id, String description, int exitCode)
     throws JFException, IOException
  {

    // Example: "42:myjob" gives flow id 42. nextToken("") switches to no delimiters and returns
    // the rest, ":myjob", so substring(1) strips the colon and leaves "myjob". A job name
    // containing colons is kept whole.
    StringTokenizer tok = new StringTokenizer(id, ":");

    long  id_pid = 0;
    String jobname = null;

    try
    {
      id_pid = Long.parseLong(tok.nextToken());
      jobname = tok.nextToken("").substring(1);
	
    }
    catch (NumberFormatException nfe)
    {
      // A non-numeric flow id, for example "abc:job", ends here.
      throw new JFException( JFResource.getString("MANUAL_ACK_MANUAL_JOB") + 
                             JFResource.getString("MANUAL_ERR_INVALID_ID"));
    } 
    catch ( NoSuchElementException sete )
    {
      // An id with no colon after the flow id has no second token and ends here.
      throw new JFException(  JFResource.getString("MANUAL_ACK_MANUAL_JOB") + 
                              JFResource.getString("MANUAL_ERR_INVALID_JOBNAME"));
    }

    if (jobname == null)
    {
      throw new JFException (  JFResource.getString("MANUAL_ACK_MANUAL_JOB") + 
                               JFResource.getString("MANUAL_ERR_INVALID_JOBNAME"));
    }

    JFMethodInvoker method = new JFMethodInvoker(manualInvoker, "JF_AckManualJob");

    method.inParams.addParam("flowid",id_pid);
    method.inParams.addParam("name",jobname);
    method.inParams.addParam("description", description);
    method.inParams.addParam("exitCode", exitCode);

    // invoke the service
    method.invoke();

    // Any non-zero code, including ones unknown to manualErrorToString, fails the call.
    int code = method.outParams.getParamInt("return");
    
    if ( code != MANUAL_ERR_NO_ERROR )
    {
      throw new JFException(  JFResource.getString("MANUAL_ACK_MANUAL_JOB") + 
                           manualErrorToString(code));
    }

  }

  /**
   * Returns all waiting LSF manual jobs.
   *
   * <p>
   * To retrieve only the waiting job instances contained in your
   * flow instances, create and pass in a {@link JFFilter} containing only your
   * user name.
   * <p>
   *
   * Example:
   *
   * <pre>
   *
   * JFJobManager jmgr = new JFJobManager();
   *
   * try
   * {
   *    JFPseudoManualJobInstance pii[] = jmgr.getPseudoManualJobs ();
   * }
   * catch ( JFException ex )
   * {
   *   // handle exception
   * }
   * </pre>
   *
   * @return List of JFPseudoManualJobInstances
   *
   */
  public JFPseudoManualJobInstance[] getPseudoManualJobs() throws JFException, IOException
  {
      // A null filter sends no user name, so the server is asked for manual jobs of all users.
      return getPseudoManualJobs(null);
  }


  /**
   * Returns all waiting LSF manual jobs.
   *
   * <p>
   * To filter the results, create and pass in a {@link JFFilter}
   * Object.  Only the user filter is applied.
   * <p>
   *
   * Example:
   *
   * <pre>
   *
   * JFJobManager jmgr = new JFJobManager();
   *
   * try
   * {
   *    JFFilter filter = new JFFilter();
   *    filter.setUser("testuser1");
   *    JFPseudoManualJobInstance pii[] = jmgr.getPseudoManualJobs (filter);
   * }
   * catch ( JFException ex )
   * {
   *   // handle exception
   * }
   * </pre>
   *
   * @return List of JFPseudoManualJobInstances
   *
   */
  public JFPseudoManualJobInstance[] getPseudoManualJobs(JFFilter filter) throws JFException, IOException
  {
     JFMethodInvoker method = new JFMethodInvoker(manualInvoker, "JF_GetManualJobs");

     // Only the user field of the filter is sent, and other filter settings are ignored.
     if( filter != null)
     {
       String user;

       user = null;
 
       if ( filter.getUser() != null )
         user = filter.getUser();

       if (user != null)
         method.inParams.addParam("userName",user);
     }
    
     method.invoke();

     int code = method.outParams.getParamInt("return");
     if (code != MANUAL_ERR_NO_ERROR)
     {
	throw new JFException(  JFResource.getString("MANUAL_GET_MANUAL_JOBS") +
                         manualErrorToString(code));
     }

     return method.outParams.getParamManualJobs("manualJobs");
  }

  /**
   * Triggers the execution of a LSF job.
   *
   * @param name IN Name of <code>JFJob<code> whose instance is to be run.
   *
   * @throws com.platform.LSFJobFlow.api.JFException  An exception has occurred that
   *                          may have prevented the job from running.
   *
   * @throws java.lang.NullPointerException Null name input.
   */


  public void runJob(String name) throws JFException, IOException
  {

    if (name==null)
    {
      throw new NullPointerException(JFResource.getString("JOB_UNAME_NULL"));
    }

    JFMethodInvoker method = new JFMethodInvoker(m_jobServiceInvoker, "JF_RunJobInstance");

    method.inParams.addParam("JobName", name);

    // invoke the service

    method.invoke();
    int code = method.outParams.getParamInt("return");

    if (code != JOB_SUCCESS)
    {
      generateError(code);
    }
  }

  /**
   * Runs a job array.
   * <p>
   * Run of a job array is only allowed if <code>flowServer</code> is at
   * version 5.5 or higher level.
   * @param name         IN  Name of <code>JFJobArray<code> whose instance is to be run.
   * @param bReleaseAll  IN  Run items that are exited
   *
   * @throws com.platform.LSFJobFlow.api.JFException  An exception has occurred that
   *                          may have prevented the job from running.
   *
   * @throws java.lang.NullPointerException Null name input.
   *
   */
  public void runJobArray(String name, boolean bReleaseAll)
  throws JFException, IOException
  {
    if (name==null)
    {
      throw new NullPointerException(JFResource.getString("JOB_UNAME_NULL"));
    }

    // The version is checked before the request is built, so an older server fails without any
    // call to the service.
    JFConfigManager.checkServerVersionCompatible(
          new JFVersion ("5.5"),
          JFResource.getString("Job_array_control"));

    JFMethodInvoker method
      = new JFMethodInvoker(m_jobServiceInvoker, "JF_RunJobArrayInstance");

    method.inParams.addParam("Name", name);
    // When true, elements that have exited are run as well.
    method.inParams.addParam("RunExitedElements", bReleaseAll);

    // invoke the service

    method.invoke();
    int code = method.outParams.getParamInt("return");

    if (code != JOB_SUCCESS)
    {
      generateError(code);
    }
  }

  /**
   * Kills an LSF job.
   *
   * @param name IN Name of <code>JFJob<code> whose instance is to be killed.
   *
   *
   * @throws com.platform.LSFJobFlow.api.JFException  An exception has occurred that
   *                          may have prevented the job from being killed.
   *
   * @throws java.lang.NullPointerException Null name input.
   */


  public void killJob(String name) throws JFException, IOException
  {

    if (name==null)
    {
      throw new NullPointerException(JFResource.getString("JOB_UNAME_NULL"));
    }

    JFMethodInvoker method = new JFMethodInvoker(m_jobServiceInvoker, "JF_KillJobInstance");

    method.inParams.addParam("JobName", name);

    // invoke the service

    method.invoke();
    int code = method.outParams.getParamInt("return");

    if (code != JOB_SUCCESS)
    {
      generateError(code);
    }

  }

  /**
   * Holds a job of a running flow, so that it does not run until released.
   *
   * @param name IN Name of the job instance, as for {@link #runJob}.
   */
  public void holdJob(String name) throws JFException, IOException
  {
    controlJob("JF_HoldJob", name);
  }

  /**
   * Holds a job array of a running flow.
   * <p>
   * Control of a job array is only allowed if <code>flowServer</code> is at
   * version 5.5 or higher level.
   * @param name IN Name of the job array instance, as for {@link #runJob}.
   */
  public void holdJobArray(String name) throws JFException, IOException
  {
    JFConfigManager.checkServerVersionCompatible(
          new JFVersion ("5.5"),
          JFResource.getString("Job_array_control"));
    controlJob("JF_HoldJobArray", name);
  }

  /**
   * Releases a held job of a running flow.
   *
   * @param name IN Name of the job instance, as for {@link #runJob}.
   */
  public void releaseJob(String name) throws JFException, IOException
  {
    controlJob("JF_ReleaseJob", name);
  }

  /**
   * Releases a held job array of a running flow.
   * <p>
   * Control of a job array is only allowed if <code>flowServer</code> is at
   * version 5.5 or higher level.
   * @param name IN Name of the job array instance, as for {@link #runJob}.
   */
  public void releaseJobArray(String name) throws JFException, IOException
  {
    JFConfigManager.checkServerVersionCompatible(
          new JFVersion ("5.5"),
          JFResource.getString("Job_array_control"));
    controlJob("JF_ReleaseJobArray", name);
  }

  /**
   * Returns the user and environment variables of a job instance.
   *
   * @param name IN Name of the job instance, as for {@link #runJob}.
   * @return the variables, keyed by the job id
   */
  public JFVarsInfo getJobVarsInfo(String name) throws JFException, IOException
  {
    return getVarsInfo("JF_GetJobVarsInfo", name);
  }

  /**
   * Returns the user and environment variables of every element of a job array instance.
   *
   * @param name IN Name of the job array instance, as for {@link #runJob}.
   * @return the variables, keyed by the id of each element's job
   */
  public JFVarsInfo getJobArrayVarsInfo(String name) throws JFException, IOException
  {
    return getVarsInfo("JF_GetJobArrayVarsInfo", name);
  }

  // Sends one JFJobService call that takes the job name only; the codes are those of runJob.
  private JFOutParams controlJob(String methodName, String name) throws JFException, IOException
  {
    if (name==null)
    {
      throw new NullPointerException(JFResource.getString("JOB_UNAME_NULL"));
    }

    JFMethodInvoker method = new JFMethodInvoker(m_jobServiceInvoker, methodName);

    method.inParams.addParam("JobName", name);

    method.invoke();
    int code = method.outParams.getParamInt("return");

    if (code != JOB_SUCCESS)
    {
      generateError(code);
    }
    return method.outParams;
  }

  // The reply's "varsInfo" holds one "job" element per job.
  private JFVarsInfo getVarsInfo(String methodName, String name) throws JFException, IOException
  {
    JFVarsInfo varsInfo = new JFVarsInfo();
    varsInfo.fromXML(controlJob(methodName, name).findParam("varsInfo"));
    return varsInfo;
  }

  /**
   * Marks a job instance complete.
   *
   * @param id IN Job instance id with four ':' separated fields, where the
   * first is the run id of the flow and the last is the job name; the
   * second and third fields are ignored.
   */
  public void setJobComplete(String id)
  throws JFException, IOException
  {
    // Example: "7:x:y:jobA" gives run id 7, skips "x" and "y", and leaves ":jobA" to be stripped
    // to "jobA". Fewer than four fields raise NoSuchElementException, reported as an invalid name.
    StringTokenizer tok     = new StringTokenizer(id, ":");
    long            run_id  = 0;
    String 	    jname   = null;

    try
    {
      run_id = Long.parseLong(tok.nextToken());
      tok.nextToken();
      tok.nextToken();
      jname = tok.nextToken("").substring(1);
    }
    catch (NumberFormatException nfe)
    {
      throw new JFException( JFResource.getString("JOB_INVALID_ID") );
    }
    catch ( NoSuchElementException sete )
    {
      throw new JFException(  JFResource.getString("JOB_INVALID_NAME") );
    }

    if (jname == null)
    {
      throw new JFException( JFResource.getString("JOB_INVALID_NAME") );
    }

    JFMethodInvoker method = new JFMethodInvoker(m_jobServiceInvoker, "JF_SetJobComplete");
    method.inParams.addParam("jobname", jname);
    method.inParams.addParam("flowid", run_id);

    // Invoke the service
    method.invoke();

    int code = method.outParams.getParamInt("return");

    // Make the exception
    if (code != JOB_SUCCESS)
    {
      generateError(code);
    }

  }


  /**
   * Returns normally only for JOB_SUCCESS and throws for every other code. Codes not listed map to
   * the generic control error.
   */
  private void generateError ( int code ) throws JFException
  {
    String str;
    switch(code)
    {
      case JOB_SUCCESS:
      return;

      case JOB_PERMISSION_DENIED:
      str = JFResource.getString("JOB_CNTRL_PERMISSION");
      break;

      case JOB_SYSERR:
      str = JFResource.getString("JOB_CNTRL_ERROR");
      break;

      case JOB_FAIL:
      str = JFResource.getString("JOB_CNTRL_FAIL");
      break;

      case JOB_ON_HOLD:
      // Two server codes share the same on-hold message.
      case JOB_ON_HOLD2:
      str = JFResource.getString("JOB_ON_HOLD");
      break;

      case JOB_NOT_EXEC:
      str = JFResource.getString("JOB_NOT_EXEC");
      break;

      case JOB_FLOW_NOT_FOUND:
      str = JFResource.getString("JFERROR_FLOW_NOTFOUND");
      break;

      case JOB_FLOW_NOT_ACTIVE:
      str = JFResource.getString("JOB_FLOW_NOT_ACTIVE");
      break;

      case JOB_FLOW_STILL_ACTIVE:
      str = JFResource.getString("JOB_FLOW_STILL_ACTIVE");
      break;

      case JOB_FLOW_RUNNING_JOB:
      str = JFResource.getString("JOB_FLOW_RUNNING_JOB");
      break;

      case EXCLUSIVE_FLOW_RUNNING:
      str = JFResource.getString("JOB_CNTRL_EXCLUSIVE_FLOW_RUNNING");
      break;
      
      case JOB_NOT_EXIT:
      str = JFResource.getString("JOB_NOT_EXIT");
      break;

      case JOB_ALREADY_RUNNING:
      str = JFResource.getString("JOB_ALREADY_RUNNING");
      break;

      case JOB_NOT_FOUND:
      str = JFResource.getString("JOB_NOT_FOUND");
      break;

      case SETJOBCOMPLETE_JOBDONE:
      str = JFResource.getString("SETJOBCOMPLETE_JOBDONE");
      break;

      // Shares its message with JOB_FLOW_STILL_ACTIVE.
      case FLOW_STILL_ACTIVE:
      str = JFResource.getString("JOB_FLOW_STILL_ACTIVE");
      break;

      case FLOW_RERUN_DELAY:
      str = JFResource.getString("JOB_FLOW_RERUN_DELAY");
      break;

      default:
      str = JFResource.getString("JOB_CNTRL_ERROR");
      break;
    }
    throw new JFException (str);
  }

  /**
   * An unknown code yields an empty string, so the exception carries only the prefix text.
   */
  private String manualErrorToString(int error)
  {
     switch (error) 
     {
         case MANUAL_ERR_NO_ERROR:
        	 return (JFResource.getString("MANUAL_ERR_NO_ERROR"));
         case MANUAL_ERR_INSTANCE_NOT_FOUND:
        	 return ( JFResource.getString("MANUAL_ERR_INSTANCE_NOT_FOUND"));
         case MANUAL_ERR_JOB_NOT_FOUND:
        	 return ( JFResource.getString("MANUAL_ERR_JOB_NOT_FOUND"));
         case MANUAL_ERR_EXCEPTION:
        	 return ( JFResource.getString("MANUAL_ERR_EXCEPTION"));
         case MANUAL_ERR_PERMISSION_DENIED:
        	 return ( JFResource.getString("MANUAL_ERR_PERMISSION_DENIED"));
         case MANUAL_ERR_INSTANCE_SUSPENDED:
        	 return ( JFResource.getString("MANUAL_ERR_INSTANCE_SUSPENDED"));
         case MANUAL_ERR_JOB_NOT_RUNNING:
        	 return ( JFResource.getString("MANUAL_ERR_JOB_NOT_RUNNING"));
         case MANUAL_ERR_INVALID_USERNAME:
        	 return ( JFResource.getString("MANUAL_ERR_INVALID_USERNAME"));
         default:
        	 return "";
     }
  }

}
