/*
 * Exception that JFCmdLine throws for an unknown option or a missing value.
 */
package com.platform.LSFJobFlow.app.cli;

public class JFCmdLineException extends Exception {
  public JFCmdLineException() {
  }
  public JFCmdLineException(String message) {
    super(message);
  }
};
