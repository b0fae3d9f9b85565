package com.platform.LSFJobFlow.ui;

import java.text.MessageFormat;

public class ParseException extends Exception {

  /**
   * This is the last token that has been consumed successfully.  If
   * this object has been created due to a parse error, the token
   * following this token will (therefore) be the first error token.
   */
  public Token currentToken;

  /**
   * Each entry in this array is an array of integers.  Each array
   * of integers represents a sequence of tokens (by their ordinal
   * values) that is expected at this point of the parse.
   */
  public int[][] expectedTokenSequences;

  /**
   * This is a reference to the "tokenImage" array of the parser
   * within which the parse error occurred.
   */
  public String[] tokenImage;

  /**
   * The end of line string for this machine.
   */
  protected String eol = System.getProperty("line.separator", "\n");

  /**
   * Creates an exception with the fields "currentToken",
   * "expectedTokenSequences", and "tokenImage" set.
   */
  public ParseException(Token currentTokenVal, 
                        int[][] expectedTokenSequencesVal,
                        String[] tokenImageVal
                       )
  {
    // The message stays empty here. getMessage builds the text from the token fields.
    super("");
    specialConstructor = true;
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  /**
   * Constructing the exception in this manner makes the exception
   * behave in the normal way - i.e., as documented in the class
   * "Throwable".  The fields "currentToken", "expectedTokenSequences",
   * and "tokenImage" do not contain relevant information.
   */

  public ParseException() {
    super();
    specialConstructor = false;
  }

  public ParseException(String message) {
    super(message);
    specialConstructor = false;
  }

  /**
   * This variable determines which constructor was used to create
   * this object and thereby affects the semantics of the
   * "getMessage" method (see below).
   */
  protected boolean specialConstructor;

  /**
   * This method has the standard behavior when this object has been
   * created using the standard constructors.  Otherwise, it uses
   * "currentToken" and "expectedTokenSequences" to generate a parse
   * error message and returns it.
   */
  public String getMessage() {
    // Only the token-based constructor sets the flag, so the other two constructors keep the
    // standard Throwable message.
    if (!specialConstructor) {
      return super.getMessage();
    }
    String expected = "";
    int maxSize = 0;
    // Each expected sequence goes on its own indented line. maxSize ends up as the length of the
    // longest sequence and limits how many encountered tokens are echoed.
    for (int i = 0; i < expectedTokenSequences.length; i++) {
      if (maxSize < expectedTokenSequences[i].length) {
        maxSize = expectedTokenSequences[i].length;
      }
      for (int j = 0; j < expectedTokenSequences[i].length; j++) {
        expected += tokenImage[expectedTokenSequences[i][j]] + " ";
      }
      // A sequence that does not end in token kind 0, end of input, may continue, so "..." is
      // appended.
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
        expected += "...";
      }
      expected += eol + "    ";
    }
    String encountered = "";

    encountered += JFResourceBundle.getString("Encountered") + " \"";

    // Echoes up to maxSize tokens after the last consumed one; with a longest sequence of 2, at
    // most two tokens are shown. End of input is printed by its image and stops the loop.
    Token tok = currentToken.next;
    for (int j = 0; j < maxSize; j++) {
      if (j != 0) encountered += " ";
      // kind 0 is end of input
      if (tok.kind == 0) {
        encountered += tokenImage[0];
        break;
      }

      encountered += add_escapes(tok.image);
      tok = tok.next;
    }
    String lineStr = "";
    String colStr = "";
    // Line and column are those of the first unexpected token, so currentToken.next must not be
    // null.
    lineStr += currentToken.next.beginLine;
    colStr += currentToken.next.beginColumn;
    Object[] objArray = new Object[2];
    objArray[0] = lineStr;
    objArray[1] = colStr;
    String s = JFResourceBundle.getString("Line_and_Column");
    MessageFormat mf = new MessageFormat(s);

    encountered += "\" " + mf.format(objArray);

    encountered += eol;
    String retval = encountered;
    // A single sequence gets the singular heading. None or several get the plural one.
    if (expectedTokenSequences.length == 1) {
      retval += JFResourceBundle.getString("Was_expecting") + ":" + eol + "    ";
    } else {
      retval += JFResourceBundle.getString("Was_expecting_one_of") + ":" + eol + "    ";
    }
    retval += expected;
    return retval;
  }

  /**
   * Used to convert raw characters to their escaped version
   * when these raw version cannot be used as part of an ASCII
   * string literal.
   */

  protected String add_escapes(String str) {
        StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++) {
          switch (str.charAt(i))
          {
             case 0 :
                continue;
             case '\b':
                retval.append("\\b");
                continue;
             case '\t':
                retval.append("\\t");
                continue;
             case '\n':
                retval.append("\\n");
                continue;
             case '\f':
                retval.append("\\f");
                continue;
             case '\r':
                retval.append("\\r");
                continue;
             case '\"':
                retval.append("\\\"");
                continue;
             case '\'':
                retval.append("\\\'");
                continue;
             case '\\':
                retval.append("\\\\");
                continue;
             default:
                if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                   String s = "0000" + Integer.toString(ch, 16);
                   retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                } else {
                   retval.append(ch);
                }
                continue;
          }
        }
        return retval.toString();
  }

}
