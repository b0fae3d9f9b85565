/*
 * Keeps the host and port lists in a profile file named ".js_shared" in the user's home directory,
 * through the inherited property store. One shared instance loads both lists from comma-separated
 * properties; callers add entries, and store writes the lists back as properties before saving the
 * file.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFAdminManager;

import java.util.Vector;

/**
 * Host list profile file
 */
public class JFHostListProfile extends JFGUIprofile{
    
   private static Vector m_hostList = null;
   private static Vector m_portList = null;
   private static JFHostListProfile m_instance = null;
    
   /**
    * The profile file is loaded by the superclass constructor, so init can read m_props right
    * after it.
    */
   private JFHostListProfile() throws Exception{
      super(".js_shared",
            JFAdminManager.getProductShortName());
      init();
   }
   
   private void init() {
      m_hostList = getProperties(m_props.getProperty("HOST_LIST"));
      m_portList = getProperties(m_props.getProperty("PORT_LIST"));
   }
   
   /**
    * Synchronized so only one instance is built; m_instance stays null if construction throws.
    */
   public synchronized static JFHostListProfile getInstance(){
      if(m_instance == null){
         try{
            m_instance = new JFHostListProfile();
         }catch( Exception e ){
        	 Debug.printStackTrace(e);
         }
      }
      return m_instance;
   }
   
   /**
    * Returns the live vector, so changes made through it are saved by store.
    */
   public Vector getHostList(){
       return m_hostList;
   }

   public Vector getPortList(){
      return m_portList;
   }

   /**
    * Adds the host only if it is not already listed.
    */
   public void addHost(String host){
      if(m_hostList.isEmpty() || !m_hostList.contains(host))
         m_hostList.add(host);
   }
   
   public void addPort(String port){
      if(m_portList.isEmpty() || !m_portList.contains(port))
         m_portList.add(port);
   }
   
   /**
    * Splits on commas, so "h1,h2" gives [h1, h2]; a null property gives an empty list.
    */
   private Vector getProperties(String value){
      Vector list = new Vector();
      if(value != null){
         String token = ",";
         String[] data = value.split(token);
         for(int i = 0; i < data.length; i++) {
            list.add(data[i]);
         }
         return list;
      } 
      else return list;
   }
   
   /**
    * Joins entries with commas, so [h1, h2] becomes "h1,h2" and an empty list becomes "".
    */
   private void setProperties(Vector list, String propName){
      String value = new String();
      if(!list.isEmpty()){
         if(list.size() != 1){
            for(int i = 0; i < (list.size()-1); i++){
               value += (String)list.get(i) + ",";
            }
            value += (String)list.lastElement();
         }  
         else
            value = (String)list.firstElement();
      }
      
      m_props.setProperty(propName, value); 
   }
   
   /**
    * Copies both lists into the properties first, because super.store writes only m_props.
    */
   public void store() throws Exception{
      setProperties(m_hostList, "HOST_LIST");
      setProperties(m_portList, "PORT_LIST");
      super.store();
   }

}
