/*
 * Parses user names of the form DOMAIN\name, normalizes them, and converts them to and from an
 * escaped form. Server details are read once into shared static fields when the class loads,
 * through updateServerInfo. Each constructor call then uses those fields: a domain equal to the
 * server's host name becomes ".", and on a WIN32 server names are lowercased and domains
 * uppercased while the original case is kept aside. The to...UserName methods rebuild a single
 * string, dropping the domain when it matches the LSF user domain. formatString and deFormatString
 * undo each other's substitutions.
 */
package com.platform.LSFJobFlow.api;

import java.util.HashMap;
import java.util.StringTokenizer;

public class JFUser
{
  /**
   * Uppercased in updateServerInfo, and toJSUserName omits a domain equal to it; null when server
   * info could not be read.
   */
  private static String m_lsfUserDomain = null;
  private static final String m_sDomainSepSubst = "__BS__";
  private static final String m_sLocalDomainSubst = "DT_BS_";
  static final String m_sUniEscSubst    = "UE_BS_";

  /**
   * Both stay null until updateServerInfo succeeds; m_serverName holds only the uppercased first
   * dot-separated label of the host name.
   */
  private static String m_serverType = null;
  private static String m_serverName = null;

  private static final String WIN32_SERVER_TYPE = "WIN32"; 
  private static final String SYSTEM_USER = "Sys"; 
  public static final String GUEST = "guest";

  /**
   * Normalized name and domain, possibly recased on WIN32; the m_orig pair keeps the values from
   * before recasing but after the "." substitution.
   */
  private String m_name = null;
  private String m_domain = null;
  private String m_origName = null;
  private String m_origDomain = null;

  static
  {
    // Runs once at class load so every constructor call sees the server fields; updateServerInfo
    // catches its own exceptions, so a failure leaves the fields null instead of aborting class
    // loading.
    updateServerInfo();
  }

  public JFUser()
  {
  }

  public JFUser(String name)
  {
	JFDebug.println("===in JFUser()===");
	JFDebug.println("name = <" + name +">");
    // Undoes formatString first, so both escaped and plain names are accepted; name must be
    // non-null, because the tokenizer below needs a string.
    name = deFormatString(name);
    
	JFDebug.println("formattedName = <" + name +">");
    // Splits on backslash, so "CORP\bob" gives domain CORP and name bob; a third token is ignored,
    // and input with at most one token, such as "bob" or "\bob", is kept whole as the name.
    StringTokenizer strtok = new StringTokenizer(name,"\\");
    if (strtok.countTokens() <= 1)
    {
      m_name = name;
      m_domain = null;
    }
    else
    {
      m_domain = strtok.nextToken();
      m_name = strtok.nextToken();
    }
    
	JFDebug.println("m_domain = <" + m_domain +">");
	JFDebug.println("m_name = <" + m_name +">");
	JFDebug.println("m_serverName = <" + m_serverName +">");
    
    // A domain naming this server's host is replaced by ".", so "host1\bob" on server HOST1
    // becomes ".\bob" in any letter case.
    if (m_domain != null && m_domain.equalsIgnoreCase(m_serverName))
     m_domain = ".";
    
    JFDebug.println("m_domain after comparison = <" + m_domain +">");
    // Captured before recasing so toJSUserNamePreservingCase can return the user's own spelling.
    m_origName = m_name;
    m_origDomain = m_domain;
    
    if (m_serverType != null && m_serverType.equals(WIN32_SERVER_TYPE))
    {
      // The Sys account keeps its given case; other names are lowercased and domains uppercased,
      // so equals matches regardless of input case.
      if (!m_name.equals(SYSTEM_USER))
      {
        m_name = m_name.toLowerCase();
        if (m_domain != null)
          m_domain = m_domain.toUpperCase();
      }
    }
    
    JFDebug.println("m_domain = <" + m_domain +">");
    JFDebug.println("m_name = <" + m_name +">");
  }

  public boolean isGuest()
  {
    return m_name.equalsIgnoreCase(GUEST);
  }

  public static void updateServerInfo()
  {
    // Public, so it can be called again to refresh the shared fields; users built earlier keep
    // their earlier normalization.
    try
    {
      JFDebug.println("===in JFUser.updateServerInfo===");
      JFAdminManager amgr;
      amgr = (JFAdminManager)new JFAdminManager();
      HashMap hm = amgr.getServerInfo();
      m_lsfUserDomain = (String)hm.get("LSF_USER_DOMAIN");
      m_serverType = (String)hm.get("SERVER_TYPE");
      JFDebug.println("updateServerInfo: m_lsfUserDomain=<"+m_lsfUserDomain+">"+
    		  				" m_serverType=<"+m_serverType+">");
    
      if (m_lsfUserDomain != null)
        m_lsfUserDomain = m_lsfUserDomain.toUpperCase();
      
      JFDebug.println("to do getJIDInfo... ");
      JFJIDInfo jidInfo = (JFJIDInfo)amgr.getJIDInfo();
      // This empty JFException is caught below, so missing JID info resets all three fields to
      // null like any other failure.
      if (jidInfo == null)
        throw (new JFException("")); 
      
      m_serverName = jidInfo.getServerName();
      JFDebug.println("m_serverName is "+m_serverName);
      // keep only the host part of a fully qualified server name
      if (m_serverName != null)
      {
        // Keeps the text before the first dot, so "node7.site" becomes "NODE7"; the uppercase step
        // runs for any non-null name, whether or not a token was found.
        StringTokenizer strtok = new StringTokenizer(m_serverName, ".");
        if (strtok.hasMoreTokens())
          m_serverName = strtok.nextToken();
        	m_serverName = m_serverName.toUpperCase();
      }
    }
    catch (Exception je)
    {
      JFDebug.println("updateServerInfo caught exception");
      je.printStackTrace();
      m_lsfUserDomain = null;
      m_serverType = null;
      m_serverName = null;
    }
  }

  public String toJSUserName()
  {
    if (m_name == null)
      return null;
    
    if (m_domain == null || m_domain.equals(""))
      return m_name;

    // The LSF user domain is implied, so it is dropped: with LSF_USER_DOMAIN CORP, "CORP\bob"
    // yields "bob". The comparison is case-sensitive against the uppercased domain.
    if (m_domain.equals(m_lsfUserDomain))
      return m_name;
    else
      return new StringBuffer().append(m_domain).append("\\")
                               .append(m_name).toString();
  }

  /**
   * Makes the same decisions as toJSUserName using the normalized domain, but returns the name and
   * domain from before recasing.
   */
  String toJSUserNamePreservingCase()
  {
    if (m_name == null)
      return null;

    if (m_domain == null || m_domain.equals(""))
      return m_origName;

    if (m_domain.equals(m_lsfUserDomain))
      return m_origName;
    else
      return new StringBuffer().append(m_origDomain).append("\\").append(m_origName).toString();
  }

  public String toOSUserName()
  {
    if (m_name == null)
      return null;
    
    if (m_domain == null || m_domain.equals(""))
      return m_name;

    // Unlike toJSUserName, this keeps any non-empty domain, including ".".
    return new StringBuffer().append(m_domain).append("\\")
                               .append(m_name).toString();
  }

  /**
   * Overloads rather than overrides Object.equals, so hash-based collections do not use it;
   * compares the normalized fields, and user must be non-null.
   */
  public boolean equals(JFUser user)
  {
    if (m_name == null)
      return false;
    
    if (!m_name.equals(user.m_name))
      return false;

    if (m_domain != null)
      return m_domain.equals(user.m_domain);
    else
      return (user.m_domain == null);
  }

  public String getName()
  {
    return m_name;
  }

  public String getDomain()
  {
    return m_domain;
  }

  public static String formatString(String sInput)
  {
    if (sInput == null)
      return null;

    String sOutput = replaceString(sInput, ".\\", m_sLocalDomainSubst);

    sOutput = JFUTFConverter.toUnicodeEscape(sOutput);
    sOutput = replaceString(sOutput, "\\u", m_sUniEscSubst);
    sOutput = replaceString(sOutput, "\\", m_sDomainSepSubst);

    return sOutput;
  }

  /**
   * Reverses formatString in the opposite order: escape markers are restored and decoded before
   * the backslash placeholders come back.
   */
  public static String deFormatString(String sInput)
  {
    if (sInput == null)
      return null;

    String sOutput = replaceString(sInput, m_sUniEscSubst, "\\u");
    sOutput        = JFUTFConverter.fromUnicodeEscape(sOutput);
    sOutput        = replaceString(sOutput, m_sLocalDomainSubst, ".\\");
    sOutput        = replaceString(sOutput, m_sDomainSepSubst,"\\");

    return sOutput;
  }

  /**
   * One-sided: s1 is compared as is and against the formatted s2, so s1 is expected to be the
   * formatted form; a null s2 with a non-null s1 gives false.
   */
  public static boolean isEquivalentByFormat(String s1, String s2)
  {
    if (s1 == null)
      return (s2 == null);

    if (s1.equals(s2))
      return true;

    return s1.equals(formatString(s2));
  }

  /**
   * Replaces every non-overlapping match from left to right; an empty or null pattern or a null
   * replacement returns the input unchanged. For example, ("a\b\c", "\", "__BS__") gives
   * "a__BS__b__BS__c".
   */
  static String replaceString( String sInput, String sOldPat,
  String sNewPat)
  {

    if (sInput == null)
      return null;

    if (sOldPat == null || sOldPat.length() <= 0 || sNewPat == null)
      return sInput;

    int oldLen = sOldPat.length();
    int newLen = sNewPat.length();
    StringBuffer sOutput = new StringBuffer();

    String remainder = sInput;
    while (remainder != null)
    {
      int pos = remainder.indexOf(sOldPat);
      if (pos < 0)
      {
        sOutput.append(remainder);
        break;
      }
      sOutput.append(remainder.substring(0, pos)).append(sNewPat);
      // Scanning resumes after the match, so replacement text is never rescanned and a replacement
      // that contains the pattern cannot loop.
      remainder = remainder.substring(pos + oldLen);
    }

    return sOutput.toString();
  }

}
