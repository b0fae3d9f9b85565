package com.platform.LSFJobFlow.api;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JFAdminManager {

  //rpc objects
  private JFServiceProxy	daemonAdminInvoker = null;   // daemon admin service
  private JFServiceProxy	accessInvoker = null;        // access service
  private JFServiceProxy	LSFCfgInvoker = null;        // LSF config service
  private JFServiceProxy	alarmManagerInvoker = null;  // Alarm manager service
  private JFServiceProxy	serverInvoker = null;        // general server service

  // cached stuffs
  private static boolean	m_sHostsRefreshed = false;
  /**
   * Both arrays are filled together by refreshHosts() from a single JF_GetHosts reply.
   */
  private static String[]	m_sHosts = null, m_sHostSpecs = null;

  private static boolean	m_sQueuesRefreshed = false;
  private static String[]	m_sQueues = null;

  private static boolean	m_sAppProfilesRefreshed = false;
  private static String[]	m_sAppProfiles = null;

  private static boolean	m_sServiceClassesRefreshed = false;
  private static String[]	m_sServiceClasses = null;

  private static boolean	m_sLSFUserDomainRefreshed = false;
  private static String		m_sLSFUserDomain = null;

  // Roles of the login user; cleared by needRefresh() like the user domain, because they belong to
  // the user who logged in.
  private static boolean	m_sRootAdminRefreshed = false;
  private static boolean	m_sRootAdmin = false;

  private static boolean	m_sEnableGroupAdminRefreshed = false;
  private static boolean	m_sEnableGroupAdmin = false;

  private static boolean	m_sLimitGroupFlowOwnerRefreshed = false;
  private static boolean	m_sLimitGroupFlowOwner = false;

  private static boolean	m_sUserGroupsRefreshed = false;
  private static List<JFUserGroup>	m_sUserGroups = null;

  private static final int MEM_EXCEPTION                    = 1;
  private static final int NULL_POINTER                     = 2;

  private static final int UNABLE_TO_READ_ENVIRONMENT       = 5;
  private static final int UNABLE_TO_INIT_LSF               = 6;
  private static final int PERMISSION_DENIED                = 7;    // permission denied, should you be a JF administrator?

  private static final int INVALID_ALARM_DEFINITION         = 20001;
  private static final int ALARM_DEF_NOT_FOUND              = 20002;
  private static final int NO_ALARM_DEF_SPECIFIED           = 20003;
  private static final int NO_ALARMS_DIR                    = 20004;

  private static final int JFERROR_INST_FINISHED            = 8009;
  private static final int JFERROR_FLOW_NOTFOUND            = 8004;

  private static final int LSFCFG_UNABLE_TO_READ_LSF_SHARED = 8;
  private static final int LSFCFG_UNABLE_TO_FIND_LSF_CLUSTER= 9;
  private static final int LSFCFG_LSF_CONFDIR_UNDEFINED     = 10;
  private static final int LSFCFG_UNABLE_TO_READ_LSF_CLUSTER_FILE = 16;
  private static final int LSFCFG_UNABLE_TO_READ_LSF_QUEUE_FILE   = 17;

  private static final int SNAPSHOT_ALREADY_INPROGRESS	    = 35;

  // Error numbers for JF utilities
  private static final int FAILED_EXECUTE_BQUEUES            = 30;  // Failed to execute bqueues output
  private static final int FAILED_EXECUTE_LSHOSTS            = 31;  //  Failed to execute lshosts output
  private static final int FAILED_EXECUTE_BHOSTS             = 32;  // Failed to execute bhosts output
  private static final int FAILED_EXECUTE_BAPP		     = 46;  // Failed to execute bapp output
  private static final int FAILED_EXECUTE_BSLA		     = 48;  // Failed to execute bsla output

  private static final int INVALID_HOST_NAME                 = 33;  // Invalid parameter: host name
  private static final int INVALID_QUEUE_NAME                = 34;  // Invalid parameter: queue name
  private static final int INVALID_APP_PROFILE_NAME	     = 47;  // Invalid parameter: app profile name
  private static final int INVALID_SERVICE_CLASS_NAME	     = 49;  // Invalid parameter: service class name
  // Error codes for variable
  private static final int VAR_NOT_FOUND                     = 50;  // requested variable name not found
  private static final int INVALID_VAR_DEFINITION            = 51;  // variable definition is invalid

  /**
   * Only the five service proxies are built here. No RPC is sent until a method is called.
   */
  public JFAdminManager( ) throws JFException
  {
    daemonAdminInvoker  = new JFServiceProxy("JFDaemonReconfig");
    accessInvoker	= new JFServiceProxy("JFAccessService");
    LSFCfgInvoker	= new JFServiceProxy("JFLSFCfg");
    alarmManagerInvoker = new JFServiceProxy("JFAlarmManager");
    serverInvoker	= new JFServiceProxy("JFServerInfoService");
  }

  /**
   * Codes come from several ranges: general codes, LSF config, utilities, flow errors and the
   * 20000s for alarms. Any code not listed gives the unknown-error text with the number appended,
   * e.g. code 99 gives "<ERR_UNKNOWN>: 99".
   */
  private String errorToString(int errorCode) {
    switch (errorCode) {
      case MEM_EXCEPTION:
        return (JFResource.getString("MEM_EXCEPTION"));

      case NULL_POINTER:
        return (JFResource.getString("NULL_POINTER"));

      case UNABLE_TO_READ_ENVIRONMENT:
        return (JFResource.getString("UNABLE_TO_READ_ENVIRONMENT"));

      case UNABLE_TO_INIT_LSF:
        return (JFResource.getString("UNABLE_TO_INIT_LSF"));

      case LSFCFG_UNABLE_TO_READ_LSF_SHARED:
	return (JFResource.getString("LSFCFG_UNABLE_TO_READ_LSF_SHARED"));

      case LSFCFG_UNABLE_TO_FIND_LSF_CLUSTER:
	return (JFResource.getString("LSFCFG_UNABLE_TO_FIND_LSF_CLUSTER"));

      case LSFCFG_LSF_CONFDIR_UNDEFINED:
	return (JFResource.getString("LSFCFG_LSF_CONFDIR_UNDEFINED"));

      case LSFCFG_UNABLE_TO_READ_LSF_CLUSTER_FILE:
	return (JFResource.getString("LSFCFG_UNABLE_TO_READ_LSF_CLUSTER_FILE"));

      case LSFCFG_UNABLE_TO_READ_LSF_QUEUE_FILE:
	return (JFResource.getString("LSFCFG_UNABLE_TO_READ_LSF_QUEUE_FILE"));

      case SNAPSHOT_ALREADY_INPROGRESS:
	return (JFResource.getString("SNAPSHOT_ALREADY_INPROGRESS"));

      case FAILED_EXECUTE_BQUEUES:
	return (JFResource.getString("FAILED_EXECUTE_BQUEUES"));

      case FAILED_EXECUTE_LSHOSTS:
	return (JFResource.getString("FAILED_EXECUTE_LSHOSTS"));

      case FAILED_EXECUTE_BHOSTS:
	return (JFResource.getString("FAILED_EXECUTE_BHOSTS"));

      case FAILED_EXECUTE_BAPP:
	return (JFResource.getString("FAILED_EXECUTE_BAPP"));

      case FAILED_EXECUTE_BSLA:
	return (JFResource.getString("FAILED_EXECUTE_BSLA"));

      case JFERROR_INST_FINISHED:
	return (JFResource.getString("JFERROR_INST_FINISHED"));

      case JFERROR_FLOW_NOTFOUND:
	return (JFResource.getString("JFERROR_FLOW_NOTFOUND"));

      case INVALID_HOST_NAME:
        return (JFResource.getString("INVALID_HOST_NAME"));

      case INVALID_QUEUE_NAME:
	return (JFResource.getString("INVALID_QUEUE_NAME"));

      case INVALID_APP_PROFILE_NAME:
	return (JFResource.getString("INVALID_APP_PROFILE_NAME"));

      case INVALID_SERVICE_CLASS_NAME:
	return (JFResource.getString("INVALID_SERVICE_CLASS_NAME"));

      case VAR_NOT_FOUND:
	return (JFResource.getString("VAR_NOT_FOUND"));

      case INVALID_VAR_DEFINITION:
	return (JFResource.getString("INVALID_VAR_DEFINITION"));

      case INVALID_ALARM_DEFINITION:
	return (JFResource.getString("INVALID_ALARM_DEFINITION"));

      case ALARM_DEF_NOT_FOUND:
	return (JFResource.getString("ALARM_DEF_NOT_FOUND"));

      case NO_ALARM_DEF_SPECIFIED:
	return (JFResource.getString("NO_ALARM_DEF_SPECIFIED"));

      case NO_ALARMS_DIR:
	return (JFResource.getString("NO_ALARMS_DIR"));

      case PERMISSION_DENIED:
	return (JFResource.getString("PERMISSION_DENIED"));

      default:
	return JFResource.getString("ERR_UNKNOWN") + ": " + errorCode;
    } // end switch
  }

  
  public static String getProductName() {
      return JFResource.getString("PRODUCT_NAME");
  }
  
  public static String getProductShortName() {
      return JFResource.getString("PRODUCT_SHORT_NAME");
  }
  
  public static String getProductCopyright() {
      return JFResource.getString("PRODUCT_COPYRIGHT");
  }
  
  public static String getProductVersion() {
      return "2.0";
  }
  
  // invoke JFDaemon's rpc method to reconfig it
  public void reconfigAlarm() throws JFException, IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(daemonAdminInvoker,
							"JF_AlarmReconfig");
    invoker.invoke();

    int rc = invoker.outParams.getParamInt("return");
    // The resource text is followed directly by the error text, with no separator.
    // snapshotDaemon() inserts ": " between them.
    if(rc != 0)
      throw new JFException(JFResource.getString("DAEMON_RECONFIG_FAIL") +
			    errorToString(rc));
  }

  public void shutdownDaemon() throws JFException, IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(daemonAdminInvoker,
						  "JF_Shutdown");
    invoker.invoke();

    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0)
      throw new JFException(JFResource.getString("DAEMON_SHUTDOWN_FAIL") +
			    errorToString(rc));
  }

  public void snapshotDaemon() throws JFException, IOException {
    // The version gate comes first. JF_Snapshot is only sent if this check returns normally.
    JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"),
			JFResource.getString("Snapshot"));
    JFMethodInvoker invoker = new JFMethodInvoker(daemonAdminInvoker,
						  "JF_Snapshot");
    invoker.invoke();

    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0)
      throw new JFException(JFResource.getString("DAEMON_SNAPSHOT_FAIL") +
			    ": " +
			    errorToString(rc));
  }

  // Check if the current user is a JF admin
  public boolean isAdmin() throws JFException, IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(accessInvoker,
						  "JF_IsJFAdmin");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if (rc != 0)  return false;
    return true;
  }

  // Check if the server is a real-time server
  public boolean isRealTime() throws JFException, IOException {
    JFVersion sver = JFConfigManager.getServerVersion(true);
    // A server older than 5.5 is reported as not real-time without any RPC. A null version skips
    // the check and asks the server.
    if (sver != null && sver.compareTo("5.5") < 0)
      return false;
    JFMethodInvoker invoker = new JFMethodInvoker(serverInvoker, "JF_IsRealtime");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if (rc != 0)  return false;
    return true;
  }

  // Check if the current user is a root JF admin
  public boolean isRootAdmin() throws JFException, IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(accessInvoker,
						  "JF_IsRootJFAdmin");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if (rc != 0)  return false;
    return true;
  }

  // Cached isRootAdmin(): asked once, then kept until the next login
  public boolean isRootAdminCached() throws JFException, IOException {
    // As in getQueuesCached(), the flag is set before the call, so a failed query is not retried
    // until needRefresh() clears it.
    if (!m_sRootAdminRefreshed) {
      m_sRootAdminRefreshed = true;
      m_sRootAdmin = isRootAdmin();
    }
    return m_sRootAdmin;
  }

  // Check if the current user administers at least one user group
  public boolean isGroupAdmin() throws JFException, IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(accessInvoker,
						  "JF_IsGroupAdmin");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if (rc != 0)  return false;
    return true;
  }

  // Check if the current user is group admin of a group that holds the given user
  public boolean isGroupAdminFor(String userName) throws JFException, IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(accessInvoker,
						  "JF_IsGroupAdminFor");
    invoker.inParams.addParam("userName", userName);
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if (rc != 0)  return false;
    return true;
  }

  // Get a cached list of the user groups that the current user administers
  public List<JFUserGroup> getUserGroupsCached() throws JFException, IOException {
    if (m_sUserGroupsRefreshed)  return m_sUserGroups;
    // Marked first, as in getQueuesCached(), so a failed query is not retried until needRefresh().
    m_sUserGroupsRefreshed = true;
    JFMethodInvoker invoker = new JFMethodInvoker(accessInvoker,
						  "JF_GetUserGroups");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if (rc != 0)
      throw new JFException(errorToString(rc));
    ArrayList<JFUserGroup> groups = new ArrayList<JFUserGroup>();
    // Only element children are groups; their tag name is not checked.
    NodeList nl = invoker.outParams.getParamNodeList("userGroups");
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i) instanceof Element)
        groups.add(new JFUserGroup((Element) nl.item(i)));
    }
    m_sUserGroups = groups;
    return m_sUserGroups;
  }

  // Ask the server for its access policy. The reply holds every policy flag; each caller reads one.
  private JFOutParams getAccessPolicy() throws JFException, IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(accessInvoker,
						  "JF_GetAccessPolicy");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if (rc != 0)
      throw new JFException(errorToString(rc));
    return invoker.outParams;
  }

  // Check if group administration is enabled on the server (cached)
  public boolean isEnableGroupAdminCached() throws JFException, IOException {
    if (!m_sEnableGroupAdminRefreshed) {
      m_sEnableGroupAdminRefreshed = true;
      m_sEnableGroupAdmin = getAccessPolicy().getParamBoolean("enableGroupAdmin");
    }
    return m_sEnableGroupAdmin;
  }

  // Check if a group admin may only give flows to owners of the groups he manages (cached)
  public boolean isLimitGroupFlowOwnerCached() throws JFException, IOException {
    if (!m_sLimitGroupFlowOwnerRefreshed) {
      m_sLimitGroupFlowOwnerRefreshed = true;
      m_sLimitGroupFlowOwner = getAccessPolicy().getParamBoolean("limitGroupFlowOwner");
    }
    return m_sLimitGroupFlowOwner;
  }

  // Check if users may only open flow charts of their own flows
  public boolean isLimitFlowChartView() throws JFException, IOException {
    return getAccessPolicy().getParamBoolean("limitFlowChartView");
  }

  // Check if users may only see their own flows and instances
  public boolean isLimitUserView() throws JFException, IOException {
    return getAccessPolicy().getParamBoolean("limitUserView");
  }

  // Check if a published flow runs under the user who triggers it. Callers use it without error
  // handling, so any failure reads as false.
  public boolean isChangeFlowOwner() {
    try {
      return getAccessPolicy().getParamBoolean("changeFlowOwner");
    } catch (Exception e) {
      JFDebug.printStackTrace(e);
      return false;
    }
  }

  // Check if local jobs (run on the server host) may be defined
  public boolean isLocalJobEnabled() throws JFException, IOException {
    return getAccessPolicy().getParamBoolean("localJobEnabled");
  }

  // Get the server's default working directory of flows ("" if none)
  public String getDefaultFlowWorkingDir() throws JFException, IOException {
    return getAccessPolicy().getParamString("defaultFlowWorkingDir");
  }

  // Invoke the server's no-op call; true if it succeeds
  public boolean Null() throws JFException, IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(accessInvoker,
						  "JF_Null");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if (rc != 0)  return false;
    return true;
  }

  // Call JF_GetLSFUserDomain and get 
  // both LSF_USER_DOMAIN and SERVER_TYPE
  public HashMap getServerInfo() throws JFException, IOException {

 	HashMap<String, String> map = new HashMap<String, String>();

	JFMethodInvoker invoker = new JFMethodInvoker(accessInvoker, "JF_GetLSFUserDomain");
	invoker.invoke();
	int rc = invoker.outParams.getParamInt("return");
	if (rc != 0) {
		throw new JFException(JFResource.getString("JF_GetLSFUserDomain_FAIL"));
	}
 	
	map.put("LSF_USER_DOMAIN", invoker.outParams.getParamString("LSF_USER_DOMAIN"));
 	
	// SERVER_TYPE is read separately so that a ProtocolException on it still returns the map with
	// only LSF_USER_DOMAIN. A failure reading LSF_USER_DOMAIN is still thrown.
	try {
	map.put("SERVER_TYPE", invoker.outParams.getParamString("SERVER_TYPE"));
	} catch (ProtocolException e) {
		JFDebug.println("JFAdminManager.getServerInfo() ProtocolException " +
				"with SERVER_TYPE");
		// do nothing
	}
	
	return map;
  } 
  
  // Get LSF user domain name
  public String getLSFUserDomain() throws JFException, IOException {
    // The cached value is returned without an RPC until needRefresh() clears the flag. A null
    // domain from the server is cached as well.
    if (m_sLSFUserDomainRefreshed)  return m_sLSFUserDomain;
    JFMethodInvoker invoker = new JFMethodInvoker(accessInvoker,
						  "JF_GetLSFUserDomain");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if (rc != 0)  throw new JFException(
					JFResource.getString("JF_GetLSFUserDomain_FAIL"));
    m_sLSFUserDomain = invoker.outParams.getParamString("LSF_USER_DOMAIN");
    m_sLSFUserDomainRefreshed = true;
    return m_sLSFUserDomain;
  }

  // Get a list of all Agent Hosts in the LSF cluster
  public JFHost[] getAgentHosts() throws JFException, IOException
  {
    // This call is not cached; each one is a full RPC. The cached host and model names come from
    // refreshHosts().
    JFMethodInvoker invoker = new JFMethodInvoker(LSFCfgInvoker,
						  "JF_GetHosts");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0)
      throw new JFException(JFResource.getString("LSFCFG_GET_HOSTS") +
			    errorToString(rc));
    return invoker.outParams.getParamAgentHostsPropertySheet("hosts");
  }

  // Get a cached list of all Agent Hosts in the LSF cluster
  public String[] getAgentHostsCached() throws JFException, IOException
  {
    refreshHosts();
    return m_sHosts;
  }

  public String[] getAgentHostModelsCached() throws JFException, IOException
  {
    refreshHosts();
    return m_sHostSpecs;
  }

  // When applying LSF configuration change, need to mark this object to
  // refresh.
  //
  // This method should only be called when needed
  static void needRefresh() {
    JFDebug.println("JFAdminManager.needRefresh() called");
    // Only hosts, queues and the user domain are reset here. App profiles and service classes keep
    // their first result for the life of the class.
    m_sHostsRefreshed = m_sQueuesRefreshed = m_sLSFUserDomainRefreshed = false;
    m_sRootAdminRefreshed = m_sEnableGroupAdminRefreshed = m_sLimitGroupFlowOwnerRefreshed =
      m_sUserGroupsRefreshed = false;
  }

  // refresh LSF hosts
  private void refreshHosts() throws JFException, IOException
  {
    // return quickly if refreshed
    if (m_sHostsRefreshed)
      return;
    // mark as refreshed
    m_sHostsRefreshed = true;

    // The flag is already true at this point, so a null reply leaves the arrays as they were.
    JFHost[] hosts = getAgentHosts();
    if (hosts == null)
      return;
    // traversal
    ArrayList<String> list = new ArrayList<String>();
    // Models go into a set, so duplicates collapse and the order of m_sHostSpecs is not the host
    // order. For example, three hosts on two models give two entries.
    HashSet<String> models = new HashSet<String>(); // Set for unique result
    int i, sz = hosts.length;
    for (i = 0; i < sz; i++) {
      // Null entries and hosts that are not server hosts are skipped, so m_sHosts can be shorter
      // than the reply.
      if (hosts[i] == null || !hosts[i].isServerHost())	// sanity
	continue;
      list.add(hosts[i].getHostName());
      models.add(hosts[i].getHostModel());
    }
    // remove UNKNOWN_AUTO_DETECT
    models.remove("UNKNOWN_AUTO_DETECT");
    // conversion
    m_sHosts = list.toArray(new String[0]);
    m_sHostSpecs = models.toArray(new String[0]);
  }

  // Get a list of all queues
  public String[] getQueues() throws JFException, IOException
  {
    JFMethodInvoker invoker = new JFMethodInvoker(LSFCfgInvoker,
						  "JF_GetQueues");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0)
      throw new JFException(JFResource.getString("LSFCFG_GET_QUEUES") +
			    errorToString(rc));
    return invoker.outParams.getParamStringArray("queues");
  }
  
  // Get a cached list of all queues
  public String[] getQueuesCached() throws JFException, IOException
  {
    // The flag is set before getQueues() runs, so a failed fetch is not retried until
    // needRefresh() clears it. The same array is returned on every call, so a caller that changes
    // an element changes the cache.
    if (!m_sQueuesRefreshed) {
      m_sQueuesRefreshed = true;
      m_sQueues = getQueues();
    }
    return m_sQueues;
  }

  // Get information for a certain queue
  // returns info as string
  public String getQueueInfo(String queueName) 
			throws JFException, IOException
  {
    JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"),
			JFResource.getString("Get_queue_info"));
    JFMethodInvoker invoker = new JFMethodInvoker(LSFCfgInvoker,
						  "JF_GetQueueInfo");
    invoker.inParams.addParam("queueName", queueName);
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0) {
      throw new JFException(JFResource.getString("LSFCFG_GET_QUEUEINFO") +
			    errorToString(rc));
    }
    return invoker.outParams.getParamString("queueInfo");
  }

  // Get a list of all app profiles
  public String[] getAppProfiles() throws JFException, IOException {
    JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"),
			JFResource.getString("Get_app_profiles"));
    JFMethodInvoker invoker = new JFMethodInvoker(LSFCfgInvoker,
						  "JF_GetAppProfiles");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0)
      throw new JFException(JFResource.getString("LSFCFG_GET_APP") +
			    errorToString(rc));
    return invoker.outParams.getParamStringArray("profiles");
  }
  
  // Get a cached list of all app profiles
  public String[] getAppProfileCached() throws JFException, IOException {
    // This flag is set before the fetch and needRefresh() never clears it, so the first result, or
    // the null left by a failed fetch, is kept for the life of the class.
    if (!m_sAppProfilesRefreshed) {
      m_sAppProfilesRefreshed = true;
      m_sAppProfiles = getAppProfiles();
    }
    return m_sAppProfiles;
  }

  // Get information for a certain app profile
  // returns info as string
  public String getAppProfileInfo(String profileName) 
			throws JFException, IOException {
    JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"),
			JFResource.getString("Get_app_profile_info"));
    JFMethodInvoker invoker = new JFMethodInvoker(LSFCfgInvoker,
						  "JF_GetAppProfileInfo");
    invoker.inParams.addParam("profileName", profileName);
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0) {
      throw new JFException(JFResource.getString("LSFCFG_GET_APP_INFO") +
			    errorToString(rc));
    }
    return invoker.outParams.getParamString("profileInfo");
  }

  // Get a list of all service classes
  public String[] getServiceClasses() throws JFException, IOException {
    JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"),
			JFResource.getString("Get_service_classes"));
    JFMethodInvoker invoker = new JFMethodInvoker(LSFCfgInvoker,
						  "JF_GetServiceClasses");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0)
      throw new JFException(JFResource.getString("LSFCFG_GET_SLA") +
			    errorToString(rc));
    return invoker.outParams.getParamStringArray("services");
  }
  
  // Get a cached list of all service classes
  public String[] getServiceClassCached() throws JFException, IOException {
    // As with app profiles, needRefresh() never clears this flag. The first result, or null after
    // a failed fetch, is returned from then on.
    if (!m_sServiceClassesRefreshed) {
      m_sServiceClassesRefreshed = true;
      m_sServiceClasses = getServiceClasses();
    }
    return m_sServiceClasses;
  }

  // Get information for a certain service class
  // returns info as string
  public String getServiceClassInfo(String serviceName) 
			throws JFException, IOException {
    JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"),
			JFResource.getString("Get_service_class_info"));
    JFMethodInvoker invoker = new JFMethodInvoker(LSFCfgInvoker,
						  "JF_GetServiceClassInfo");
    invoker.inParams.addParam("serviceName", serviceName);
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0) {
      throw new JFException(JFResource.getString("LSFCFG_GET_SLA_INFO") +
			    errorToString(rc));
    }
    return invoker.outParams.getParamString("serviceInfo");
  }

  // Get information of a given host
  // returns agent host property sheet
  public JFHost getHostInfo(String hostName) 
			throws JFException, IOException {
    JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"),
					JFResource.getString("Get_host_info"));
    JFMethodInvoker invoker = new JFMethodInvoker(LSFCfgInvoker,
						  "JF_GetHostInfo");
    invoker.inParams.addParam("hostName", hostName);
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0) {
      throw new JFException(JFResource.getString("LSFCFG_GET_HOSTINFO") +
			    errorToString(rc));
    }
    return invoker.outParams.getParamAgentHostInfo("host");
  }


  // Get the configurations of the other batch systems
  public List<JFOtherBatchCfg> getAllOtherBatchCfg() throws JFException, IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(LSFCfgInvoker,
						  "JF_GetOtherBatchCfg");
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0)
      throw new JFException(errorToString(rc));
    ArrayList<JFOtherBatchCfg> cfgs = new ArrayList<JFOtherBatchCfg>();
    NodeList nl = invoker.outParams.getParamNodeList("otherBatchCfgs");
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i) instanceof Element)
        cfgs.add(new JFOtherBatchCfg((Element) nl.item(i)));
    }
    return cfgs;
  }

  // Get a list of all alarm definitions
  public JFAlarmDef[] getAlarmDefinitions() throws JFException, IOException
  {
    JFMethodInvoker invoker = new JFMethodInvoker(alarmManagerInvoker,
						  "GetAlarms");
    invoker.invoke();
    // No return code is read here. Whatever the reply holds under "Alarms" is returned.
    return invoker.outParams.getParamAlarmDefArray("Alarms");
  }

  // set debug class/ clear debug class
  public void reconfigDebug(Properties debugInfo)
				throws JFException, IOException
  {
    JFMethodInvoker invoker = new JFMethodInvoker(daemonAdminInvoker,
						  "JF_Debug_Reconfig");
    // propertyNames() also lists keys from the Properties defaults, so inherited entries are sent
    // too. Each key becomes one named in-param. A null debugInfo throws NullPointerException here.
    Enumeration it = debugInfo.propertyNames();
    String propName = null;
    while (it.hasMoreElements()) {
      propName = (String) it.nextElement();
      if(propName != null) {
        invoker.inParams.addParam(propName, debugInfo.getProperty(propName));
        propName = null;
      }
    }
    invoker.invoke();
    int rc = invoker.outParams.getParamInt("return");
    if(rc != 0)
      throw new JFException(errorToString(rc));
  }

  // get server info
  //return: Server info as lower level entity
  JFServerInfo getServerStatus() throws JFException, IOException
  {
     // Package-private. A nonzero return code throws a fixed message without the code text.
     JFMethodInvoker invoker = new JFMethodInvoker(serverInvoker, "JF_GetServerInfo");
     invoker.invoke();
     if(invoker.outParams.getParamInt("return") != 0)
         throw new JFException(JFResource.getString("JFCFG_GET_SERVER_STATUS_FAIL"));
     return invoker.outParams.getParamJSHostPropertySheet("hosts");
  }

  // Get JID information
  // return: JID information block.
  public JFJIDInfo getJIDInfo() throws JFException, IOException {

      JFConfigManager.checkServerVersionCompatible(
		new JFVersion("5.5"), JFResource.getString("Get_JID"));
      JFMethodInvoker invoker = new JFMethodInvoker(serverInvoker, "JF_GetJID");
      invoker.invoke();
      int rc = invoker.outParams.getParamInt("return");
      if(0 != rc) 
          throw new JFException(errorToString(rc));
      return invoker.outParams.getParamJIDInfo();
  }

  /** get global/local variables */
  Properties getVariableValues(String scope)  
			throws JFException, IOException {

      // This method has no version gate of its own; callers run their own check. The scope "" is
      // the one getGlobalVariables() uses for globals.
      JFMethodInvoker invoker = new JFMethodInvoker(daemonAdminInvoker, "JF_GetVariableValues");
      invoker.inParams.addParam("scope", scope);
      invoker.invoke();
      int rc = invoker.outParams.getParamInt("return");
      if(0 != rc) 
          throw new JFException(errorToString(rc));
      return invoker.outParams.getParamProperty("variables");
  }

  /** set global/local variables */
  public void setVariableValues(long id, String varlist)  
			throws JFException, IOException 
  {
      // This call identifies the target by "id", not "scope", and needs only 5.5.
      // setGlobalVariables() needs 6.2.
      JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"),
			JFResource.getString("Run_time_variable"));
      JFMethodInvoker invoker = new JFMethodInvoker(daemonAdminInvoker, "JF_SetVariableValues");
      invoker.inParams.addParam("id", id);
      invoker.inParams.addParam("varlist", varlist);
      invoker.invoke();
      int rc = invoker.outParams.getParamInt("return");
      if(0 != rc) 
          throw new JFException(errorToString(rc));
  }

  /** Get global variables */
  public Properties getGlobalVariables( )  
			throws JFException, IOException 
  {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"),
			JFResource.getString("Get_global_variables"));
      // The empty scope selects global variables in JF_GetVariableValues.
      return getVariableValues("");
  }

  /** Set global variables */
  public void setGlobalVariables(String varlist)  
			throws JFException, IOException 
  {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"),
			JFResource.getString("Run_time_variable"));
      JFMethodInvoker invoker = new JFMethodInvoker(daemonAdminInvoker, "JF_SetVariableValues");
      // The empty scope applies the change to global variables rather than a single id.
      invoker.inParams.addParam("scope", "");
      invoker.inParams.addParam("varlist", varlist);
      invoker.invoke();
      int rc = invoker.outParams.getParamInt("return");
      if(0 != rc) 
          throw new JFException(errorToString(rc));
  }

  /** Delete global variables */
  public void removeGlobalVariables(String varlist)  
			throws JFException, IOException 
  {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"),
			JFResource.getString("Remove_Variables"));
      JFMethodInvoker invoker = new JFMethodInvoker(daemonAdminInvoker, "JF_RemoveVariableValues");
      invoker.inParams.addParam("scope", "");
      invoker.inParams.addParam("varlist", varlist);
      invoker.invoke();
      int rc = invoker.outParams.getParamInt("return");
      if(0 != rc) 
          throw new JFException(errorToString(rc));
  }

  /** Get local variables of a flow instance */
  public Properties getLocalVariables(long id)
			throws JFException, IOException
  {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"),
			JFResource.getString("Run_time_variable"));
      // The scope "<id>" selects the variables of that flow instance.
      return getVariableValues(Long.toString(id));
  }

  /** Get local variables of an item (subflow or job path) of a flow instance */
  public Properties getItemLocalVariables(long id, String item)
			throws JFException, IOException
  {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("5.5"),
			JFResource.getString("Run_time_variable"));
      // The scope "<id>:<item>", e.g. "42:sub1", selects the variables of that item.
      return getVariableValues(id + ":" + item);
  }

  /** Set local variables of an item of a flow instance */
  public void setItemVariableValues(long id, String item, String varlist)
			throws JFException, IOException
  {
      // Item variables are addressed by scope, like the global ones, so the same 6.2 gate applies.
      JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"),
			JFResource.getString("Run_time_variable"));
      JFMethodInvoker invoker = new JFMethodInvoker(daemonAdminInvoker, "JF_SetVariableValues");
      invoker.inParams.addParam("scope", id + ":" + item);
      invoker.inParams.addParam("varlist", varlist);
      invoker.invoke();
      int rc = invoker.outParams.getParamInt("return");
      if(0 != rc)
          throw new JFException(errorToString(rc));
  }

  /** Delete local variables of a flow instance */
  public void removeLocalVariables(long id, String varlist)
			throws JFException, IOException
  {
      removeScopeVariables(Long.toString(id), varlist);
  }

  /** Delete local variables of an item of a flow instance */
  public void removeItemLocalVariables(long id, String item, String varlist)
			throws JFException, IOException
  {
      removeScopeVariables(id + ":" + item, varlist);
  }

  // JF_RemoveVariableValues for a flow instance ("<id>") or one of its items ("<id>:<item>")
  private void removeScopeVariables(String scope, String varlist)
			throws JFException, IOException
  {
      JFConfigManager.checkServerVersionCompatible(new JFVersion("6.2"),
			JFResource.getString("Remove_Variables"));
      JFMethodInvoker invoker = new JFMethodInvoker(daemonAdminInvoker, "JF_RemoveVariableValues");
      invoker.inParams.addParam("scope", scope);
      invoker.inParams.addParam("varlist", varlist);
      invoker.invoke();
      int rc = invoker.outParams.getParamInt("return");
      if(0 != rc)
          throw new JFException(errorToString(rc));
  }

  /** Get server time */
  public String getServerTime()
  {
      // Every failure, thrown or a nonzero return code, gives null. Callers must treat null as
      // "time unavailable".
      JFMethodInvoker invoker = new JFMethodInvoker(serverInvoker, "JF_GetServerTime");
      String sTime = null;
      try {
        invoker.invoke();
	int rc = invoker.outParams.getParamInt("return");
        if(0 == rc)
          sTime = invoker.outParams.getParamString("time");
      } catch (Exception e) {}
      return sTime;
  }


  /** Get server timezone */
  public String getServerTimeZone()
  {
      // As in getServerTime(), any exception or nonzero return code yields null instead of an
      // error.
      JFMethodInvoker invoker = new JFMethodInvoker(serverInvoker, "JF_GetServerTimeZone");
      String sTZ = null;
      try {
        invoker.invoke();
	int rc = invoker.outParams.getParamInt("return");
        if(0 == rc)
          sTZ = invoker.outParams.getParamString("timezone");
      } catch (Exception e) {}
      return sTZ;
  }

}
