/*
 * Loads a job template from an XML file and checks it before anything can read it. The constructor
 * parses the file into a DOM document with the Xerces parser, then hands it to init. init reads
 * the root JobTemplate element's attributes and its Execution, Submission and Help child elements
 * into the fields, which the getters then return. Any missing or malformed required part throws
 * during construction, so a built object always holds non-empty execution and submission parameter
 * lists and an execution type of LSF_EXEC_TYPE or ORACLE_EXEC_TYPE.
 */
package com.platform.LSFJobFlow.api;

import java.io.FileReader;
import java.io.IOException;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A class representing the definition of a template concept
 *
 * @see JFTemplateParameterDefList
 * @see JFTemplateParameterDef
 */

public class JFTemplateDef
{
	/**
	 * Execution type-LSF job
	 */
	public static final int LSF_EXEC_TYPE		= 0;	//LSF job
	
	/**
	 * Execution type-Oracle data mining job
	 */
	public static final int ORACLE_EXEC_TYPE	= 1;	//Oracle job
  
        /**
         * Execution type-other job
         */
        public static final int OTHER_EXEC_TYPE	= 2;	//Other job
    
  
	/**
	 * Required: init throws if the root element has no Name attribute.
	 */
	private String m_name;
	private String m_version;
	private String m_icon;
	/**
	 * Set from the Execution Type attribute, while m_execTypeStr keeps that attribute's raw text
	 * ("lsf" or "oracle").
	 */
	private int m_execType;
    private String m_execTypeStr;
	private String m_execAction;

	private String m_help;

	/**
	 * True only for the exact value "Yes", so "yes", "true" or a missing attribute all give false.
	 */
	private boolean m_supportArray;

	private String m_fileName;

	/**
	 * The execution list is built with the flag true and the submission list with false, and each
	 * must end up non-null and non-empty.
	 */
	private JFTemplateParameterDefList m_execParams;
	private JFTemplateParameterDefList m_subParams;
	
/**
 * Parsing and validation both run here, so a template file is fully checked when the object is
 * created.
 */
public JFTemplateDef(String fileName) throws JFInvalidTemplateException
{
	// A null name fails with NullPointerException rather than JFInvalidTemplateException, so
	// callers catching only the latter will not see it.
	if( fileName==null )
	{
		throw new NullPointerException(JFResource.getString(
			"TEMPLATE_INVALID_FILE"));
	}
	
	this.m_fileName=fileName;
	
	DOMParser parser=new DOMParser();
	
	try
	{
		FileReader reader=new FileReader(fileName);
		// The finally block closes the reader whether parsing succeeds or throws, and ignores
		// close errors so they cannot replace the parse outcome.
		try
		{
			InputSource is=new InputSource(reader);
			parser.parse(is);
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch(IOException closeEx)
			{
			}
		}
		
		Document doc=((AbstractDOMParser)parser).getDocument();
		
	}
	catch (SAXException e) 
	{
		throw new JFInvalidTemplateException(JFResource.getString(
			"TEMPLATE_PARSE_ERROR")+e.getMessage());
	}
	catch(IOException e)
	{
		// A missing or unreadable file becomes IllegalArgumentException, and the underlying
		// IOException message is not passed on.
		throw new IllegalArgumentException(
		JFResource.getString("TEMPLATE_INVALID_FILE"));
	}
	
	// Runs only after a successful parse, and every validation error from init propagates out of
	// the constructor.
	this.init( ((AbstractDOMParser)parser).getDocument() );
		
}

/**
 * Returns the version of the template
 */
public String getVersion()
{
	return this.m_version;
}

/**
 * Returns the file name of the template
 */
public String getFileName()
{
	return this.m_fileName;
}

/**
 * Returns the name of the template
 */
public String getName()
{
	return this.m_name;
}

/**
 * Returns the icon name of the template
 */
public String getIcon()
{
	return this.m_icon;
}

/**
 * Returns the execution type of the template
 * @see #LSF_EXEC_TYPE
 * @see #ORACLE_EXEC_TYPE
 */
public int getExecutionType()
{
	return this.m_execType;
}

/**
  * Returns the execution type string of the template
  * usually used to construct GUI
  */
public String getExecutionTypeString()
{
	return this.m_execTypeStr;
}

/**
 * Returns the execution action of the template
 */
public String getExecutionAction()
{
	return this.m_execAction;
}

/**
 * Returns the execution parameter definition list of the template
 */
public JFTemplateParameterDefList getExecutionParams()
{
	return m_execParams;
}

/**
 * Returns the submission parameter definition list of the template
 */
public JFTemplateParameterDefList getSubmissionParams()
{
	return m_subParams;
}

/**
 * Returns true if the template may also be inserted as a job array
 * (root attribute SupportArray="Yes")
 */
public boolean isSupportArray()
{
	return this.m_supportArray;
}

/**
 * Returns the help information of the template
 */
public String getHelp()
{
	return this.m_help;
}

/**
 * Calls toString on both lists without null checks, which is sound because construction fails
 * unless init has set both.
 */
public String toString()
{
	StringBuffer buf=new StringBuffer(300);
	
	buf.append("[Template]: ");
	buf.append(this.m_name);
	buf.append('\n');

	buf.append("Execution parameters:\n");
	buf.append(m_execParams.toString());
	buf.append('\n');

	buf.append("Submission parameters:\n");
	buf.append(m_subParams.toString());
	return buf.toString();
}

/**
 * Validates the document and fills the fields; throws on the first rule broken.
 */
private void init(Document templateDoc) throws JFInvalidTemplateException
{
	if( templateDoc==null )
		throw new NullPointerException("Parameter <templateDoc> is null!");
	
	Element rootElem=templateDoc.getDocumentElement();
	NodeList nodes=null;
	
	if( rootElem==null )
		throw new JFInvalidTemplateException(JFResource.getString(
						"TEMPLATE_EMPTY_CONTENT") );
	else if( !rootElem.getTagName().equals("JobTemplate") )
	{
		throw new JFInvalidTemplateException(JFResource.getString(
			"TEMPLATE_INVALID_ROOT"));
	}
	else
	{
		if( rootElem.hasAttribute("Name") )
			this.m_name=rootElem.getAttribute("Name");
		else
			throw new JFInvalidTemplateException(JFResource.getString(
					"TEMPLATE_NO_NAME") );
		
		// DOM getAttribute returns an empty string for an absent attribute, so version and icon
		// are "" rather than null when missing.
		this.m_version=rootElem.getAttribute("Version");
		
		this.m_icon=rootElem.getAttribute("Icon");
		
		this.m_supportArray="Yes".equals(rootElem.getAttribute("SupportArray"));
		
		// Defaults to "" so getHelp returns a string even when the template has no Help element.
		this.m_help="";
		
		Node node=null;
		Element elem=null;
		String nodeName=null;
		JFTemplateParameterDefList params=null;
		JFTemplateParameterDefList subParams=null;
		
		String type=null;
		
		nodes=rootElem.getChildNodes();
	
		// Walks only the root's direct children, and the ELEMENT_NODE check skips text and comment
		// nodes; if an element name repeats, the later one overwrites the earlier values.
		for(int i=0;nodes!=null && i<nodes.getLength();i++)
		{
			node=nodes.item(i);
			nodeName=node.getNodeName();

			if(node.getNodeType()==Node.ELEMENT_NODE)
			{
				elem=(Element)(node);
				if(nodeName.equals("Execution") ) 
				{
					// An absent Type attribute comes back as "", so the length check catches both
					// the missing and the empty case.
					type=elem.getAttribute("Type");
					if(type==null || type.length()<=0)
					{
						//wrong execution element data...
						throw new JFInvalidTemplateException(
							JFResource.getString("TEMPLATE_NO_EXEC_TYPE")
							);
					}
                                        this.m_execTypeStr = type;
					// The match is case-sensitive: "LSF" or "Oracle" falls through to the
					// exception below.
					if(type.equals("lsf"))
					{
						this.m_execType=LSF_EXEC_TYPE;
					}
					else if(type.equals("oracle"))
					{
						this.m_execType=ORACLE_EXEC_TYPE;
					}
                                        else 
                                        {                                          
                                             //throw to cancel out
                                            throw new JFInvalidTemplateException(
                                                JFResource.getString("TEMPLATE_INVALID_EXEC_TYPE")
                                                );
                                        }
					
					this.m_execAction=elem.getAttribute("Action");
					
					// getElementsByTagName searches all descendants, so Param elements nested at
					// any depth inside Execution are collected, not only its direct children.
					params=new JFTemplateParameterDefList(
							elem.getElementsByTagName(
							"Param"),true);
					m_execParams=params;
				}
				else if(nodeName.equals("Submission"))
				{
					subParams=new JFTemplateParameterDefList(
							elem.getElementsByTagName(
							"Param"),false);
					m_subParams=subParams;
				}
				else if(nodeName.equals("Help"))
				{
					// Takes the trimmed value of the first child node, so "<Help>  run it
					// </Help>" yields "run it".
					if(node.getFirstChild()!=null)
						this.m_help=node.getFirstChild().getNodeValue().trim();
				}
			}
		}
	}

	// Checked after the loop so that a missing section is detected whatever order the child
	// elements appear in.
	if( this.m_execParams==null )
	{
		throw new JFInvalidTemplateException(JFResource.getString(
						"TEMPLATE_NO_EXEC") );
	}
	else if( this.m_execParams.getParameterNumber()==0 )
	{
		throw new JFInvalidTemplateException(JFResource.getString(
						"TEMPLATE_NO_EXECPARAM") );
	}

	if( this.m_subParams==null )
	{
		throw new JFInvalidTemplateException(JFResource.getString(
						"TEMPLATE_NO_SUB") );
	}
	else if( this.m_subParams.getParameterNumber()==0 )
	{
		throw new JFInvalidTemplateException(JFResource.getString(
						"TEMPLATE_NO_SUBPARAM") );
	}
}

/**
 * Maps parameter type codes 0 to 5 to their names, for example 3 gives "FILE"; any other code
 * gives "".
 */
private String paramType2String(int type)
{
	switch(type)
	{
		case 2:
			return "FLOAT";

		case 1:
			return "INTEGER";

		case 0:
			return "STRING";

		case 3:
			return "FILE";
		
		case 4:
			return "FOLDER";
			
		case 5:
			return "FILE_TRANSFER";

		default:
			return "";
	}
}

/**
 * Command-line check: loads the template named by args[0] and prints details of the parameters
 * named "MailDestination" and "Query_strands". Any exception, including a missing argument or
 * absent parameter, is printed as a stack trace.
 */
public static void main(String[] args)
{
	try
	{
		JFTemplateDef df=new JFTemplateDef(args[0]);
		
		System.out.println(df.getExecutionParams().getParameterNum());
		System.out.println(df.getExecutionParams().getParameter("MailDestination").getName());
		System.out.println(df.getExecutionParams().getParameter("MailDestination").getCaption());
		System.out.println(df.getExecutionParams().getParameter("MailDestination").getType());
		df.getExecutionParams().getParameter("MailDestination").validate("123.23");
		System.out.println(df.getSubmissionParams().getParameterNum());
		System.out.println(df.getSubmissionParams().getParameter("Query_strands").getName());
		System.out.println(df.getSubmissionParams().getParameter("Query_strands").getCaption());
		System.out.println(df.getSubmissionParams().getParameter("Query_strands").getType());
		System.out.println(df.getSubmissionParams().getParameter("Query_strands").getChoices()[1].getCaption());
		System.out.println(df.getSubmissionParams().getParameter("Query_strands").getChoices()[1].getValue());
		
		System.out.println(df);
	
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}
}
