package com.platform.LSFJobFlow.api;

import java.io.IOException;

/**
 * Queries the history records the flow server keeps of what it did.
 * The query language is
 * <tt>SELECT * from &lt;Category&gt; [WHERE &lt;cond&gt; [AND &lt;cond&gt;]...]</tt>,
 * e.g. <tt>SELECT * from Alarm WHERE USERNAME=alice </tt>.
 */
public class JFHistoryManager {

  //rpc object
  private JFServiceProxy historyInvoker = null;   // history service

  // history service error codes
  private static final int HIST_ERR_NO_ERROR                  = 0;
  private static final int PERMISSION_DENIED                  = 7;
  private static final int INVALID_USER_NAME                  = 37;
  private static final int QUERY_FROM_CLAUSE_EMPTY            = 300;
  private static final int QUERY_ILLEGAL_CATEGORY             = 301;
  private static final int QUERY_ILLEGAL_DATE_FORMAT          = 302;
  private static final int QUERY_NO_MATCHING                  = 303;
  private static final int CANNOT_OPEN_LOG_FILE               = 304;
  private static final int CANNOT_SCAN_HISTORY_DIR            = 305;
  private static final int CANNOT_OBTAIN_HISTORY_DIR          = 306;

  /**
   * Only the service proxy is built here. No RPC is sent until a method is called.
   */
  public JFHistoryManager() throws JFException {
    historyInvoker = new JFServiceProxy("JFHistoryService");
  }

  /**
   * Convert history service error code to string
   */
  private String errorToString(int errorCode) {
    switch (errorCode) {
      case PERMISSION_DENIED:
        return (JFResource.getString("PERMISSION_DENIED"));
      case INVALID_USER_NAME:
        return (JFResource.getString("INVALID_USER_NAME"));
      case QUERY_FROM_CLAUSE_EMPTY:
        return (JFResource.getString("QUERY_FROM_CLAUSE_EMPTY"));
      case QUERY_ILLEGAL_CATEGORY:
        return (JFResource.getString("QUERY_ILLEGAL_CATEGORY"));
      case QUERY_ILLEGAL_DATE_FORMAT:
        return (JFResource.getString("QUERY_ILLEGAL_DATE_FORMAT"));
      case QUERY_NO_MATCHING:
        return (JFResource.getString("QUERY_NO_MATCHING"));
      case CANNOT_OPEN_LOG_FILE:
        return (JFResource.getString("CANNOT_OPEN_LOG_FILE"));
      case CANNOT_SCAN_HISTORY_DIR:
        return (JFResource.getString("CANNOT_SCAN_HISTORY_DIR"));
      case CANNOT_OBTAIN_HISTORY_DIR:
        return (JFResource.getString("CANNOT_OBTAIN_HISTORY_DIR"));
      default:
        return (JFResource.getString("HISTORY_SERVICE_ERROR"));
    }
  }

  /**
   * Get the history records matching the query
   * @param query the history query
   * @return JFHistory the matching records
   * @exception JFException the server reported an error
   * @exception IOException the server cannot be reached or its reply is invalid
   */
  public JFHistory getHistoryObject(String query) throws JFException, IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(historyInvoker, "JF_GetHistory");
    invoker.inParams.addParam("query", query);
    invoker.invoke();

    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (HIST_ERR_NO_ERROR != returnCode) { //errors
      throw new JFException(errorToString(returnCode));
    }

    return new JFHistory(invoker.outParams.findParam("history"));
  }

  /**
   * Get the history records matching the query as text, one record
   * after another
   * @param query the history query
   * @return String the records, "" if no record matches
   * @exception JFException the server reported an error
   * @exception IOException the server cannot be reached or its reply is invalid
   */
  public String getHistory(String query) throws JFException, IOException {
    JFMethodInvoker invoker = new JFMethodInvoker(historyInvoker, "JF_GetHistory");
    invoker.inParams.addParam("query", query);
    invoker.invoke();

    //Check return code
    int returnCode = invoker.outParams.getParamInt("return");
    if (QUERY_NO_MATCHING == returnCode) { //no record matches
      return "";
    }
    if (HIST_ERR_NO_ERROR != returnCode) { //errors
      throw new JFException(errorToString(returnCode));
    }

    return new JFHistory(invoker.outParams.findParam("history")).toString();
  }
}
