package com.platform.LSFJobFlow.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Checks user variables, given as a list "name=value;name=value" or as a
 * file of such lists, one or more variables a line. A name holds only
 * letters, digits and '_'. Blank lines of the file are skipped.
 */
public class JFUserVarFile {

    private String m_fileName = null;

    public JFUserVarFile() {
    }

    /**
     * @param fileName the path of the file of user variables
     */
    public void setUserVarFileName(String fileName) {
        m_fileName = fileName;
    }

    /**
     * Reads and checks the file of user variables.
     * @return the variables of all lines as one normalised list, or the
     *         error: FILE_NOTEXIST, NOT_FILE_ERR, NO_PERMISSION, LINE_FILE_ERR
     *         (with the line number and its invalid entries) or FILE_EMPTY
     */
    public JFUserVarCheckReslt checkUserVarFile() {
        JFUserVarCheckReslt result = new JFUserVarCheckReslt();
        File file = new File(m_fileName);
        if (!file.exists()) {
            result.setError(JFUserVarErr.FILE_NOTEXIST, 0, "");
            return result;
        }
        if (!file.isFile()) {
            result.setError(JFUserVarErr.NOT_FILE_ERR, 0, "");
            return result;
        }
        if (!file.canRead()) {
            result.setError(JFUserVarErr.NO_PERMISSION, 0, "");
            return result;
        }

        StringBuffer varList = new StringBuffer();
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try {
                String line;
                int lineNo = 0;
                while ((line = in.readLine()) != null) {
                    lineNo++;
                    if (line.trim().length() == 0)
                        continue;
                    JFUserVarCheckReslt lineResult = getCheckedVarList(line);
                    if (!lineResult.isFmtOK()) {
                        result.setError(JFUserVarErr.LINE_FILE_ERR, lineNo, lineResult.getErrVarList());
                        return result;
                    }
                    varList.append(lineResult.getVarStrList());
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            JFDebug.printStackTrace(e);
            result.setError(JFUserVarErr.NO_PERMISSION, 0, "");
            return result;
        }

        if (varList.length() == 0) {
            result.setError(JFUserVarErr.FILE_EMPTY, 0, "");
            return result;
        }
        result.setVarStrList(varList.toString());
        return result;
    }

    /**
     * Checks a list of user variables "name=value;name=value". Spaces around
     * names and values and empty entries are dropped.
     * @return the normalised list, every entry "name=value" followed by ';',
     *         or the error NAME_VAR_ERR with all invalid entries
     */
    public static JFUserVarCheckReslt getCheckedVarList(String varList) {
        JFUserVarCheckReslt result = new JFUserVarCheckReslt();
        StringBuffer goodList = new StringBuffer();
        StringBuffer badList = new StringBuffer();

        String[] entries = varList.split(";");
        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i].trim();
            if (entry.length() == 0)
                continue;
            int eq = entry.indexOf('=');
            String name = (eq < 0) ? entry : entry.substring(0, eq).trim();
            String normalised = (eq < 0) ? entry : name + "=" + entry.substring(eq + 1).trim();
            // the name must not be empty; JFCommon.checkEnvVars checks the rest
            if (eq < 0 || name.length() == 0 || !JFCommon.checkEnvVars(normalised)) {
                if (badList.length() > 0)
                    badList.append(';');
                badList.append(entry);
            } else {
                goodList.append(normalised).append(';');
            }
        }

        if (badList.length() > 0) {
            result.setError(JFUserVarErr.NAME_VAR_ERR, 0, badList.toString());
        } else {
            result.setVarStrList(goodList.toString());
        }
        return result;
    }
}
