/*
 * Checks JFCommon's variable helpers. These cover converting between Properties and the
 * "name=value;" list text in both directions, the rules for valid names and values, removing
 * "#{...}" references, and the non-ASCII check for environment variables.
 */
package com.platform.LSFJobFlow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

/**
 * The variable rules and variable-list forms of JFCommon that the CLI (jsetvar) and the
 * variable dialogs rest on.
 */
public class JFCommonVarTest {

    @Test
    public void varListFormsRoundTrip() {
        Properties vars = new Properties();
        vars.setProperty("B", "x=y");
        vars.setProperty("A", "1");

        // Entries come out sorted by name and joined by ';' with no trailing separator. "B=x=y"
        // shows that a value keeps its own '='.
        assertEquals("A=1;B=x=y", JFCommon.toVarList(vars));
        String edited = JFCommon.toVarList_withequal(vars);
        // The _withequal form ends every entry, including the last, with ';'.
        assertEquals("A=1;B=x=y;", edited);
        assertEquals(vars, JFCommon.fromVarList_withequal(edited));

        // entries without a name or without '=' are dropped; a missing last ';' is fine
        Properties read = JFCommon.fromVarList_withequal("A=1;bad;=2;C=");
        // "A=1" and "C=" are kept. "bad" (no '=') and "=2" (no name) are dropped.
        assertEquals(2, read.size());
        assertEquals("", read.getProperty("C"));
        assertEquals("", JFCommon.toVarList_withequal(new Properties()));
    }

    @Test
    public void nameValueAndBuiltInRules() {
        assertTrue(JFCommon.isValidVarName("A_1"));
        // A leading digit is accepted, but '-', a blank and non-ASCII letters are not.
        assertTrue(JFCommon.isValidVarName("9lives"));
        assertFalse(JFCommon.isValidVarName("A-1"));
        assertFalse(JFCommon.isValidVarName("a b"));
        assertFalse(JFCommon.isValidVarName("\u00e9t\u00e9"));
        assertFalse(JFCommon.isValidVarName(""));
        assertFalse(JFCommon.isValidVarName(null));

        assertTrue(JFCommon.isValidVarValue("a=b c \u00e9"));
        // A null value is valid; ';' is refused in a value.
        assertTrue(JFCommon.isValidVarValue(null));
        assertFalse(JFCommon.isValidVarValue("a;b"));

        assertTrue(JFCommon.isBuiltInVariableName("JS_FLOW_FULL_NAME"));
        // A name that merely contains "JS_" is not built in.
        assertFalse(JFCommon.isBuiltInVariableName("MY_JS_VAR"));
    }

    @Test
    public void removeUserVarCutsCompleteReferencesOnly() {
        // Each complete "#{...}" is cut out, leaving "PATH_" followed by "X".
        assertEquals("PATH_X", JFCommon.removeUserVar("PATH_#{a}X#{b}"));
        assertEquals("", JFCommon.removeUserVar("#{a}"));
        // An unclosed "#{" is left as it is.
        assertEquals("A#{x", JFCommon.removeUserVar("A#{x"));
        assertNull(JFCommon.removeUserVar(null));
    }

    @Test
    public void nonAsciiTextIsFoundAndRefusedInEnvironmentVariables() {
        assertTrue(JFCommon.containNonASCIIChar("A=caf\u00e9"));
        assertFalse(JFCommon.containNonASCIIChar("A=cafe"));
        // checkEnvVars returns false for non-ASCII text, the reverse of containNonASCIIChar.
        assertFalse(JFCommon.checkEnvVars("A=caf\u00e9"));
        assertTrue(JFCommon.checkEnvVars("A=cafe"));
    }
}
