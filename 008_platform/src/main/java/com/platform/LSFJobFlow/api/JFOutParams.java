package com.platform.LSFJobFlow.api;

import java.net.ProtocolException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Provides a collection of operations to recover the output
 * parameters from an API call. 
 *<p>You can not construct this row/tuple by hand, it is only obtained from a
 * JFAPI method.
 */
class JFOutParams {
  /**
   * Construct a new parameter container out of the passed in Element
   * @param params
   */
  public JFOutParams(Element params) { 
    super(); 
    // The element is kept by reference and every getter reads it live, so changes made to it after
    // construction show up in later calls.
    this.params = params;
  }    

  /**
   * Get the DOM Node of the output parameter passed in by name. If the parameter
   * is not present in the container the routine throws a ProtocolException.
   * @param name is the name of the parameter we want to obtain
   * from this container.
   * @return the DOM node containing the output parameter.
   * @throws ProtocolException will be thrown if the parameter is not be
   * found in this container.
   */
  Node findParam(String name) throws ProtocolException {
    // Only direct children are searched, and the first one with a matching name wins, so later
    // duplicates are never seen. This method never returns null; it throws instead.
    Node n = null;
    NodeList nl = params.getChildNodes();
    for (int iter=0; iter<nl.getLength(); iter++) {
      n = nl.item(iter);
      if (n.getNodeName().equals(name)) return n;
    }
    throw new ProtocolException(
      JFResource.getString("SVC_ERR") + 
      ": " + 
      JFResource.getString("SVC_OUTP_NOT_FND",new Object[] {name})); 
  }

  /**
   * Get the actual DOM Node result of the parameter passed in. This Node may be 
   * an actual stand alone Text Node (and you can get the text using the getNodeValue()
   * method), an Element Node (and you can process the child Text Nodes with the 
   * getNodeValue() method), or a List (and you have to process the child lists
   * with the getFirstChild() and getNextSibling() methods.
   * @param name is the name of the parameter of interest
   * @return the first child Node of the parameter, or null if the parameter
   * has no children. If there is no parameter with that name
   * in this container, then it will throw a ProtocolException.
   * @throws ProtocolException if the parameter was not found in this container.
   */
  public Node getParamNode(String name) throws ProtocolException {
    // Null means the parameter exists but has no children. Each typed getter decides whether that
    // is an error, an empty value or a null result.
    return findParam(name).getFirstChild();    
  }

  /**
   * Get the JFJIDInfo structure for the JFAPI methods that return one.
   * We use the Element of this container to access the collection of values
   * for the parameters inside this structure.
   * @return the JFJIDInfo structure.
   * @throws ProtocolException will be thrown in any case of error with the
   * template layout; however, no Exceptions are expected.
   * @see JFJIDInfo
   */
  public JFJIDInfo getParamJIDInfo() throws ProtocolException {
    // The whole container element is passed rather than a named parameter, so the structure reads
    // its fields directly from the output parameters.
    return new JFJIDInfo(params); 
  }

  /**
   * Get a NodeList pointed to by the passed in parameter name. We will normally use this
   * call for occurrences where we want to get the list of elements that are inside a 
   * child structure. This represents a List of children of the passed in parameter.
   * @param name is the name of the parameter that has the list of interest in it
   * @return the NodeList with the parameter list contents.
   * @throws ProtocolException will be thrown if there is no such parameter by that name
   * in this container.
   */
  public NodeList getParamNodeList(String name) throws ProtocolException {
    Node p = findParam(name);
    if (p == null) {
      throw new ProtocolException(
        JFResource.getString("SVC_ERR") + 
        ": " + 
        JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
    }
    
    return p.getChildNodes();
  }

  /**
   * Get an integer output parameter.
   * @param name refers to the name of the output parameter
   * @return the actual integer stored in for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
  public int getParamInt(String name) throws ProtocolException {
    Node p = getParamNode(name);
    if (p == null) {
      throw new ProtocolException(
        JFResource.getString("SVC_ERR") + 
        ": " + 
        JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
    }
    
    try {
      // parseInt does not trim or widen. " 42" or "4294967296" both become a ProtocolException, as
      // does a first child with a null value, such as an element.
      return Integer.parseInt(p.getNodeValue());
      
    } catch (NumberFormatException e) {
      throw new ProtocolException(
        JFResource.getString("SVC_ERR") + 
        ": " + 
        JFResource.getString("SVC_OUTP_NOT_NUM",new Object[] {name})); 
    }
  }

  /**
   * Get a long output parameter.
   * @param name refers to the name of the output parameter
   * @return the actual long stored in for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
  public long getParamLong(String name) throws ProtocolException {
    Node p = getParamNode(name);
    if (p == null) {
      throw new ProtocolException(
        JFResource.getString("SVC_ERR") + 
        ": " + 
        JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
    }
    
    try {
      // "9223372036854775808" overflows a long and, like any non-numeric or null value, becomes a
      // ProtocolException.
      return Long.parseLong(p.getNodeValue());
      
    } catch (NumberFormatException e) {
      throw new ProtocolException(
        JFResource.getString("SVC_ERR") + 
        ": " + 
        JFResource.getString("SVC_OUTP_NOT_NUM",new Object[] {name})); 
    }
  }

  /**
   * Get a boolean output parameter.
   * @param name refers to the name of the output parameter
   * @return the actual boolean stored in for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
  public boolean getParamBoolean(String name) throws ProtocolException {
    Node p = getParamNode(name);
    if (p == null) {
      throw new ProtocolException(
        JFResource.getString("SVC_ERR") + 
        ": " + 
        JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
    }
    // Only "true", in any case, reads as true. Anything else, such as "1" or "yes", reads as false
    // without an error.
    return Boolean.valueOf(p.getNodeValue()).booleanValue();
  }


  /**
   * Get a String output parameter.
   * @param name refers to the name of the output parameter
   * @return the actual string stored in for that parameter, or an empty
   * string if the parameter has no value
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
  public String getParamString(String name) throws ProtocolException {
    Node p = getParamNode(name);
    if (p == null) {
      // A parameter that is present but has no children reads as an empty string, while a missing
      // parameter still throws from findParam. A first child that is an element yields null.
      return "";
    }
    return p.getNodeValue();
  }


  /**
   * Get an integer[] output list
   * @param name refers to the name of the output parameter 
   * @return the actual int[] stored in for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
  public int[] getParamIntArray(String name) throws ProtocolException {
    // the paramValue is List of children of Text values
    // since each child is a "list", we just got to extract the
    // value out of one of the childrens.
    NodeList nl = getParamNodeList(name);
    // Every child node takes a slot, text nodes included. Each one must therefore have a first
    // child holding a number, or the whole call throws.
    int rc[] = new int[nl.getLength()];
    for (int iter=0; iter<rc.length; iter++) {
      Node p = nl.item(iter).getFirstChild();
      if (p == null) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
      }

      try {
        rc[iter] = Integer.parseInt(p.getNodeValue());

      } catch (NumberFormatException e) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_NUM",new Object[] {name})); 
      }
    }
    return rc;
  }


  /**
   * Get a long[] output list
   * @param name refers to the name of the output parameter 
   * @return the actual long[] stored in for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
  public long[] getParamLongArray(String name) throws ProtocolException {
    // the paramValue is List of children of Text values
    // since each child is a "list", we just got to extract the
    // value out of one of the childrens.
    NodeList nl = getParamNodeList(name);
    long rc[] = new long[nl.getLength()];
    for (int iter=0; iter<rc.length; iter++) {
      Node p = nl.item(iter).getFirstChild();
      if (p == null) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
      }

      try {
        rc[iter] = Long.parseLong(p.getNodeValue());

      } catch (NumberFormatException e) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_NUM",new Object[] {name})); 
      }
    }
    return rc;
  }


  /**
   * Get a String[] output list
   * @param name refers to the name of the output parameter 
   * @return the actual String[] stored in for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
  public String[] getParamStringArray(String name) throws ProtocolException {
    // the paramValue is List of children of Text values
    // since each child is a "list", we just got to extract the
    // value out of one of the childrens.
    NodeList nl = getParamNodeList(name);
    if (null == nl)
    {
       throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
    }
    String rc[] = new String[nl.getLength()];
    for (int iter=0; iter<rc.length; iter++) {
      Node p = nl.item(iter).getFirstChild();
      // Unlike the numeric arrays, an item with no child becomes "" instead of failing.
      if (p==null){
           rc[iter] = "";
      }
      else {
          rc[iter] = p.getNodeValue();
      }
    }
    return rc;
  }

  /**
   * Get a JFHost[] agent host property sheet
   * @param name refers to the name of the output parameter 
   * @return the JFHost[] stored for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
  public com.platform.LSFJobFlow.api.JFHost[] getParamAgentHostsPropertySheet(String name) throws ProtocolException{
      NodeList nl = getParamNodeList(name);
      if (null == nl) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
      }
      JFHost[] rc = new JFHost[nl.getLength()];
      for (int i=0; i< nl.getLength(); i++) {
          Node n_Node = nl.item(i);
          // Every child must be an Element. A text node between items raises ClassCastException.
          rc[i] = new JFHost((Element)n_Node);
      }
      
      return rc;
  }

  /**
   * Get a JFHost host property sheet for a parameter holding a single
   * element rather than a list.
   * @param name refers to the name of the output parameter 
   * @return the JFHost stored for that parameter, or null if it has no value
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
  public com.platform.LSFJobFlow.api.JFHost getParamAgentHostInfo(String name) throws ProtocolException{
      Node p = getParamNode(name);
      if (p == null)
         return null;

      // An absent value gives null instead of throwing. A first child that is not an Element
      // raises ClassCastException.
      return new JFHost((Element)p);
  }

  /**
   * Get the JFInstanceManagerPolicy structure for the given parameter.
   * @param name refers to the name of the output parameter 
   * @return the selected JFInstanceManagerPolicy structure, or null if it has no value
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   * @see JFInstanceManagerPolicy
   */
  public JFInstanceManagerPolicy getParamPolicyInfo(String name) throws ProtocolException {
      Node p = getParamNode(name);
      if (null == p) {
          return null;
      }

      // An absent value gives null rather than an exception, and a present one must be an Element.
      return new JFInstanceManagerPolicy((Element)p); 
  }


  /**
   * Get a JFServerInfo output list
   * @param name refers to the name of the output parameter 
   * @return the JFServerInfo stored for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
  public com.platform.LSFJobFlow.api.JFServerInfo getParamJSHostPropertySheet(String name) throws ProtocolException{
      // now we access the element that is chid to the jfOR tag
      NodeList nl = getParamNodeList(name);
      // there will be only one
      Node n = nl.item(0);
      // Only the first child is used and any others are ignored. With no children, item(0) is
      // null, and that null is what JFServerInfo receives.
      JFServerInfo rc = new JFServerInfo((Element)n);
          
      return rc;
  }

  /*
   * Get a JFFlowInstance information from the result field passed in.
   * @param name names the parameter to convert to a row/tuple.
   * @return a JFFlowInstance  
   * @throws ProtocolException is a problem in the passed in parameter output.
   * @throws JFException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
  public JFFlowInstance getParamFlowInstance(String name) throws ProtocolException,JFException {
      JFFlowInstance rc = new JFFlowInstance();
      Node parent = findParam(name);
      // The parameter node itself, not its first child or its child list, is handed to fromXML.
      rc.fromXML(parent);
      return rc;
  }


  /**
   * Get an array of JFPseudoFlowInstances output list
   * @param name refers to the name of the output parameter 
   * @return the PseudoFlowInstances stored for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
    public com.platform.LSFJobFlow.api.JFPseudoFlowInstance[] getParamPseudoFlowInstanceArray(String name) throws ProtocolException,JFException{
      NodeList nl = getParamNodeList(name);
      if (null == nl) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
      }
      JFPseudoFlowInstance[] rc = new JFPseudoFlowInstance[nl.getLength()];
      for (int i=0; i< rc.length; i++) {
          Node n_Node = nl.item(i);
          n_Node.getNodeName();
          JFPseudoFlowInstance flowInst = new  JFPseudoFlowInstance();
          flowInst.fromXML(n_Node);
          rc[i] = flowInst;
      }
      return rc;
    }

  /**
   * Get an array of JFDaemonExceptionData output list
   * @param name refers to the name of the output parameter 
   * @return the exception data stored for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
    public com.platform.LSFJobFlow.api.JFDaemonExceptionData[] getParamExceptions(String name) throws ProtocolException,JFException{
      NodeList nl = getParamNodeList(name);
      if (null == nl) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
      }
      JFDaemonExceptionData[] rc = new  JFDaemonExceptionData[nl.getLength()];
      for (int i=0; i< rc.length; i++) {
          Node n_Node = nl.item(i);
          n_Node.getNodeName();
          JFDaemonExceptionData daemonExceptData = new  JFDaemonExceptionData();
          daemonExceptData.fromXML(n_Node);
          rc[i] = daemonExceptData;
      }
      return rc;
    }


  /**
   * Get an array of JFPseudoFlowDef output list
   * @param name refers to the name of the output parameter 
   * @return the JFPseudoFlowDef stored for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
    public com.platform.LSFJobFlow.api.JFPseudoFlow[] getParamPseudoFlowDefArray(String name) throws ProtocolException,JFException{
      NodeList nl = getParamNodeList(name);
      if (null == nl) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
      }
      JFPseudoFlow[] rc = new JFPseudoFlow[nl.getLength()];
      for (int i=0; i< rc.length; i++) {
          Node n_Node = nl.item(i);
          n_Node.getNodeName();
          JFPseudoFlow flow = new  JFPseudoFlow();
          flow.fromXML(n_Node);
          rc[i] = flow;
      }
      return rc;
    }


  /**
   * Get an array of JFProxyDependants output list
   * @param name refers to the name of the output parameter 
   * @return the JFProxyDependant stored for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
    public com.platform.LSFJobFlow.api.JFProxyDependant[] getParamProxyDependantsArray(String name) throws ProtocolException,JFException{
      NodeList nl = getParamNodeList(name);
      if (null == nl) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
      }
      JFProxyDependant[] rc = new JFProxyDependant[nl.getLength()];
      for (int i=0; i< rc.length; i++) {
          Node n_Node = nl.item(i);
          JFProxyDependant dependant = new  JFProxyDependant();
	  // Every child must be an instanceId, itemName or event element. Any other node, including
	  // whitespace text between elements, aborts the whole array with a JFException. A repeated
	  // child replaces the value set by an earlier one.
	  int iCount = n_Node.getChildNodes().getLength();
	  for ( int iter = 0; iter < iCount; iter++)
	  {
	     Node child = n_Node.getChildNodes().item(iter);
	     String child_name = child.getNodeName();

        if(child_name == null)  {
        continue;
        }
	     else if(child_name.equals("instanceId")) {
		String  sInstanceId = child.getFirstChild().getNodeValue();
		int instanceId = 0;
		try {
			instanceId = Integer.parseInt(sInstanceId);
		} catch(NumberFormatException e) {
			throw new JFException("Internal Error: Invalid instance id");
		}
		dependant.setInstanceId(instanceId);
             }
             else if(child_name.equals("itemName")) {
		// item name has the form owner:workItem
		String itemInfo = child.getFirstChild().getNodeValue();
		// The owner ends at the first colon, so "own:step:2" gives owner "own" and work item
		// "step:2". A value with no colon or a leading colon is rejected; a trailing colon gives
		// an empty work item.
		int firstColon = itemInfo.indexOf(':');
		if(firstColon <= 0)
			throw new JFException("Internal Error: Invalid proxy dependant name");
		dependant.setOwner(itemInfo.substring(0, firstColon));
		dependant.setWorkItem(itemInfo.substring(firstColon+1));
             }
	     else if(child_name.equals("event")) {
		dependant.setEvent(proxyEventFromXML(child));
             }
	     else
	     {
		throw new JFException(JFResource.getString("JFERR_INVALID_XML_NODE") + child.getNodeName());
	     }
	     continue;
	  }

          rc[i] = dependant;
      }
      return rc;
    }

    /**
     * Build a JFEvent out of a proxy event node, copying the optional
     * Name, IsProxy and TimeDuration attributes when they carry a value.
     */
    private JFEvent proxyEventFromXML(Node n_Node) throws JFException 
    {
       // The event is built from the GeneratorType attribute and the text of the node's first
       // child. A node with no child throws NullPointerException here.
       JFEvent retEvent = 	JFEventFactory.getEventFactory().
	     		      	 createEvent((((Element)n_Node).getAttribute("GeneratorType")), 
					     n_Node.getFirstChild().getNodeValue());

	String sAttr = ((Element)n_Node).getAttribute("Name");
	// getAttribute returns "" for an absent attribute, and the literal text "null" is treated the
	// same way, so neither is copied onto the event.
	if(sAttr != null && !sAttr.equals("") && !sAttr.equals("null"))
		retEvent.setAttribute("Name",sAttr);

	sAttr = ((Element)n_Node).getAttribute("IsProxy");
	if(sAttr != null && !sAttr.equals("") && !sAttr.equals("null"))
		retEvent.setAttribute("IsProxy",sAttr);

	sAttr = ((Element)n_Node).getAttribute("TimeDuration");
	if(sAttr != null && !sAttr.equals("") && !sAttr.equals("null"))
		retEvent.setAttribute("TimeDuration",sAttr);

	return retEvent;
    }


  /**
   * Get an array of JFAlarmDef output list
   * @param name refers to the name of the output parameter 
   * @return the JFAlarmDef stored for that parameter
   * @throws ProtocolException will be thrown in any case of error on
   * the protocol layer; however, no Exceptions are expected.
   */
    public com.platform.LSFJobFlow.api.JFAlarmDef[] getParamAlarmDefArray(String name) throws ProtocolException,JFException{
      NodeList nl = getParamNodeList(name);
      if (null == nl) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
      }
      JFAlarmDef[] rc = new JFAlarmDef[nl.getLength()];
      for (int i=0; i< rc.length; i++) {
          Node n_Node = nl.item(i);
          n_Node.getNodeName();
          // The definition starts from empty placeholder values before being read from the node.
          JFAlarmDef alarmDefInfo = new  JFAlarmDef("", "", "", null);
          alarmDefInfo.fromXML(n_Node);
          rc[i] = alarmDefInfo;
      }
      return rc;    
    }

  /**
   * Get an array of JFPseudoManualJobInstance objects as part of description
   *  manual jobs output
   * @return an array of JFPseudoManualJobInstance containing the describedParam
   *  <tt>manualJob's</tt> results.
   * @throws ProtocolException is a problem in the passed in parameter output.
   * @throws JFException is thrown if a manual job state reported by the
   *  daemon is not a number
   */

    public com.platform.LSFJobFlow.api.JFPseudoManualJobInstance[] getParamManualJobs(String describedParam) throws ProtocolException, JFException{
        NodeList nl = getParamNodeList(describedParam);

        if (null == nl) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {describedParam})); 
        }
        int  len = nl.getLength();
        JFPseudoManualJobInstance[] rc = new JFPseudoManualJobInstance[len];

        for (int i=0; i< len; i++) {

            Node n_Node     = nl.item(i);
            // Every child must be an "item" element, so whitespace text between items fails the
            // whole call as well.
            if(!n_Node.getNodeName().equals("item")){
                 throw new ProtocolException(
                      JFResource.getString("SVC_ERR") + 
                      ": " + 
                      JFResource.getString("SVC_OUTP_INVALID",new Object[] {describedParam})); 
            }

            NamedNodeMap nodeMap = n_Node.getAttributes();
            if(nodeMap== null){

                throw new ProtocolException(
                  JFResource.getString("SVC_ERR") + 
                  ": " + 
                  JFResource.getString("SVC_OUTP_NOT_FND",new Object[] {describedParam})); 
            }

            // retrieve name for instantiation
            JFPseudoManualJobInstance manualJob = new JFPseudoManualJobInstance(
                                                     getNamedItemFromAttributes(nodeMap, "Name"));


            // set the state: throws JFException on a bad state
            try {

                // Name and State are mandatory and must be non-empty. A State that is not an int
                // raises JFException rather than ProtocolException.
                manualJob.setState(Integer.parseInt(
                                  getNamedItemFromAttributes(nodeMap, "State")));

            } catch (NumberFormatException nfe){

                throw new JFException (JFResource.getString("MANUAL_GET_MANUAL_JOBS") + 
                                       JFResource.getString("MANUAL_ERR_DAEMON"));
            }


            // set optional attributes
             manualJob.setDescription(
                          getNamedItemFromAttributesOptional(nodeMap, "Description"));

             manualJob.setNotificationMethod(
                          getNamedItemFromAttributesOptional(nodeMap, "NotificationMethod"));

             String addr  = getNamedItemFromAttributesOptional(nodeMap, "NotificationAddress");

             // A missing address becomes an empty one. The other optional attributes are passed on
             // as null when absent.
             JFEmailAddress  emailAddress = new JFEmailAddress((addr == null) ? "" : addr); 

             manualJob.setNotificationAddress(emailAddress);

             manualJob.setNotificationMessage(
                          getNamedItemFromAttributesOptional(nodeMap, "NotificationMessage"));

             manualJob.setNonZeroSuccessExitCodes(
                          getNamedItemFromAttributesOptional(nodeMap, "NonZeroSuccessExitCodes"));

            rc[i] = manualJob;

        }
        return rc;
    }


  /**
   * Helper method to abstract details of retrieving attribute value for a given
   *  name. If the name does not exist, a ProtocolException is thrown.
   *
   * @param  nodeMap - contains the attributes for this DOM node.
   * @param  name of the required attribute.
   * @return the string attribute 'value' for the parameter <tt>name</tt>. 
   * @throws <tt>ProtocolException</tt> an exception is thrown if the attribute is either
   *  not found {'null'} or the value is either 'null' of the string is empty.
   */
    private String getNamedItemFromAttributes(NamedNodeMap nodeMap, String name) throws ProtocolException{


       Node item  = nodeMap.getNamedItem(name); 
       
       if(item== null){
          throw new ProtocolException(
                JFResource.getString("SVC_ERR") + 
                  ": " + 
                  JFResource.getString("SVC_OUTP_NOT_FND",new Object[] {name})); 
       }

        String value = item.getNodeValue(); 
       
        // A missing attribute and an empty one are reported with different messages:
        // SVC_OUTP_NOT_FND and SVC_OUTP_NO_VAL.
        if(value == null || value.equals("")){ 
            throw new ProtocolException(
                JFResource.getString("SVC_ERR") + 
                  ": " + 
                  JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
        }

        return value;
    }

  /**
   * Helper method to abstract details of retrieving attribute value for a given
   *  name. If the name does not exist, null is returned.
   *
   * @param  nodeMap - contains the attributes for this DOM node.
   * @param  name of the optional attribute.
   * @return the string attribute 'value' for the parameter <tt>name</tt>,
   *  or null if the attribute is not found.
   */
    private String getNamedItemFromAttributesOptional(NamedNodeMap nodeMap, String name) throws ProtocolException{

       Node item  = nodeMap.getNamedItem(name); 

       // Here an absent attribute comes back as null and an empty one as "". Neither is rejected,
       // and "null" text is not filtered.
       if(item== null){
           return null;
       }

       return item.getNodeValue(); 
    }


  /**
   * <p>Helper  method to retrieve and convert a parameter value into a java.util.Properties object.
   *  It will be called internally from within a JFAPI method.
   * @param name to define the parameter that contains the Properties.
   * @return the Properties that was found (possibly empty).
   * @throw ProtocolException will be thrown in any case of error on
   * the protocol layer.
   */
    Properties getParamProperty(String name) throws ProtocolException {

        // A parameter with no children gives an empty Properties, while a missing parameter still
        // throws.
        Properties rc      = new Properties();
        NodeList nodeItems = getParamNodeList(name);

        for (int i=0; i<nodeItems.getLength(); i++) {

          Node   item    =  nodeItems.item(i);
          String key     =  item.getNodeName();

          String value;
          Node   textChild  =  item.getFirstChild();

          if (textChild == null) {
              value = "";
          } else {
              value = textChild.getNodeValue();
          }

          // Properties is a Hashtable and rejects null keys and values. A first child that is not
          // a text node yields a null value, and that entry is skipped. Each child is keyed by its
          // node name, so a later child with the same name replaces an earlier one.
          if ((key != null) && (value != null)) {
            rc.put(key, value);
          }
        }
        return rc;
    }


  /**
   * Get an array of JFProxyLocations output list, without duplicates
   * @param name refers to the name of the output parameter 
   * @return the JFProxyLocations stored for that parameter
   * @throws ProtocolException will be thrown in any case of error 
   *         on the protocol layer
   * @throws JFException will be thrown in any other case
   */
    public JFProxyLocation[] getParamProxyLocationsArray(String name) 
      throws ProtocolException, JFException
    {
      NodeList nl = getParamNodeList(name);
      if (null == nl) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
      }
      List rcList = new LinkedList();
      int length = nl.getLength(); 
      for (int i=0; i<length; i++) 
      {
          Node n_Node = nl.item(i);
          JFProxyLocation location = new JFProxyLocation();
          int iCount = n_Node.getChildNodes().getLength();
          for ( int iter = 0; iter < iCount; iter++)
          {
             Node child = n_Node.getChildNodes().item(iter);
             String child_name = child.getNodeName();
             if(child_name == null) continue;

             // Only proxyName and proxyLocation children are accepted; anything else, whitespace
             // text included, throws JFException. A field whose element is absent keeps its ""
             // default.
             if(child_name.equals("proxyName")) 
             {
                location.setProxyName(child.getFirstChild().getNodeValue());
             }
             else if(child_name.equals("proxyLocation")) 
             {
                location.setLocation(child.getFirstChild().getNodeValue());
             }
             else
             {
                throw new JFException(JFResource.getString("JFERR_INVALID_XML_NODE") + child.getNodeName());
             }
          }
          // Duplicates are dropped through JFProxyLocation.equals, keeping the first occurrence
          // and the input order. The list scan makes this quadratic in the number of entries. For
          // (p1,/a), (p1,/a), (p2,/a) the result holds two entries.
          if (! rcList.contains(location) )
                 rcList.add(location);
      } // for
      JFProxyLocation[] rc = new JFProxyLocation[rcList.size()];
      rcList.toArray(rc);
      return rc;
    }

    public com.platform.LSFJobFlow.api.JFCalendar[] getParamCalendarList(String name) throws ProtocolException,JFException{
      Node n_Node = findParam(name);
      if (null == n_Node) {
        throw new ProtocolException(
          JFResource.getString("SVC_ERR") + 
          ": " + 
          JFResource.getString("SVC_OUTP_NO_VAL",new Object[] {name})); 
      }
      NodeList nl = n_Node.getChildNodes();
      int length = nl.getLength();
      JFCalendar[] rc = new JFCalendar[length];
      for (int i=0; i<length; i++){
          Node node = nl.item(i);
          // Only element children become calendars. Any other child node leaves a null slot,
          // because the array length counts every child, so callers must skip nulls.
          if(node instanceof Element) {
             JFCalendar calendar = new JFCalendar((Element)node);
             rc[i] = calendar;
          }
      }
      return rc;    
    }

  // Data - just what we need.
  private Element params;
  public static final String RETURN_PARAM_NAME = "return";
  public static final String RETURN_MESSAGES = "errormessages";


} // JFOutParams
