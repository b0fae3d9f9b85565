package com.platform.LSFJobFlow.api;

import java.io.IOException;
import java.net.ProtocolException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JFFlowDefinitionManager {
  
  private JFServiceProxy schedulerInvoker = null;
  private JFEncryptionINF m_encryption = null;
  private static final byte [] KEY = 
     { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
       (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
       (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
       (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
     };
     
    //flow manager error codes
    private static final int IMGR_ERR_NO_ERROR            =  0;
    private static final int IMGR_ERR_FILTER_SYNTAX       =  8001; 
    private static final int IMGR_ERR_UNKNOWN_STATE       =  8002;
    private static final int IMGR_ERR_POLICY_FAILED       =  8003;
    private static final int IMGR_ERR_NOT_FOUND           =  8004;
    private static final int IMGR_ERR_INVALID_OPERATION   =  8005;
    private static final int IMGR_ERR_OUT_OF_MEMORY       =  8006;
    private static final int IMGR_ERR_NOT_IMPLEMENTED     =  8007;
    private static final int ENGINE_ERR_PERMISSION_DENIED =  2013;
    private static final int IMGR_ERR_FLOW_STILL_ACTIVE   =  2014;
    private static final int IMGR_ERR_FLOW_NOT_FOUND      =  2015;
    private static final int IMGR_ERR_FLOW_NOT_EXIT       =  2016;//can not found the jobflow name
    private static final int IMGR_ERR_REQUEST_UNSUPPORTED =  2017;//request not supported in compatible mode
    private static final int IMGR_ERR_DUPLICATE_FLOW      =  2018;
    private static final int IMGR_ERR_FLOW_RERUN_DELAY    =  2029;
    
    
  //scheduler error codes
    private static final int COMMON_ERR_PERMISSION_DENIED =  7;
    private static final int SNAPSHOT_INPROCESS_NOTIFICATION = 22;
    private static final int INVALID_USER_NAME = 37;
    private static final int SCHED_ERR_NO_ERROR = 0;  
    private static final int SCHED_ERR_FLOW_NOT_FOUND = 1;  
    private static final int SCHED_ERR_DUPLICATE_FLOW = 2;    
    private static final int SCHED_ERR_INVALID_FILTER = 3;  
    private static final int SCHED_ERR_FLOW_PARSE = 4;
    private static final int SCHED_ERR_PERSIST = 5;    
    private static final int SCHED_ERR_EXCEPTION = 6;   
    private static final int SCHED_ERR_PERMISSION_DENIED = 7;
    private static final int SCHED_ERR_DUPLICATE_JOBNAME = 8;
    private static final int SCHED_ERR_SUB_JOBNAME_INVALID = 9;
    private static final int SCHED_ERR_NOT_SAS_FLOW = 10;
    private static final int SCHED_ERR_GUEST_ACCESS_DENIED = 11;
    private static final int SCHED_ERR_INVALID_TRIGGER_EVENTS = 12;
    private static final int SCHED_ERR_PROXY_EXISTS = 4002;
    private static final int INVALID_VAR_DEFINITION = 51;
    private static final int COMP_DEP_WORK_ITEM_NOT_FOUND = 2034;
    private static final int COMP_DEP_EVENT_ALREADY_OCCURRED = 2035;
    private static final int COMP_DEP_EVENT_NOT_FOUND = 2036;
    private static final int COMP_DEP_FLOW_ONHOLD = 2037;
    
  /**
   * JFFlowDefinitionManager constructor 
   * @exception JFException
   */
  public JFFlowDefinitionManager() throws JFException {
    schedulerInvoker = new JFServiceProxy("JFScheduler");
  }//JFFlowDefinitionManager()
  /**
   * Convert daemon error code to string
   * @param opStatus
   * @return String
   */
  private String iMgrErrorToString(int opStatus) {
      switch(opStatus) {
          case JFFlowDefinitionManager.IMGR_ERR_NO_ERROR:
              return (JFResource.getString("IMGR_ERR_NO_ERROR"));
          case JFFlowDefinitionManager.COMMON_ERR_PERMISSION_DENIED:
          case JFFlowDefinitionManager.ENGINE_ERR_PERMISSION_DENIED:
              return(JFResource.getString("IMGR_ERR_COMMON_PERMISSION_DENIED"));
          case JFFlowDefinitionManager.SNAPSHOT_INPROCESS_NOTIFICATION:
              return (JFResource.getString("SNAPSHOT_INPROCESS_NOTIFICATION"));
          case JFFlowDefinitionManager.IMGR_ERR_FLOW_STILL_ACTIVE:
              return (JFResource.getString("IMGR_ERR_FLOW_STILL_ACTIVE"));
          case JFFlowDefinitionManager.IMGR_ERR_FLOW_NOT_FOUND:
              return (JFResource.getString("IMGR_ERR_FLOW_NOT_FOUND"));
          case JFFlowDefinitionManager.IMGR_ERR_FLOW_NOT_EXIT:
              return (JFResource.getString("IMGR_ERR_FLOW_NOT_EXIT"));
          case JFFlowDefinitionManager.IMGR_ERR_REQUEST_UNSUPPORTED:
              return (JFResource.getString("IMGR_ERR_REQUEST_UNSUPPORTED"));
          case JFFlowDefinitionManager.IMGR_ERR_DUPLICATE_FLOW:
              return (JFResource.getString("IMGR_ERR_DUPLICATE_FLOW"));
          case JFFlowDefinitionManager.IMGR_ERR_FILTER_SYNTAX:
              return (JFResource.getString("IMGR_ERR_FILTER_SYNTAX"));
          case JFFlowDefinitionManager.IMGR_ERR_UNKNOWN_STATE:
              return (JFResource.getString("IMGR_ERR_UNKNOWN_STATE"));
          case JFFlowDefinitionManager.IMGR_ERR_POLICY_FAILED:
              return (JFResource.getString("IMGR_ERR_POLICY_FAILED"));
          case JFFlowDefinitionManager.IMGR_ERR_NOT_FOUND:
              return (JFResource.getString("IMGR_ERR_NOT_FOUND"));
          case JFFlowDefinitionManager.IMGR_ERR_INVALID_OPERATION:
              return (JFResource.getString("IMGR_ERR_INVALID_OPERATION"));
          case JFFlowDefinitionManager.IMGR_ERR_OUT_OF_MEMORY:
              return (JFResource.getString("IMGR_ERR_OUT_OF_MEMORY"));
          case JFFlowDefinitionManager.IMGR_ERR_NOT_IMPLEMENTED:
              return (JFResource.getString("IMGR_ERR_NOT_IMPLEMENTED"));
          case JFFlowDefinitionManager.IMGR_ERR_FLOW_RERUN_DELAY:
              return (JFResource.getString("IMGR_ERR_FLOW_RERUN_DELAY"));
          case JFFlowDefinitionManager.INVALID_USER_NAME:
              return (JFResource.getString("INVALID_USER_NAME"));  
          default:
              return (JFResource.getString("IMGR_ERR_UNKNOWN"));
      }//switch
  }//iMgrErrorToString()


  /**
   * Get all pseudo flows defined
   * @return JFPseudoFlow []
   * @exception JFException
   */
  public JFPseudoFlow[] getPseudoFlows(JFFilter selectFilter) throws JFException, java.io.IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_GetPseudoFlowDef");
    if (selectFilter != null)  {
      //construct filter string (format: user=xxx)
      String filter = null;
      if (selectFilter.getUser() != null) filter = "user=" + selectFilter.getUser();

      if (filter != null) {
        invoker.inParams.addParam("filter", filter);
      }//if
    }//if
    invoker.invoke();
    
    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (IMGR_ERR_NO_ERROR != returnCode) { //errors
        if (IMGR_ERR_NOT_FOUND == returnCode) {
           return (new JFPseudoFlow[0]); //return empty array
        }//if
        else {//other errors
           throw new JFException(iMgrErrorToString(returnCode));
        }//else     
    }//if
    
    return(invoker.outParams.getParamPseudoFlowDefArray("pseudoFlowDef"));

  }//getPseudoFlows()
  
   /**
   * Convert daemon error code to string
   * @param opStatus
   * @return String
   */
  private String schedulerErrorToString(int opStatus) {
     String errorCode = "";
     
     switch(opStatus) {
        case JFFlowDefinitionManager.SCHED_ERR_NO_ERROR:
           errorCode = JFResource.getString("SCHED_ERR_NO_ERROR"); 
           break;
        case JFFlowDefinitionManager.SCHED_ERR_FLOW_NOT_FOUND:
           errorCode = JFResource.getString("SCHED_ERR_FLOW_NOT_FOUND"); 
           break;
        case JFFlowDefinitionManager.SCHED_ERR_DUPLICATE_FLOW:
           errorCode = JFResource.getString("SCHED_ERR_DUPLICATE_FLOW"); 
           break;
        case JFFlowDefinitionManager.SCHED_ERR_INVALID_FILTER:
           errorCode = JFResource.getString("SCHED_ERR_INVALID_FILTER"); 
           break;
        case JFFlowDefinitionManager.SCHED_ERR_FLOW_PARSE:
           errorCode = JFResource.getString("SCHED_ERR_FLOW_PARSE"); 
           break;
        case JFFlowDefinitionManager.SCHED_ERR_PERSIST:
           errorCode = JFResource.getString("SCHED_ERR_PERSIST"); 
           break;
        case JFFlowDefinitionManager.SCHED_ERR_EXCEPTION:
           errorCode = JFResource.getString("SCHED_ERR_EXCEPTION"); 
           break;
        case JFFlowDefinitionManager.SCHED_ERR_PERMISSION_DENIED:
           errorCode = JFResource.getString("SCHED_ERR_PERMISSION_DENIED");
           break;
        case JFFlowDefinitionManager.SCHED_ERR_DUPLICATE_JOBNAME:
           errorCode = JFResource.getString("SCHED_ERR_DUPLICATE_JOBNAME");
           break;
        case JFFlowDefinitionManager.SCHED_ERR_SUB_JOBNAME_INVALID:
           errorCode = JFResource.getString("SCHED_ERR_SUB_JOBNAME_INVALID");
           break;
        case JFFlowDefinitionManager.SCHED_ERR_GUEST_ACCESS_DENIED:
           errorCode = JFResource.getString("SCHED_ERROR_GUEST_ACCOUNT_DENIED");
           break;                     
        case JFFlowDefinitionManager.SCHED_ERR_INVALID_TRIGGER_EVENTS:
           errorCode = JFResource.getString("SCHED_ERR_INVALID_TRIGGER_EVENTS");
           break;
        case JFFlowDefinitionManager.SNAPSHOT_INPROCESS_NOTIFICATION:
           errorCode = JFResource.getString("SNAPSHOT_INPROCESS_NOTIFICATION");
           break;
        case JFFlowDefinitionManager.SCHED_ERR_PROXY_EXISTS:
           errorCode = JFResource.getString("SCHED_ERR_PROXY_EXISTS");
           break;
        case JFFlowDefinitionManager.INVALID_VAR_DEFINITION:
           errorCode = JFResource.getString("INVALID_VAR_DEFINITION");
           break;
        case JFFlowDefinitionManager.COMP_DEP_WORK_ITEM_NOT_FOUND:
           errorCode = JFResource.getString("COMP_DEP_WORK_ITEM_NOT_FOUND");
           break;
        case JFFlowDefinitionManager.COMP_DEP_EVENT_ALREADY_OCCURRED:
           errorCode = JFResource.getString("COMP_DEP_EVENT_ALREADY_OCCURRED");
           break;
        case JFFlowDefinitionManager.COMP_DEP_EVENT_NOT_FOUND:
           errorCode = JFResource.getString("COMP_DEP_EVENT_NOT_FOUND");
           break;                        
        case JFFlowDefinitionManager.COMP_DEP_FLOW_ONHOLD:
           errorCode = JFResource.getString("COMP_DEP_FLOW_ONHOLD");
           break;
        default:
           break;
     }//switch
     
     return(errorCode);
     
  }//schedulerErrorToString()     

  private void addFlowCredential(JFFlow flow, String credential) 
          throws JFException {
     if (credential == null || credential.equals("")) return;
     
     String rawData = credential.concat(",");
     rawData = rawData.concat(JFUTFConverter.toUnicodeEscape(flow.getName()));
     
     try {
        if (m_encryption == null) {
           m_encryption = JFEncryptor.getEncryptor(KEY);
        }
     } //try
     catch (Exception ex) {
     }//catch
     flow.setAttribute("APP_AUTH", m_encryption.marshallChannel(rawData.getBytes()));
     
  }//addFlowCredential()
  
  public void submitFlow(JFFlow flow, boolean readyFlag, String credential) 
    throws JFException, java.io.IOException {
    submitFlow("JF_SubmitFlow", flow, null, readyFlag, credential);
  }//submitFlow()

  /**
   * Submit a flow with a comment for the version it creates.
   * @param flow     the flow to submit
   * @param comments comment stored with the submitted version
   * @param readyFlag true to release the flow, false to submit it on hold
   */
  public void submitFlow(JFFlow flow, String comments, boolean readyFlag)
    throws JFException, java.io.IOException {
    submitFlow("JF_SubmitFlow", flow, comments, readyFlag, null);
  }//submitFlow()

  /**
   * Submit a flow that replaces the flow of the same name as a new version of it.
   * @return the new version, e.g. "1.3"
   */
  public String submitAndUpdateFlow(JFFlow flow, String comments, boolean readyFlag)
    throws JFException, java.io.IOException {
    return submitFlow("JF_SubmitAndUpdateFlow", flow, comments, readyFlag, null)
             .getParamString("version");
  }//submitAndUpdateFlow()

  // Common part of JF_SubmitFlow and JF_SubmitAndUpdateFlow: the comment is sent only when given.
  private JFOutParams submitFlow(String method, JFFlow flow, String comments, boolean readyFlag,
                                 String credential)
    throws JFException, java.io.IOException {
    JFUser user = new JFUser(JFLoginManager.getUserName());
    if (user.isGuest() == true) {
      throw new JFException(JFResource.getString("SCHED_SUBMIT_FLOW") + 
               JFResource.getString("SCHED_ERR_GUEST_ACCOUNT_DENIED")); 
    }//if
    
    flow.validate();

    //Check version compatible
    checkFlowBackwardCompat(flow);
    
    //set client time zone info
    setTimeZoneInfo(flow);

    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, method);
    addFlowCredential(flow, credential);
    invoker.inParams.addParam("xmlFlowDef", flow);
    invoker.inParams.addParam("ready", readyFlag);
    if (comments != null)
      invoker.inParams.addParam("comments", comments);
    
    invoker.invoke();
    
    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NOT_SAS_FLOW == returnCode) {
       if (credential == null)  {
         throw new JFException(JFResource.getString("SCHED_SUBMIT_FLOW") + 
                  JFResource.getString("ERR_REQUIRE_FULL_LICENSE")); 
       }//if
    }//if
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        JFDaemonExceptionData daemonErrs[] = null;
        try {
           daemonErrs = invoker.outParams.getParamExceptions("errormessages");
        }
        catch (Exception ex) { //no daemon details available
           throw(new JFException(JFResource.getString("SCHED_SUBMIT_FLOW") + 
               schedulerErrorToString(returnCode)));
        }//catch
        throw(new JFException(JFResource.getString("SCHED_SUBMIT_FLOW") +
               schedulerErrorToString(returnCode), daemonErrs));
    }//if

    return(invoker.outParams);
  }//submitFlow() 
  
  public void submitFlow(JFFlow flow, boolean readyFlag) 
    throws JFException, java.io.IOException {
    submitFlow(flow, readyFlag, null);
  }//submitFlow() 
  
  public String submitDuplicateFlow(JFFlow flow, boolean readyFlag) 
    throws JFException, java.io.IOException {
    return (submitDuplicateFlow(flow, readyFlag, null));
  }//submitDuplicateFlow
  
  public String submitDuplicateFlow(JFFlow flow, boolean readyFlag, String credential) 
    throws JFException, java.io.IOException {
    return (submitDuplicateFlow(flow, null, readyFlag, credential));
  }//submitDuplicateFlow

  /**
   * Submit a flow under a new name with a comment for its first version.
   * @return the name given to the duplicated flow
   */
  public String submitDuplicateFlow(JFFlow flow, String comments, boolean readyFlag)
    throws JFException, java.io.IOException {
    return (submitDuplicateFlow(flow, comments, readyFlag, null));
  }//submitDuplicateFlow

  private String submitDuplicateFlow(JFFlow flow, String comments, boolean readyFlag,
                                     String credential)
    throws JFException, java.io.IOException {
    JFUser user = new JFUser(JFLoginManager.getUserName());
    if (user.isGuest() == true) {
      throw new JFException(JFResource.getString("SCHED_SUBMIT_FLOW") + 
               JFResource.getString("SCHED_ERR_GUEST_ACCOUNT_DENIED")); 
    }//if    
    
    flow.validate();

       
    //set client time zone info
    setTimeZoneInfo(flow);
    
    
    
    JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"), 
      JFResource.getString("Duplicated_flow"));

    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_SubmitDuplicateFlow");
    addFlowCredential(flow, credential);
    invoker.inParams.addParam("xmlFlowDef", flow);
    invoker.inParams.addParam("ready", readyFlag);
    if (comments != null)
      invoker.inParams.addParam("comments", comments);
    invoker.invoke();
    
    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NOT_SAS_FLOW == returnCode) {
       if (credential == null) {
          throw new JFException(JFResource.getString("SCHED_SUBMIT_FLOW") + 
               JFResource.getString("ERR_REQUIRE_FULL_LICENSE")); 
       }//if
    }//if     
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        JFDaemonExceptionData daemonErrs[] = null;
        try {
           daemonErrs = invoker.outParams.getParamExceptions("errormessages");
        }
        catch (Exception ex) { //no daemon details available
           throw(new JFException(JFResource.getString("SCHED_SUBMIT_FLOW") + 
               schedulerErrorToString(returnCode)));
        }//catch
        throw(new JFException(JFResource.getString("SCHED_SUBMIT_FLOW") +
               schedulerErrorToString(returnCode), daemonErrs));
    }//if

     String tempFlow = invoker.outParams.getParamString("duplicateName");


     
     return(tempFlow);


    
  }//submitDuplicateFlow() 

  /**
   * Submit a flow to the scheduling system and run it immediately.  
   * Any defined time or event dependency will be ignored.
   * Return an unique id associated with the run instance.
   * @param flow   
   * @return long
   * @exception JFException, IOException
   */
  public long submitAndRunFlow(JFFlow flow) 
    throws JFException, java.io.IOException {
    return (submitAndRunFlow(flow, ""));
  }//submitAndRunFlow()
  
  public long submitAndRunFlow(JFFlow flow, String vars) 
    throws JFException, java.io.IOException {
    return (submitAndRunFlow(flow, vars, null));
  }//submitAndRunFlow()

  public long submitAndRunFlow(JFFlow flow, String vars, String credential) 
    throws JFException, java.io.IOException {
    JFUser user = new JFUser(JFLoginManager.getUserName());
    if (user.isGuest() == true) {
      throw new JFException(JFResource.getString("SCHED_SUBMIT_FLOW") + 
               JFResource.getString("SCHED_ERR_GUEST_ACCOUNT_DENIED")); 
    }//if
    
    flow.validate();//validate in API level
    
    //Check version compatible
    checkFlowBackwardCompat(flow);
    
    setTimeZoneInfo(flow);
    JFMethodInvoker invoker = 
      new JFMethodInvoker(schedulerInvoker, "JF_SubmitAndRunFlow");
    addFlowCredential(flow, credential);
    invoker.inParams.addParam("xmlFlowDef", flow);
    
    if (vars != null) {
       if (JFCommon.containNonASCIIChar(vars))  {
        Object[] format_arg = new Object[1];
        
        // Run flow now with variables:
        format_arg[0] = JFResource.getString("Run_flow_now_with_var");
        
        // Localized input is not supported for {0}.
        String format = JFResource.getString("Localized_input_not_supported");
        MessageFormat messagep = new MessageFormat(format);
        throw new JFException(messagep.format(format_arg));
      }//if  
      invoker.inParams.addParam("variableList", vars);
    }
    else 
       invoker.inParams.addParam("variableList", "");
    invoker.invoke();
    

    
    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NOT_SAS_FLOW == returnCode) {
       if (credential == null) {
          throw(new JFException(JFResource.getString("SCHED_SUBMIT_FLOW") + 
                   JFResource.getString("ERR_REQUIRE_FULL_LICENSE"))); 
       }//if
    }//if
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        throw(new JFException(JFResource.getString("SCHED_SUBMIT_FLOW") +
               schedulerErrorToString(returnCode)));
    }//if

    long instanceId = invoker.outParams.getParamLong("instanceId");
    return(instanceId);
  }//submitAndRunFlow()


  /**
   * Remove a flow from the database if it is not in RUNNING state
   * @param flowName name of flow to be removed
   * @exception JFException, IOException
   */
  public void removeFlow(String flowName) throws JFException, IOException{
     removeFlow(flowName, false);
  }//removeFlow() 
  
  /**
   * Remove a flow from the database 
   * @param flowName name of flow to be removed
   * @param force if true and flow is in RUNNING state, force the flow
   *        to finish and remove it from the database
   * @exception JFException, IOException
   */
  public void removeFlow(String flowName, boolean force) 
                 throws JFException, IOException{
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_RemoveFlow");
    invoker.inParams.addParam("flowName", getFullFlowName(flowName));
    invoker.inParams.addParam("force", (force == true ? "true" : "false"));
    invoker.invoke();
    
    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        JFDaemonExceptionData daemonErrs[] = null;
        try {
           daemonErrs = invoker.outParams.getParamExceptions("errormessages");
        }
        catch (Exception ex) { //no daemon details available
           throw(new JFException(JFResource.getString("SCHED_REMOVE_FLOW", 
             new Object [] {flowName}) + ": " + schedulerErrorToString(returnCode)));
        }//catch
        throw(new JFException(JFResource.getString("SCHED_REMOVE_FLOW", 
             new Object [] {flowName}) + ": " + 
               schedulerErrorToString(returnCode), daemonErrs));
    }//if 

  }//removeFlow()


  /**
   * Release a flow. An on-hold flow will be ready to run when all its required event are satisfied
   * @param flowName name of flow to be released
   * @exception JFException, IOException
   */
  public void releaseFlow(String flowName) throws JFException, IOException{
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_ReleaseFlow");
    invoker.inParams.addParam("flowName", getFullFlowName(flowName));
    invoker.invoke();
    
    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        throw(new JFException(JFResource.getString("SCHED_RELEASE_FLOW", 
             new Object [] {flowName}) + ": " + schedulerErrorToString(returnCode)));
    }//if    
    
  }//releaseFlow()
  
  /**
   * Hold a flow from runninng. A flow in a ready or released state will be changed 
   * to on-hold state. A flow in a running or onhold state will be left unchanged
   * @param flowName name of flow to be held
   * @exception JFException, IOException
   */
  public void holdFlow(String flowName) throws JFException, IOException{
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_HoldFlow");
    invoker.inParams.addParam("flowName", getFullFlowName(flowName));
    invoker.invoke();
    
    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        throw(new JFException(JFResource.getString("SCHED_HOLD_FLOW", 
             new Object [] {flowName}) + ": " + schedulerErrorToString(returnCode)));
    }//if
       
  }//holdFlow()  

  /**
   * Publish a flow, so that other users can trigger it and use it as a subflow.
   * @param flowName name of flow to be published
   * @exception JFException, IOException
   */
  public void publishFlow(String flowName) throws JFException, IOException{
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_PublishFlow");
    invoker.inParams.addParam("flowName", getFullFlowName(flowName));
    invoker.invoke();

    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        throw(new JFException(JFResource.getString("SCHED_PUBLISH_FLOW",
             new Object [] {flowName}) + ": " + schedulerErrorToString(returnCode)));
    }//if
  }//publishFlow()

  /**
   * Withdraw the publication of a flow.
   * @param flowName name of flow to be unpublished
   * @exception JFException, IOException
   */
  public void unpublishFlow(String flowName) throws JFException, IOException{
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_UnpublishFlow");
    invoker.inParams.addParam("flowName", getFullFlowName(flowName));
    invoker.invoke();

    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        throw(new JFException(JFResource.getString("SCHED_UNPUBLISH_FLOW",
             new Object [] {flowName}) + ": " + schedulerErrorToString(returnCode)));
    }//if
  }//unpublishFlow()
  
  /**
   * Trigger a flow to run. An inactive flow will be subject to time or event dependencies.
   * An active flow will run immediately. This operation has no effect on on-hold flows.
   * A new instance is created after the flow is run
   * @param flowName name of flow to be run
   * @return long  Return an unique id associated with the run instance.
   * @exception JFException, IOException
   */
  public long triggerFlow(String flowName) throws JFException, IOException{
    return (triggerFlow(flowName, ""));
  }

  public long triggerFlow(String flowName, String vars) throws JFException, IOException{
    return (triggerFlow(flowName, vars, null));
  }

  /**
   * Trigger a given version of a flow. A null or empty version runs the default version.
   */
  public long triggerFlow(String flowName, String vars, String version) throws JFException, IOException{
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_TriggerFlow");
    invoker.inParams.addParam("flowName", getFullFlowName(flowName));
    
    if (vars != null) {
      if (JFCommon.containNonASCIIChar(vars)) {
        Object[] format_arg = new Object[1];
        
        // Trig flow with variables:
        format_arg[0] = JFResource.getString("Trig_flow_with_var");
        
        // Localized input is not supported for {0}.
        String format = JFResource.getString("Localized_input_not_supported");
        MessageFormat messagep = new MessageFormat(format);
        throw new JFException(messagep.format(format_arg));
      }//if

      invoker.inParams.addParam("variableList", vars);
    }
    else 
       invoker.inParams.addParam("variableList", "");
    if (version != null && !version.equals(""))
       invoker.inParams.addParam("version", version);
    invoker.invoke();
    
    
    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        throw(new JFException(JFResource.getString("SCHED_TRIGGER_FLOW", 
             new Object [] {flowName}) + ": " + schedulerErrorToString(returnCode)));
    }//if

    long instanceId = invoker.outParams.getParamLong("instanceId");
    return(instanceId);
  }//triggerFlow()

  /**
   * Retrieve a flow definition for the named flow.
   * @param flowName name of flow to be retrieved
   * @return JFFlow
   * @exception JFException, IOException
   */

  public JFFlow getFlow(String flowName) throws JFException, IOException{
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_QueryFlow");
    invoker.inParams.addParam("flowName", getFullFlowName(flowName));
    invoker.invoke();
    
    
    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        throw(new JFException(JFResource.getString("SCHED_QUERY_FLOW") +
                                schedulerErrorToString(returnCode)));
    }//if

    //Get return data
    Node flowNode = invoker.outParams.getParamNode("flow");
    JFXMLSource xmlData = new JFXMLSource(flowNode);
    return(setFlowVersion(xmlData.createFlow(), invoker.outParams));
    

  }//getFlow()

  /**
   * Retrieve a given version of the named flow.
   * @param flowName name of the flow
   * @param version  the version to retrieve, as listed by getFlowVersionHistory()
   */
  public JFFlow getFlowByVersion(String flowName, JFFlowVersion version) throws JFException, IOException{
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_QueryFlowVersion");
    invoker.inParams.addParam("flowName", getFullFlowName(flowName));
    invoker.inParams.addParam("version", version.getVersion());
    invoker.invoke();

    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        throw(new JFException(JFResource.getString("SCHED_QUERY_FLOW") +
                                schedulerErrorToString(returnCode)));
    }//if

    JFXMLSource xmlData = new JFXMLSource(invoker.outParams.getParamNode("flow"));
    return(setFlowVersion(xmlData.createFlow(), invoker.outParams));
  }//getFlowByVersion()

  // The version sent next to a flow definition; a reply without one leaves the flow's default.
  private JFFlow setFlowVersion(JFFlow flow, JFOutParams outParams) throws JFException {
    try {
      Node versionNode = outParams.findParam("flowVersion");
      JFFlowVersion flowVersion = new JFFlowVersion();
      flowVersion.fromXML(versionNode);
      flow.setFlowVersion(flowVersion);
    }
    catch (ProtocolException ex) { //no version in the reply
    }//catch
    return(flow);
  }//setFlowVersion()

  /**
   * Get every submitted version of the named flow.
   * @param flowName name of the flow
   * @return the versions in the order the server lists them
   */
  public JFFlowVersion[] getFlowVersionHistory(String flowName) throws JFException, IOException{
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_GetFlowVersions");
    invoker.inParams.addParam("flowName", getFullFlowName(flowName));
    invoker.invoke();

    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        throw(new JFException(JFResource.getString("SCHED_QUERY_FLOW") +
                                schedulerErrorToString(returnCode)));
    }//if

    NodeList nl = invoker.outParams.getParamNodeList("flowVersions");
    JFFlowVersion[] versions = new JFFlowVersion[nl.getLength()];
    for (int i = 0; i < versions.length; i++) {
      versions[i] = new JFFlowVersion();
      versions[i].fromXML(nl.item(i));
    }//for
    return(versions);
  }//getFlowVersionHistory()

  /**
   * Make the given version the one that runs when the flow is triggered.
   */
  public void setDefaultVersionForFlow(String flowName, String version) throws JFException, IOException{
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_SetDefaultVersion");
    invoker.inParams.addParam("flowName", getFullFlowName(flowName));
    invoker.inParams.addParam("version", version);
    invoker.invoke();

    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        throw(new JFException(JFResource.getString("SCHED_SET_DEFAULT_VERSION",
             new Object [] {flowName}) + ": " + schedulerErrorToString(returnCode)));
    }//if
  }//setDefaultVersionForFlow()

  /**
   * Set how a subflow follows new versions of its definition.
   * @param fullName  the subflow's path inside its parent flow
   * @param flowName  the flow definition the subflow runs
   * @param type      "Automatic", "Manual" or "Default"
   * @param updateNow with "Manual", move the subflow to the default version now
   */
  public void setUpdateType(String fullName, String flowName, String type, boolean updateNow)
                 throws JFException, IOException{
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_SetUpdateType");
    invoker.inParams.addParam("fullName", fullName);
    invoker.inParams.addParam("flowName", getFullFlowName(flowName));
    invoker.inParams.addParam("updateType", type);
    invoker.inParams.addParam("updateNow", updateNow);
    invoker.invoke();

    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
        throw(new JFException(JFResource.getString("SCHED_SET_UPDATE_TYPE",
             new Object [] {flowName}) + ": " + schedulerErrorToString(returnCode)));
    }//if
  }//setUpdateType()
  
  public JFProxyDependant[] getProxyDependants(String proxySource) throws JFException, IOException {
    JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"), 
      JFResource.getString("Navigate_flows"));

    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_GetProxyDependants");
        
    invoker.inParams.addParam("proxySource", proxySource);
               
    invoker.invoke();

    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (IMGR_ERR_NO_ERROR != returnCode) { //errors
       throw new JFException(iMgrErrorToString(returnCode));
    }//if     
    
    return(invoker.outParams.getParamProxyDependantsArray("proxyDependants"));
    
  }//getProxyDependants()
  
  
  public JFProxyLocation[] getProxyLocations() throws JFException, IOException {
    JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"), 
      JFResource.getString("Global_view"));
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_GetProxyLocations");
    invoker.invoke();

    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (IMGR_ERR_NO_ERROR != returnCode) { //errors
       throw new JFException(iMgrErrorToString(returnCode));
    }//if     
    
    return(invoker.outParams.getParamProxyLocationsArray("proxyLocations"));

  }//getProxyLocations()
  
  public void completeDependency(JFEvent ev, String flowName)
                   throws JFException, IOException {
    JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"), 
      JFResource.getString("Complete_dependency"));
    
    JFMethodInvoker invoker = new JFMethodInvoker(schedulerInvoker, "JF_SchedCompleteDependency");
    if (ev.isProxy()) {
      ev.setAttribute("Destination", flowName);
      ev.setAttribute("PositionX", "1");
      ev.setAttribute("PositionY", "1");
    }//if
    invoker.inParams.addParam("flowName", flowName);
    invoker.inParams.addParam("dependency", ev);
    invoker.invoke();
    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (SCHED_ERR_NO_ERROR != returnCode) { //errors
       throw new JFException(JFResource.getString("COMP_DEP_FAIL") +
         schedulerErrorToString(returnCode));
    }//if     
    
  }//completeDependency()
  
  private String getFullFlowName(String flowName) {
    String fullFlowName = flowName;
    if (fullFlowName != null) {
      //for compatiblity flow name may not be in fully
      //qualified name (user:xxx). So need to check the
      //colon first.
      int sep = flowName.indexOf(':');
      if (sep == -1) {//the flow name is in short-name format
        String userName = JFLoginManager.getUserName();
        if (userName == null) return(flowName);
        fullFlowName = userName.concat(":");
        fullFlowName = fullFlowName.concat(flowName); //fully qualified now   
      }//if   
    }//if
    return(fullFlowName);
  }//getFullFlowName() 
  
  private void setTimeZoneInfo(JFFlow flow) 
               throws JFException, IOException {
    if (flow == null) return;              
    int tzFlag = JFConfigManager.getTimeZoneFlag();
    
    //0: full time zone semantics, 2: GMT offset semantics
    if (tzFlag == 0
        || tzFlag == 2) {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"), 
        JFResource.getString("Full_time_zone"));
    }//if
    
    if (tzFlag == 0) {
       Date date = new Date();
       TimeZone tz = TimeZone.getDefault();
       flow.setTimeZoneInfo(
         JFTime.getClientTimeZone(), Integer.toString(tz.getOffset(date.getTime())/1000));    
    }//if
    else if (tzFlag == 2) {
       flow.setTimeZoneInfo("GMT", "0");
    }//else
    else {//other modes send no time zone info
       flow.setTimeZoneInfo(null, null);
    }//else   
  }//setTimeZoneInfo
  
  void checkFlowBackwardCompat(JFFlow flow) 
           throws JFException, IOException{
    if (flow.hasAlarmHandler()) {
        JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"), 
          JFResource.getString("Alarm_as_build_in_exception"));
    }//if
    if (flow.hasExclusiveSet()) {
        JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"), 
          JFResource.getString("Exclusive_flow"));
    }//if   
    if (flow.hasProxyEventTimeDuration()) {
        JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"), 
          JFResource.getString("Latch_event"));
    }//if   
    if (flow.hasWorkingDir()) {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("6.1"), 
          JFResource.getString("Working_dir"));
    }//if
    if (flow.hasJobEnvVars()) {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("6.1"), 
          JFResource.getString("Job_env_vars"));
    }//if 
    if (flow.hasZOSJob()) {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("6.1"), 
          JFResource.getString("zOS"));
    }//if 
    if (flow.hasScriptJob()) {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"), 
          JFResource.getString("Job_submission_script"));
    }//if
    if (flow.hasFlowEnvVars()) {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"), 
          JFResource.getString("Flow_env_vars"));
    }//if
    
  }//checkFlowBackwardCompat()
    
    
}//JFFlowDefinitionManager
