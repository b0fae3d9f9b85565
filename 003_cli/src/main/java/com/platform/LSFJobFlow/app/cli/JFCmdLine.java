package com.platform.LSFJobFlow.app.cli;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Parses command line arguments into flags, options with arguments and
 * plain parameters. Option letters can be combined in one argument.
 * Option values are kept as lists of strings.
 */
class JFCmdLine {
  private String[] m_params;
  private Hashtable m_optionList; // option key to list of values, no duplicate keys
  public class OptionItem {
    OptionItem(String optKey, String optVal) {
      m_optKey = optKey;
      m_optVal = optVal;
    }
    public String getOptKey() {
      return m_optKey;
    }
    public String getOptVal() {
      return m_optVal;
    }
    private String m_optKey;
    private String m_optVal;
  }
  private LinkedList<OptionItem> m_optOrderList = new LinkedList<OptionItem>(); // save the options the user passed in, in the original order, preserve duplicates

  /**
   * flags are letters without a value; opts are letters that take the following arguments in
   * order, so "-iu 5 x" gives i=5 and u=x. Options end at "--" or at the first argument not
   * starting with '-'. Every later argument, even "-x", becomes a parameter.
   */
  public JFCmdLine(String[] items,
                 String flags,
                 String opts)
            throws JFCmdLineException
  {
    Vector paramList = new Vector(1,1);
    m_optionList = new Hashtable(1, 1);
    boolean mayHaveOptions = true;
    for (int iSrc = 0; iSrc < items.length; iSrc++) {
      String curItem = items[iSrc];
      if (mayHaveOptions == false) {
        paramList.addElement(curItem);
        continue;
      }
      // A lone "-" is stored as a flag named "-".
      if (curItem.equalsIgnoreCase("-")) {
        setHasFlag("-");
      } else if (curItem.equalsIgnoreCase("--")) {
        // turn off all "may have options" logic so that "-c" behaves like "c" does
        mayHaveOptions = false;
        continue;
      } else if (isOptList(curItem)) {
        // This is an argument that contains one or
        // more options.
        int cParamsInArg = 0;
        for (int i = 1; i < curItem.length(); i++) {
          char flagLetter = curItem.charAt(i);
          if (flags.indexOf(flagLetter) >= 0) {
            setHasFlag(String.valueOf(flagLetter));
          } else if (opts.indexOf(flagLetter) >= 0) {
            cParamsInArg++;
            // The value index counts across this argument's letters, so the second value letter
            // reads items[iSrc + 2].
            String optVal = paramFor(items, iSrc, cParamsInArg);
            // A missing value, an empty value or one starting with '-' is rejected, so no option
            // value ever begins with a dash.
            if (optVal.equals("")) {
              throw new JFCmdLineException(
                JFCLIResourceBundle.getString("OptionRequireArgument") +
                ": -" + flagLetter);
            }
            setHasOption(String.valueOf(flagLetter), optVal);
          } else {
            throw new JFCmdLineException(
              JFCLIResourceBundle.getString("IllegalOption") +
              ": -" + flagLetter);
          }
        }
        // Skips the consumed values so they are not read as parameters.
        iSrc += cParamsInArg;
      } else {
        paramList.addElement(curItem);
        // "Anything not understood as an option means
        //  that there are no more options"
        mayHaveOptions = false;
      }
    }

    m_params = new String[paramList.size()];
    paramList.copyInto(m_params);
  }

  private String paramFor(String[] items,
                          int iArg,
                          int cArgs)
  {
    // Checks every argument up to the requested one, so an earlier dash argument also yields "".
    for (int iNewArg = iArg + 1; iNewArg <= iArg + cArgs; iNewArg++) {
      // If the requested option item was not supplied,
      // return a default value.
      if (iNewArg >= items.length) {
        return new String("");
      }
      // If the requested option item was supplied,
      // but this item (that is, one of the numbered arguments)
      // started with a dash, return a default value.
      if (isOptList(items[iNewArg])) {
        return new String("");
      }
    }
    return items[iArg + cArgs];
  }

  private synchronized void setHasFlag(String flag)
  {
    // A repeated flag resets its empty value list.
    m_optionList.put(flag, new LinkedList());
    m_optOrderList.add(new OptionItem(flag, "")); // preserve duplicates
  }

  private synchronized void setHasOption(String option,
                                         String value)
  {
    m_optOrderList.add(new OptionItem(option, value)); // preserve duplicates
    if (hasOption(option)) {
      ((LinkedList)m_optionList.get(option)).add(value);
    } else {
      LinkedList optionValueList = new LinkedList();
      optionValueList.add(value);
      m_optionList.put(option, optionValueList);
    }
  }

  private boolean isOptList(String arg) // starts with a dash
  {
    return (arg.length() > 0 && arg.charAt(0) == '-');
  }

  public boolean hasOption(String opt)
  {
    return m_optionList.containsKey(opt);
  }

  public String[] getOptions(String opt)
  {
    if (hasOption(opt) == false)
      return new String[0];

    LinkedList list = (LinkedList)m_optionList.get(opt);
    String options[] = new String[list.size()];
    list.toArray(options);
    return options;
  }
    
  public LinkedList<OptionItem> getOptionsByOrder()
  {
    // Returns the live list, not a copy.
    return m_optOrderList;
  }
    
  /**
   * Use only for options that take values. A flag's list is empty, and getLast() then throws
   * NoSuchElementException.
   */
  public String getOption(String opt)
  {
    if (hasOption(opt) == false) {
      return new String("");
    }
    // for duplicates only the last value is returned
    return (String)((LinkedList)m_optionList.get(opt)).getLast();
  }

  public String[] getParams()
  {
    return m_params;
  }

  //---------------------------
  // Some utility functions
  //---------------------------
  static public String alignString(String text, int width) {
    if (text == null) {
      text = "";
    }

    if (text.length() >= width) {
      return "*" + text.substring(text.length() - width + 2) + " ";
    } else {
      char[] fill = new char[width];
      Arrays.fill(fill, ' ');
      return (text + new String(fill)).substring(0, width - 1) + " ";
    }
  }
}
