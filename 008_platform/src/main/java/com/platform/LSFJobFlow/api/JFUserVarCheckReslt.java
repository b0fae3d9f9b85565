package com.platform.LSFJobFlow.api;

/**
 * The result of checking user variables: either the normalised list
 * "name=value;name=value;", or the kind and place of the error.
 */
public class JFUserVarCheckReslt {

    private boolean m_fmtOK      = true;
    private String  m_varStrList = "";
    private int     m_errType    = 0;
    private int     m_errLine    = 0;
    private String  m_errVarList = "";

    public JFUserVarCheckReslt() {
    }

    /** @return true if the variables are valid */
    public boolean isFmtOK() {
        return m_fmtOK;
    }

    /** @return the normalised list, every entry "name=value" followed by ';' */
    public String getVarStrList() {
        return m_varStrList;
    }

    /** @return the kind of error, one of the JFUserVarErr constants */
    public int getErrType() {
        return m_errType;
    }

    /** @return the number of the file line in error, counted from 1 */
    public int getErrLine() {
        return m_errLine;
    }

    /** @return the invalid entries, separated by ';' */
    public String getErrVarList() {
        return m_errVarList;
    }

    void setVarStrList(String varStrList) {
        m_varStrList = varStrList;
    }

    void setError(int errType, int errLine, String errVarList) {
        m_fmtOK = false;
        m_errType = errType;
        m_errLine = errLine;
        m_errVarList = errVarList;
    }
}
