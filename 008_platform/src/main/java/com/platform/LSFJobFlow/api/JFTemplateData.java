/*
 * Holds one job template's filled-in values: its name, version, execution type and action, plus
 * separate execution and submission parameter lists. An instance comes from a TemplateData XML
 * element, from a template definition's default values, or empty from a name and version. toXML
 * writes back the same element layout the XML constructor reads. The definition is loaded lazily
 * by getTemplateDefinition, which also attaches its parameter definition lists to the current
 * parameter lists. The setters and hasAllRequiredSubmissionParams only see a definition after that
 * call has been made.
 */
package com.platform.LSFJobFlow.api;

import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the data of a job template: its execution and submission parameters.
 * 
 */
public class JFTemplateData implements Cloneable
{
	private String		m_name;
	private String		m_version;
	/**
	 * Kept alongside m_execTypeStr; when built from XML the string is stored as given, and toXML
	 * writes the string, not this number.
	 */
	private int			m_execType;
	private String		m_execTypeStr;
	private String		m_execAction;

	/**
	 * Either list stays null when the XML has no matching Execution or Submission child; toXML and
	 * clone both accept null.
	 */
	private JFTemplateParameterList	m_execParams;
	private JFTemplateParameterList	m_subParams;

	/**
	 * Null until getTemplateDefinition finds the template by name.
	 */
	private JFTemplateDef		m_def;

	JFTemplateData(Element element) throws JFInvalidTemplateException
	{
		if (element==null) throw new JFInvalidTemplateException(JFResource.getString("TEMPLATE_DATA_INVALID")+": "+
				JFResource.getString("TEMPLAET_EMPTY_DEFINITION"));

		// Only the tag name and the TemplateName attribute are required; a missing Version yields
		// the empty string from DOM getAttribute.
		if (!element.getTagName().equals("TemplateData")) throw new JFInvalidTemplateException(JFResource.getString("TEMPLATE_DATA_INVALID")+": "+
				JFResource.getString("TEMPLAET_NOT_TEMPLATEDATA"));

		if (!element.hasAttribute("TemplateName")) throw new JFInvalidTemplateException(JFResource.getString("TEMPLATE_DATA_INVALID")+": "+
				JFResource.getString("TEMPLAET_TEMPLATENAME_NULL"));

		m_name = element.getAttribute("TemplateName");
		m_version = element.getAttribute("Version");

		NodeList nl = element.getChildNodes();
		Node n = null;
		String nname = null;
		Element e = null;
		// Only direct element children are examined; if Execution appears twice, the later one
		// overwrites type, action and parameters.
		for (int i=0; nl!=null && i<nl.getLength(); i++)
		{
			n = nl.item(i);
			nname = n.getNodeName();
			if (n.getNodeType()==Node.ELEMENT_NODE)
			{
				e = (Element)n;
				if (nname.equals("Execution"))
				{
					m_execTypeStr = e.getAttribute("Type");
					// DOM getAttribute returns an empty string for a missing attribute, so the
					// length test is what rejects an absent Type.
					if (m_execTypeStr==null || m_execTypeStr.length()<=0) 
						throw new JFInvalidTemplateException(JFResource.getString("TEMPLATE_DATA_INVALID")+": "+
											JFResource.getString("TEMPLAET_TYPE_NOT_DEFINED"));
					if(m_execTypeStr.equals("lsf"))
					{
						m_execType = 0;
					} else if (m_execTypeStr.equals("script")) {
						m_execType = 3;
					} 				
					else if(m_execTypeStr.equals("oracle"))
					{
						m_execType = 1;
					} else if (m_execTypeStr.equals("zos")) {
						m_execType = 2;
					} else {
						// An unknown type string such as "shell" still loads, with type 4, and
						// keeps its original text for toXML.
						m_execType = 4;
					}
					m_execAction = e.getAttribute("Action");

					// getElementsByTagName matches Param elements at any depth under Execution,
					// not just direct children.
					m_execParams = new JFTemplateParameterList(e.getElementsByTagName("Param"));
				} else if (nname.equals("Submission")) {
					m_subParams = new JFTemplateParameterList(e.getElementsByTagName("Param"));
				}
			}
		}
	}

	/**
	 * Creates template data from a template definition, using the default values of its parameters.
	 * */
	public JFTemplateData(JFTemplateDef templateDef)
	{
		if (templateDef==null) throw new NullPointerException ("Parameter <templateDf> is null");
		m_name = templateDef.getName();
		m_version = templateDef.getVersion();
		m_execAction = templateDef.getExecutionAction();
		m_execType = templateDef.getExecutionType();
		m_execTypeStr = templateDef.getExecutionTypeString();
		m_execParams = new JFTemplateParameterList();
		m_subParams = new JFTemplateParameterList();
		// Only parameters with a non-null default are added, so a definition with three
		// parameters, one without a default, yields a list of two.
		setupParameters(m_execParams, templateDef.getExecutionParams());
		setupParameters(m_subParams, templateDef.getSubmissionParams());
	}

	private void setupParameters(JFTemplateParameterList parameterList, JFTemplateParameterDefList parameterDefList)
	{
		JFTemplateParameterDef[] defs = parameterDefList.getParameters();

		JFTemplateParameter para = null;
		String[] userInput = null;
		if (defs==null || defs.length<=0) return;

		for (int i=0; i<defs.length; i++)
		{
			if (defs[i]==null) continue;
			if (defs[i].getDefaultValue()==null) continue;
			// Each default becomes a single-entry input array, which toXML later writes as one
			// Input attribute.
			userInput = new String[1];
			userInput[0] = defs[i].getDefaultValue();
			para = new JFTemplateParameter(defs[i].getName(),defs[i].getCaption(), userInput);
			// The definition is attached here, so these parameters carry it without a call to
			// getTemplateDefinition.
			para.setDef(defs[i]);
			parameterList.addParameter(para);
		}
	}

	JFTemplateData(String templateName, String version) throws JFInvalidTemplateException
	{
		m_name = templateName;
		if (m_name==null) throw new JFInvalidTemplateException(JFResource.getString("TEMPLATE_DATA_INVALID")+": "+
			JFResource.getString("TEMPLAET_TEMPLATENAME_NULL"));

		// A null version becomes empty; execution type, type string and action stay at their unset
		// values, 0 and null.
		m_version = version; if (m_version==null) m_version = "";

		m_execParams = new JFTemplateParameterList();
		m_subParams = new JFTemplateParameterList();
	}

	/** Gets the job template version */
	public String getVersion(){ return m_version; }

	/** Gets the job template name */
	public String getTemplateName(){ return m_name; }

	/** Gets the execution type of the job in numeric constants:
	 * 0 lsf, 1 oracle, 2 zos, 3 script, 4 any other type.
	 */
	public int getExecutionType(){ return m_execType; }

	/** Gets the execution type of the job in string representation. */
	public String getExecutionTypeString(){ return m_execTypeStr; }

	/** Gets the execution action for the job */
	public String getExecutionAction(){ return m_execAction; }

	/** Gets the execution parameters of the job */
	public JFTemplateParameterList getExecutionParameters(){ return m_execParams; }

	/** Gets the submission parameters of the job */
	public JFTemplateParameterList getSubmissionParameters(){ return m_subParams; }
	
	/** Sets the execution parameters of the job */
	public void setExecutionParameters(JFTemplateParameterList execParams)
	{
		m_execParams = execParams;
		// The definition list is attached only if the definition is already loaded; a null
		// argument with a loaded definition throws NullPointerException.
		if (m_def!=null)
			m_execParams.setDefList(m_def.getExecutionParams());
	}

	/** Sets the submission parameters of the job */
	public void setSubmissionParameters(JFTemplateParameterList subParams)
	{
		m_subParams = subParams;
		if (m_def!=null)
			m_subParams.setDefList(m_def.getSubmissionParams());
	}

	/** Gets the job template definition for something like parameter definitions. */
	public JFTemplateDef getTemplateDefinition()
	{
		if (m_def==null)
		{
			// A single lookup by name through the shared template manager; if it finds nothing,
			// m_def stays null and the next call looks again.
			m_def = JFTemplateManager.getInstance().getTemplate(m_name);
			if (m_def!=null)
			{
				if (m_execParams!=null) m_execParams.setDefList(m_def.getExecutionParams());
				if (m_subParams!=null) m_subParams.setDefList(m_def.getSubmissionParams());
			}
		}
		return m_def;
	}

	/** Checks whether user input data for all required parameters is given. */
	public boolean hasAllRequiredSubmissionParams()
	{
		// Returns false until getTemplateDefinition has loaded the definition, so callers need
		// that call first.
		if (m_def==null || m_subParams==null) return false;
		JFTemplateParameterDefList defList = m_def.getSubmissionParams();
		Set requiredParams = defList.getRequiredParameterNames();
		Set paramNames = m_subParams.getParameterNames();
		if (requiredParams==null || paramNames==null) return false;
		// Only names are compared. Example: required {a,b} with given {a,b,c} gives true, and
		// given {a} gives false.
		if (!paramNames.containsAll(requiredParams)) return false;
		else return true;
	}

	private String toXML(JFTemplateParameterList paramList)
	{
		StringBuffer xml = new StringBuffer();

		// A null or empty list contributes nothing, leaving an empty Execution or Submission
		// element.
		if (paramList==null) return "";
		JFTemplateParameter [] params = paramList.getParameters();
		if (params==null || params.length<=0) return "";
		String [] data = null;
		String attrStr = null;
		for (int i=0; i<params.length; i++)
		{
			data = params[i].getUserInput();
			// The name goes through attr, so null becomes empty; the caption is left out when it
			// is null or empty.
			xml.append("        <Param Name=\"").append(attr(params[i].getName())).append("\"");

			attrStr = params[i].getCaption();
			if (attrStr!=null && attrStr.length()>0)
				xml.append("  Caption=\"").append(JFXMLSource.convertToXMLAttrString(attrStr)).append("\"");
			
			// Example: input {"x"} gives <Param Name="n" Input="x"/>, while {"x","y"} gives a
			// Param element with two Repeat children; an empty array also takes the repeat branch
			// and yields a Param with nothing inside.
			if (data.length==1)	//	one
				xml.append(" Input=\"").append(JFXMLSource.convertToXMLAttrString(data[0])).append("\"/>\n");
			else// repeat
			{
				xml.append(">\n");
				for (int j=0; j<data.length; j++)
					xml.append("            <Repeat Input=\"").
						append(JFXMLSource.convertToXMLAttrString(data[j])).append("\"/>\n");
				xml.append("        </Param>\n");
			}
		}

		return xml.toString();
	}

	/** Gets the string representation of the job template data in XML format */
	public String toXML()
	{
		StringBuffer xml = new StringBuffer();
		// Uses the element and attribute names the XML constructor reads, so the output can be
		// parsed back; null fields become empty attributes through attr.
		xml.append("<TemplateData TemplateName=\"").append(attr(m_name))
			.append("\" Version=\"").append(attr(m_version)).append("\">\n");
		xml.append("    <Execution Type=\"").append(attr(m_execTypeStr)).append("\" Action=\"")
			.append(attr(m_execAction)).append("\">\n");
		xml.append(toXML(m_execParams));
		xml.append("    </Execution>\n");
		xml.append("    <Submission>\n");
		xml.append(toXML(m_subParams));
		xml.append("    </Submission>\n");
		xml.append("</TemplateData>");

		return xml.toString();
	}

	private static String attr(String s)
	{
		return s==null ? "" : JFXMLSource.convertToXMLAttrString(s);
	}

	public Object clone()
	{
		try{
			JFTemplateData td = (JFTemplateData) super.clone();
			// Both parameter lists are cloned, so editing the copy's parameters leaves this object
			// untouched. The definition is shared. A null list stays null in the copy.
			td.m_execParams = m_execParams==null ? null : (JFTemplateParameterList) m_execParams.clone();
			td.m_subParams = m_subParams==null ? null : (JFTemplateParameterList) m_subParams.clone();
			return td;
		}catch(Exception e){
			// Any exception while copying gives null instead of a partial copy.
			return null;
		}
	}
}
