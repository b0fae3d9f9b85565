/*
 * Keeps one shared profile for the flow editor, with the project list and cluster lists stored as
 * comma-terminated strings in the inherited m_props. The constructor asks a JFAdminManager for
 * cached agent hosts, host models, queues, application profiles and service classes, and stores
 * each non-null result. Getters turn the stored strings back into arrays through
 * createArrayFromList, and setProjectList writes through createListFromArray. getInstance builds
 * the single object lazily while holding the class lock.
 */
package com.platform.LSFJobFlow.app.floweditor;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.ui.JFGUIprofile;

import java.util.StringTokenizer;

/**
 * <p>Title: FlowEditorProfile</p>
 * <p>Description: JobFlow Editor Profile
 * Data shared in Flow Editor stored in here
 * e.g. project list</p>
 */

public class FlowEditorProfile extends JFGUIprofile
{
   private FlowEditorProfile() throws Exception {
       super(".js_floweditor",
             JFAdminManager.getProductShortName()
             + " - " + JFAPPResourceBundle.getString("Flow_Editor"));

       //now refresh host list, host model list, queue list, app profile list and service class list

       try
       {
       JFAdminManager ad = null;
       ad = new JFAdminManager();

       String[] host = null;
       // Each list is fetched in its own try block, so a failure on one leaves only that key unset
       // and the lists after it are still fetched.
       try
       		{
           	host = ad.getAgentHostsCached();
           	String[] hostModel = ad.getAgentHostModelsCached();
           	if(host != null)
               	m_props.setProperty("HOST_LIST", createListFromArray(host));

           	if (hostModel != null)
               	m_props.setProperty("HOST_MODEL_LIST", createListFromArray(hostModel));
       		}
       	catch (Exception e)
       		{
       		}

       String[] queue = null;
       try
       		{
           	queue = ad.getQueuesCached();
           	if(queue != null)
               	m_props.setProperty("QUEUE_LIST", createListFromArray(queue));
       		}
       	catch (Exception e)
       		{
       		}

       String[] appProf = null;
       try
   			{
           	appProf = ad.getAppProfileCached();
           	if(appProf != null)
               	m_props.setProperty("APP_PROFILE_LIST", createListFromArray(appProf));
           	}
        catch (Exception e)
        	{
        	}

       String[] serviceClass = null;
       try
       		{
           	serviceClass = ad.getServiceClassCached();
           	if(serviceClass != null)
            	m_props.setProperty("SERVICE_CLASS_LIST", createListFromArray(serviceClass));
            }
        catch (Exception e)
        	{
        	}
       }
       catch (Exception e)
       {
       }
   }

   public static synchronized FlowEditorProfile getInstance()
   {
       // If construction throws, the trace prints only in debug mode, m_instance stays null and
       // null is returned; the next call tries again.
       if (m_instance == null)
       {
           try
           {
               m_instance = new FlowEditorProfile();
           }
           catch (Exception e)
           {
               Debug.printStackTrace(e);
           }
       }
       return m_instance;
   }

   /**
    * Returns null when no project list is stored.
    */
   public String[] getProjectList()
   {
       return createArrayFromList(m_props.getProperty("PROJECT_LIST"));
   }

   public String[] getHostList()
   {
       return createArrayFromList(m_props.getProperty("HOST_LIST"));
   }

   public String[] getHostSpecList()
   {
       String hostModelList = m_props.getProperty("HOST_MODEL_LIST");
       String hostList = m_props.getProperty("HOST_LIST");
       // Plain concatenation works because every stored list ends with a comma. For example,
       // "m1,m2," + "h1," gives three entries. A missing list adds nothing.
       return createArrayFromList(hostModelList == null ? hostList : hostList == null ? hostModelList : hostModelList + hostList);
   }

   public String[] getQueueList()
   {
       return createArrayFromList(m_props.getProperty("QUEUE_LIST"));
   }

   public String[] getAppProfileList()
   {
       return createArrayFromList(m_props.getProperty("APP_PROFILE_LIST"));
   }

   public String[] getServiceClassList()
   {
       return createArrayFromList(m_props.getProperty("SERVICE_CLASS_LIST"));
   }

   public void setProjectList(String[] projects)
   {
      // An empty array removes the key rather than storing an empty string, so getProjectList then
      // returns null instead of an empty array.
      if (projects == null || projects.length == 0)
          m_props.remove("PROJECT_LIST");
      else
          m_props.setProperty("PROJECT_LIST", createListFromArray(projects));
   }

   /**
    * Comma-separated string to array
    **/
   private String[] createArrayFromList(String aList)
   {
       if (aList == null)
           return null;

       // Space and tab are delimiters too, so an entry containing a space splits in two, and empty
       // tokens are skipped: "a, b,," gives {"a", "b"}.
       final String delim = ", \t";
       StringTokenizer st = new StringTokenizer(aList, delim);
       String[] result = new String[st.countTokens()];

       int i = 0;
       while(st.hasMoreTokens())
           result[i++] = st.nextToken();
       return result;
   }

   /**
    * Array to comma-separated string
    **/
   private String createListFromArray(String[] anArray)
   {
      if (anArray == null)
          return null;

      // Every element, the last included, gets a trailing comma: {"q1", "q2"} gives "q1,q2,",
      // which createArrayFromList reads back as two entries. An empty array gives an empty string.
      StringBuffer result = new StringBuffer(200);
      for (int i = 0; i < anArray.length; i++)
      {
          result.append(anArray[i]);
          result.append(",");
      }
      return result.toString();
   }

   private static FlowEditorProfile m_instance = null;
}
