package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFFlow;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The list of example flows shown by JFJobFlowExampleExplorer. The examples are the flow
 * definition files (*.xml) in &lt;JS_HOME&gt;/&lt;JS_VERSION&gt;/examples/flowdefs, in name
 * order; an example's name is its file name without ".xml", its description is the flow's
 * Description attribute. Index i always means the i-th name of the last getExampleNames call.
 */
public class JFExampleResourceBundle {

    static final String EXAMPLE_FILE_SUFFIX = ".xml";

    /** Names found by the last getExampleNames call, in index order. */
    private static Vector s_names = new Vector();

    private JFExampleResourceBundle() {
    }

    /**
     * Reads the example directory again and enumerates the example names in index order. No
     * directory (JS_HOME or JS_VERSION unset, or nothing there) gives no examples.
     */
    public static synchronized Enumeration getExampleNames() {
        Vector names = new Vector();
        File dir = getExampleDir();
        String[] files = (dir == null) ? null : dir.list();
        if (files != null) {
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                if (files[i].endsWith(EXAMPLE_FILE_SUFFIX)
                        && files[i].length() > EXAMPLE_FILE_SUFFIX.length()) {
                    names.add(files[i].substring(0,
                            files[i].length() - EXAMPLE_FILE_SUFFIX.length()));
                }
            }
        }
        s_names = names;
        return names.elements();
    }

    /** The text shown in the list for an example: its name. */
    public static String getTitleString(String name) {
        return name;
    }

    /** The file base name of the example at index, or null for an index out of range. */
    public static synchronized String getExampleName(int index) {
        if (index < 0 || index >= s_names.size()) {
            return null;
        }
        return (String) s_names.get(index);
    }

    /**
     * The Description attribute of the example flow at index; "" when the flow has none, null
     * when there is no such example or its file cannot be read as a flow.
     */
    public static String getDescriptionString(int index) {
        String name = getExampleName(index);
        File dir = getExampleDir();
        if (name == null || dir == null) {
            return null;
        }
        try {
            JFFlow flow = JFFlow.load(new File(dir, name + EXAMPLE_FILE_SUFFIX).getPath());
            String description = flow.getAttribute("Description");
            // The attribute holds the XML-escaped text, as in the runtime views.
            return (description == null) ? "" : JFUtility.decodeXML(description);
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
            return null;
        }
    }

    /** The same directory JFJobFlowExampleExplorer opens the chosen example from. */
    private static File getExampleDir() {
        String jsHome = System.getProperty("JS_HOME");
        String jsVersion = System.getProperty("JS_VERSION");
        if (jsHome == null || jsVersion == null) {
            return null;
        }
        return new File(jsHome + File.separator + jsVersion + File.separator
                + "examples" + File.separator + "flowdefs");
    }
}
