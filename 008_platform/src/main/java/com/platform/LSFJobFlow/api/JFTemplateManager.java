/*
 * Loads job templates once, on the first getInstance call: it picks a template directory
 * (JS_TEMPLATE_DIR if that names a directory, otherwise JS_HOME plus work/templates), parses the
 * .xml files in it into template definitions and keeps them in a registry. Each registry entry
 * also remembers its source file, so getXMLSource can reread the raw XML. Lookups by name scan the
 * registry in order. Parse failures and an unusable directory are not thrown; they are collected
 * as text that getErrorMsgs returns.
 */
package com.platform.LSFJobFlow.api;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

/** 
 * This class is responsible for managing all job templates.
 *
 */
public class JFTemplateManager
{
	public static final String DEFAULT_TEMP_DIR = "work/templates";
	
	private static JFTemplateManager m_instance;
	
	/**
	 * Holds TemplateInfo entries whose names are unique, because a name already taken by an
	 * earlier file is not added again.
	 */
	private Vector     m_templateRegistry;
	private File       m_templateDir;
	/**
	 * Filled only during initialization and never cleared afterwards.
	 */
	private StringBuffer m_errorMsgs;
	
	/**
	 * Registry entry tying a template name to the file it was parsed from and its parsed
	 * definition.
	 */
	class TemplateInfo
	{
		public String m_templateName;
		public String m_templateFileName;
		public JFTemplateDef m_templateDef;
		
		public TemplateInfo(String name, String fileName, JFTemplateDef def) {
			m_templateName = name;
			m_templateFileName = fileName;
			m_templateDef  = def;			
		}
	}
		
	/** 
	 * Gets the template manager instance.
	 *
	 * @return Template manager instance.
	 */
	public static synchronized JFTemplateManager getInstance()
	{
		if (m_instance == null) {
			m_instance = new JFTemplateManager();
		}		
		return m_instance;
	}
	
	private JFTemplateManager()
	{
		m_templateRegistry = new Vector();
		initManager();
	}
	
	private void initManager()
	{		
		m_errorMsgs = new StringBuffer();
		
		boolean useDefaultDir = false;
	
		// get template dir defined in configuration file
		String dir = JFConfigManager.getConfig("JS_TEMPLATE_DIR");
		if (dir != null) {
			try {
				m_templateDir = new File(dir);
				// A configured path that exists but is not a directory is treated like no setting
				// at all.
				if (m_templateDir != null && !m_templateDir.isDirectory()) {
					m_templateDir = null;
					useDefaultDir = true;
				}				
			} catch (Exception e) {
				useDefaultDir = true;
			}
		} else {
			useDefaultDir = true;
		}
			
		if (useDefaultDir) {
			// get default template dir
			dir = new StringBuffer().append(JFConfigManager.getConfig("JS_HOME")).
					append(System.getProperty("file.separator")).append(DEFAULT_TEMP_DIR).toString();
			try {				
				m_templateDir = new File(dir);				
			} catch (Exception e) {				
			}
		}
		
		// test if default templates are accessible
		if (m_templateDir == null || !m_templateDir.isDirectory()) {
			m_errorMsgs.append(JFResource.getString("DEFAULT_TEMP_DIR_ERR"));
			return;
		}
		
		// start to initialize templates		
		File[] templateFiles = m_templateDir.listFiles(new TemplateFileFilter());
		if (templateFiles == null || templateFiles.length <= 0) {
			// no template files
			return;
		}
		
		// init templates
		initTemplates(templateFiles);		
	}
	
	
	/**
	 * Registers templates in the order listFiles returns them, which the platform does not
	 * guarantee, so when two files share a name the one that wins can vary.
	 */
	private void initTemplates(File[] templateFiles)
	{
		JFTemplateDef templateDef = null;
		String        fileName = null;
		
		HashSet nameSet = new HashSet();
		String name = null;
		
		for (int i = 0, n = templateFiles.length; i < n; i++) {			
			fileName = templateFiles[i].getAbsolutePath();			
			try {
				templateDef = new JFTemplateDef(fileName);
			} catch (Exception e) {
				// Each failure is recorded as the file path and the exception message, each on its
				// own line.
				m_errorMsgs.append(fileName).append("\n").append(e.getMessage()).append("\n");
			}
			if (templateDef == null) {
				continue;
			}			
			name = templateDef.getName();
			if (nameSet.contains(name)) {
				continue;
			}			
			m_templateRegistry.add(new TemplateInfo(name, fileName, templateDef));
			nameSet.add(name);
		}
	}
	
	/**
	 * Gets all templates managed by this Template Manager.
	 *
	 * @return Array of all templates.
	 */
	public JFTemplateDef[] getTemplates()
	{
		// Returns null, not an empty array, when nothing was loaded.
		if (m_templateRegistry == null || m_templateRegistry.isEmpty()) {
			return null;
		}
		
		int n = m_templateRegistry.size();
		JFTemplateDef[] templates = new JFTemplateDef[n];
		for (int i = 0; i < n; i++) {
			templates[i] = ((TemplateInfo)m_templateRegistry.get(i)).m_templateDef;
		}
		
		return templates;
	}
	
	/**
	 * Get template directory.
	 *
	 * @return Template directory.
	 */
	public String getTemplateDir()
	{
		return m_templateDir.getAbsolutePath();		
	}
	
	/**
	 * Gets image icon by file name.
	 *
	 * @param fileName File name of an image.
	 * @return Image icon if the image file is accessible.
	 */
	public Image getImageIcon(String fileName)
	{
		if (fileName == null) {
			return null;
		}
		
		// The file name is resolved against the template directory.
		String fullName = new StringBuffer().append(m_templateDir.getAbsolutePath()).
			append(System.getProperty("file.separator")).append(fileName).toString();
		// Only .gif files are served, matched case-insensitively, so "icon.GIF" is accepted and
		// "icon.png" returns null.
		if (!fullName.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
			return null;
		}
		
		File file = null;
		try {
			file = new File(fullName);
		} catch (Exception e) {
			return null;
		}
		if (!file.exists()) {
			return null;
		}
		
		return Toolkit.getDefaultToolkit().getImage(fullName);
	}
	
	/**
	 * Gets template XML source by template name.
	 *
	 * @param name Template name.
	 * @return Template XML source.
	 */
	public String getXMLSource(String name)
	{
		TemplateInfo templateInfo = getTemplateRecord(name);
		String fileName = null;
		if (templateInfo != null) {
			fileName = templateInfo.m_templateFileName;
		}
		if (fileName == null) {
			return null;
		}
		
		try {
			File templateFile = new File(fileName);
			try (FileInputStream is = new FileInputStream(templateFile)) {
				// The buffer is sized from the file length and filled in a loop, since one read
				// may return fewer bytes; the bytes are decoded with the platform default charset.
				byte[] buf = new byte[(int)templateFile.length()];
				int off = 0;
				int r;
				while (off < buf.length && (r = is.read(buf, off, buf.length - off)) > 0) {
					off += r;
				}
				return new String(buf, 0, off);
			}
		} catch (Exception e) {
			// Any read failure yields null rather than an exception.
			return null;
		}		
	}
	
	/**
	 * Gets error messages occurred during template parsing.
	 *
	 * @return Error messages.
	 */
	public String getErrorMsgs()
	{
		String msgs = m_errorMsgs.toString();
		
		// An empty message buffer is reported as null.
		if (msgs == null || msgs.length() <= 0) {
			msgs = null;
		}
		
		return msgs;
	}
	
	/**
	 * Gets template by template name.
	 *
	 * @param name Template name.
	 * @return Template definition.
	 */
	public JFTemplateDef getTemplate(String name)
	{
		TemplateInfo templateInfo = getTemplateRecord(name); 
		if (templateInfo != null) {
			return templateInfo.m_templateDef;
		}
		
		return null;		
	}
	
	private TemplateInfo getTemplateRecord(String name)
	{
		if (m_templateRegistry == null || m_templateRegistry.isEmpty() || name == null) {
			return null;
		}
		
		int n = m_templateRegistry.size();
		TemplateInfo templateInfo = null;
		for (int i = 0; i < n; i++) {
			templateInfo = (TemplateInfo)m_templateRegistry.get(i);
			// Returns the first entry with the exact name; names are unique in the registry
			// anyway.
			if (name.equals(templateInfo.m_templateName)) {
				return (TemplateInfo)m_templateRegistry.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Prints details of the first two loaded templates; with fewer templates the indexing or a
	 * null array throws, and the exception is printed.
	 */
	public static void main(String[] args)
	{
		try {
			JFTemplateManager tm = JFTemplateManager.getInstance();
			System.out.println(tm.getTemplates().length);

			JFTemplateDef def1 = tm.getTemplates()[0];
			JFTemplateDef def2 = tm.getTemplates()[1];
			System.out.println(def1.getName());
			System.out.println(def2.getName());

			System.out.println(def1.getExecutionParams().getParameterNum());
			System.out.println(def1.getExecutionParams().getParameter("MailDestination").getName());
			System.out.println(def1.getExecutionParams().getParameter("MailDestination").getCaption());
			System.out.println(def1.getExecutionParams().getParameter("MailDestination").getType());
			def1.getExecutionParams().getParameter("MailDestination").validate("123.23");

			System.out.println(def1.getSubmissionParams().getParameterNum());
			System.out.println(def1.getSubmissionParams().getParameter("Query_strands").getName());
			System.out.println(def1.getSubmissionParams().getParameter("Query_strands").getCaption());
			System.out.println(def1.getSubmissionParams().getParameter("Query_strands").getType());
			System.out.println(def1.getSubmissionParams().getParameter("Query_strands").getChoices()[1].getCaption());
			System.out.println(def1.getSubmissionParams().getParameter("Query_strands").getChoices()[1].getValue());
			System.out.println(def1);

			System.out.println(tm.getErrorMsgs());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class TemplateFileFilter implements FileFilter 
	{
		public boolean accept(File f) 
		{
			if (f == null) {
				return false;
			}
			String fileName = f.getName();
			// Matches the .xml suffix case-insensitively, so "a.XML" passes too.
			if (fileName != null && fileName.toLowerCase().endsWith(".xml")) {
				return true;
			}
			return false;				
		}
	}
}
