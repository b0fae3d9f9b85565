/*
 * Checks how JFUserVarFile and JFUserVarFile.getCheckedVarList validate "name=value" variable
 * definitions, either read from a file or given as a semicolon-separated string, and what
 * JFUserVarCheckReslt reports back. A well-formed file gives a normalized list, each entry ending
 * in ";", which the string form can then extend. Bad string entries, a bad file line, and a
 * missing, blank or directory path each give a distinct JFUserVarErr.
 */
package com.platform.LSFJobFlow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JFUserVarFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes content to a file under the temporary root, or creates nothing when content is null,
     * then runs checkUserVarFile on that path.
     */
    private JFUserVarCheckReslt checkFile(String name, String content) throws IOException {
        File file = new File(tmp.getRoot(), name);
        // A null content leaves the path absent, which gives the missing-file case, or leaves an
        // existing folder untouched for the directory case.
        if (content != null) {
            FileWriter w = new FileWriter(file);
            w.write(content);
            w.close();
        }
        JFUserVarFile varFile = new JFUserVarFile();
        varFile.setUserVarFileName(file.getPath());
        return varFile.checkUserVarFile();
    }

    @Test
    public void fileOfVariablesGivesOneListThatTheCommandLineListExtends() throws IOException {
        // Traced: the blank line is skipped, the spaces around " B " and " two words " are
        // trimmed, ";" splits two entries on one line, and "#{x}" is kept as text.
        JFUserVarCheckReslt r = checkFile("vars", "A=1\n\n B = two words ;C_2=#{x}\n");
        assertTrue(r.isFmtOK());
        assertEquals("A=1;B=two words;C_2=#{x};", r.getVarStrList());

        // jtrigger appends the -v text to the file's list
        JFUserVarCheckReslt all = JFUserVarFile.getCheckedVarList(r.getVarStrList() + "D=4");
        assertTrue(all.isFmtOK());
        assertEquals("A=1;B=two words;C_2=#{x};D=4;", all.getVarStrList());
    }

    @Test
    public void badEntriesAreReported() throws IOException {
        // Only "A=1" is valid here. The three rejected entries come back in input order, joined by
        // ";".
        JFUserVarCheckReslt r = JFUserVarFile.getCheckedVarList("A=1;bad-name=2;=3;NOEQUALS");
        assertFalse(r.isFmtOK());
        assertEquals(JFUserVarErr.NAME_VAR_ERR, r.getErrType());
        assertEquals("bad-name=2;=3;NOEQUALS", r.getErrVarList());

        JFUserVarCheckReslt f = checkFile("badline", "A=1\nB C=2\n");
        assertFalse(f.isFmtOK());
        assertEquals(JFUserVarErr.LINE_FILE_ERR, f.getErrType());
        assertEquals(2, f.getErrLine());
        assertEquals("B C=2", f.getErrVarList());
    }

    @Test
    public void missingEmptyOrNonPlainFileIsReported() throws IOException {
        assertEquals(JFUserVarErr.FILE_NOTEXIST, checkFile("missing", null).getErrType());
        // A file holding only blank lines is reported as empty, not as missing.
        assertEquals(JFUserVarErr.FILE_EMPTY, checkFile("empty", "\n  \n").getErrType());
        // The folder exists before checkFile runs, so the null content writes nothing and the path
        // names a directory.
        tmp.newFolder("adir");
        assertEquals(JFUserVarErr.NOT_FILE_ERR, checkFile("adir", null).getErrType());
    }
}
