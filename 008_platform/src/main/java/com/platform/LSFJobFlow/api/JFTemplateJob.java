/*
 * A flow job built from a template: it holds a template definition and its filled-in data, turns
 * the data's execution parameters into job attributes and its submission parameters into a
 * JobCmdLine attribute, and writes itself out as a JobDef XML element. The public constructor
 * creates fresh data from the definition and passes it through setTemplateData, the only step here
 * that rebuilds attributes and the execution type. The package constructor and
 * initTemplateDataFromXML just set fields. Cloning gives the copy its own clone of the data but
 * shares the definition.
 */
package com.platform.LSFJobFlow.api;

import java.util.Iterator;

import org.w3c.dom.Element;

/** 
 * Represents a template-based flow job.
 *
 */
public class JFTemplateJob  extends JFJob implements Cloneable
{	
	static final String EXECUTION_TYPE_ORACLE = "oracle";
	
	/**
	 * Null for jobs made by the package constructor until getTemplateDefinition fills it from the
	 * data.
	 */
	private JFTemplateDef  m_templateDef;
	private JFTemplateData m_templateData;
	
	/** 
	 * Constructor.
	 *
	 * @param name Job name.
	 * @param templateDef Job template definition.
	 */
	public JFTemplateJob(String name, JFTemplateDef templateDef)
	{	
		super(name);
		
		if (templateDef == null) {
			throw new NullPointerException("parameter <templateDef> is null!");
		}
		
		m_templateDef = templateDef;
		m_templateData = new JFTemplateData(templateDef);
		setTemplateData(m_templateData);		
	}
	
	/**
	 * Leaves both template fields null; the data can be supplied later through
	 * initTemplateDataFromXML or setTemplateData.
	 */
	JFTemplateJob(String name)
	{	
		super(name);
	}

	public void setTemplateData(JFTemplateData templateData)
	{
		// Null data, or data without a definition, is ignored and the job keeps its previous data
		// and attributes.
		if (templateData == null || templateData.getTemplateDefinition() == null) {
			return;
		}
		
		m_templateData = templateData;
		
		
		// initialize execution parameters
		JFTemplateParameterList execParams = m_templateData.getExecutionParameters();
		JFTemplateParameter[] execParamList = null;
		if (execParams != null) {
			execParamList = execParams.getParameters();
		}
		// Existing attributes are cleared only when there is at least one execution parameter, so
		// an empty list keeps earlier attributes; parameters lacking a name or an expression are
		// skipped.
		if (execParamList != null && execParamList.length > 0) {
			removeAllAttributes();
			String name     = null;
			String expr     = null;
			for (int i = 0, n = execParamList.length; i < n; i++) {
				name = execParamList[i].getName();
				expr = execParamList[i].getExpression();
				if (name != null && expr != null) {
					setAttribute(name, expr);
				}					
			}
		}
		
		String userName = this.getAttribute("UserName");
		// A missing or empty UserName falls back to the logged-in user.
		if (userName == null || userName.equals("")) {
			userName = JFLoginManager.getUserName();
			this.setAttribute("UserName", userName);
		}
		
		// initialize JobCmdLine
		if (m_templateData.hasAllRequiredSubmissionParams()) {
			JFTemplateParameterList submitParams = m_templateData.getSubmissionParameters();
			String cmdLine = createJobCmdLine(submitParams);
			if (cmdLine != null) {
				this.setAttribute("JobCmdLine", cmdLine);
			}
		}

		
		// set execution type
		m_executionType = m_templateData.getExecutionTypeString();
	}
	
	public JFTemplateData getTemplateData()
	{
		return m_templateData;
	}
	
	public JFTemplateDef getTemplateDefinition()
	{
		// Filled lazily because jobs built without a definition only get one through their data.
		if (m_templateDef == null && m_templateData != null) {
			m_templateDef = m_templateData.getTemplateDefinition();			
		}
		return m_templateDef;
	}
	
	public Object clone()
	{
		JFTemplateJob newJob = (JFTemplateJob)super.clone();
		// The copy gets its own clone of the data, while the definition reference is shared
		// between both jobs.
		if (m_templateData != null) {
			newJob.m_templateData = (JFTemplateData)m_templateData.clone();
		}
		if (m_templateDef != null) {
			newJob.m_templateDef = m_templateDef;
		}
		
		return newJob;
	}
	
	void initTemplateDataFromXML(Element templateDataElem) throws JFInvalidTemplateException
	{
		if (templateDataElem == null) {
			return;
		}
		
		// Replaces the data directly, so attributes, JobCmdLine and execution type are not
		// recomputed from it here.
		m_templateData = new JFTemplateData(templateDataElem);
	}
	
	private String createJobCmdLine(JFTemplateParameterList submitParams)
	{
		if (submitParams == null) {
			return null;
		}
		String exec = m_templateData.getTemplateDefinition().getExecutionAction();
		JFTemplateParameter[] paramList = submitParams.getParameters();
		// With no submission parameters the result is null even if an execution action exists; for
		// action "run" and expressions "-a 1" and null, the result is "run -a 1".
		if (paramList != null && paramList.length > 0) {
			String expr = null;
			StringBuffer cmdLine = new StringBuffer(256);
				
			cmdLine.append(exec);
			
			for (JFTemplateParameter param : paramList) {
				expr = param.getExpression();
				if (expr != null) {
					cmdLine.append(" ");
					cmdLine.append(expr);
				}			
			}

			return cmdLine.toString().trim();
		}
		return null;
	}
	
	String toXML(String clusterName)
	{
		StringBuffer defBuf = new StringBuffer(1024);
		
		defBuf.append("\n<JobDef");
		defBuf.append(" ExecutionType=\"");
		defBuf.append(m_executionType);
		defBuf.append("\"");
		
		// add job name
		defBuf.append(" Name=\"");
		// The name is qualified by the cluster, e.g. cluster "c1" and job "j1" give Name="c1:j1".
		defBuf.append(JFXMLSource.convertToXMLAttrString(clusterName + ":" + this.getName()));
		defBuf.append("\"");

		defBuf.append(">");
		
		// add parameters
		String k = null;
		String v = null;
		for (Iterator iter = m_defProps.keySet().iterator(); iter.hasNext(); ) {
			k = (String)iter.next();
			// Layout coordinates are kept out of the XML.
			if (k.equals("PositionX") || k.equals("PositionY")) {
				continue;
			}
			v = m_defProps.getProperty(k);
			// HostDependent is qualified by cluster name the same way as the job name.
			if (k.equals("HostDependent")) {
				v = JFXMLSource.getName(v);
				v = new StringBuffer().append(clusterName).append(":").append(v).toString();
			}
			appendAttribute(defBuf, k, JFXMLSource.convertToXMLAttrString(v));
		}
		
		if (m_templateData != null) {
			// The template data's own XML is nested inside JobDef.
			defBuf.append("\n").append(m_templateData.toXML());
		}

		defBuf.append("\n</JobDef>");
		if (defBuf != null) {
			return defBuf.toString();
		}
		else {
			return null;
		}
	}
}
