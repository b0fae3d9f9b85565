/*
 * JFSetVar is checked in its scopes: global with -g, an instance with -i id, and one job of an
 * instance, set as job:NAME=value and listed by naming the job after -l. -l lists and -r removes.
 * Global variables live on the one shared server, so each test uses names that only it sets.
 */
package com.platform.LSFJobFlow.app.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Global and instance variables, through JFSetVar's main against the stand-in. */
public class VariableCommandsTest extends CliTestBase {

    @Test
    public void globalVariablesSetListAndRemove() throws Exception {
        assertEquals("Variables are set.\n", ok("JFSetVar", "-g", "G1=hello", "G2=x"));
        // (?s) lets the match span the header; G1 and G2 must appear on consecutive rows, each
        // name followed by its value.
        assertTrue(ok("JFSetVar", "-l").matches("(?s).*\nG1 +hello\nG2 +x\n.*"));
        assertEquals("Variables are removed.\n", ok("JFSetVar", "-r", "G2"));
        assertFalse(ok("JFSetVar", "-l").contains("G2"));
    }

    @Test
    public void instanceAndItemVariables() throws Exception {
        String id = trigger("-v", "A=1");
        // L1 is set on the instance and J on its job job1 in one call. The instance listing must
        // then show A from the trigger followed by L1, and the job listing must show J.
        assertEquals("Variables are set.\n", ok("JFSetVar", "-i", id, "L1=v1", "job1:J=9"));
        assertTrue(ok("JFSetVar", "-l", "-i", id).matches("(?s).*\nA +1\nL1 +v1\n.*"));
        assertTrue(ok("JFSetVar", "-l", "-i", id, "job1").matches("(?s).*\nJ +9\n.*"));
        assertEquals("Variables are removed.\n", ok("JFSetVar", "-r", "-i", id, "L1"));
        assertFalse(ok("JFSetVar", "-l", "-i", id).contains("L1"));
    }

    @Test
    public void builtInAndInvalidNamesAreRefused() throws Exception {
        // JFS_FLOW_ID is refused as a built-in variable, with the message on standard output,
        // while A-B breaks the name syntax and is reported on standard error. Both exit with 1.
        Run r = run("JFSetVar", "-g", "JS_FLOW_ID=3");
        assertEquals(1, r.rc);
        assertTrue(r.toString(), r.out.contains("<JS_FLOW_ID> is a built-in variable"));
        r = run("JFSetVar", "-g", "A-B=1");
        assertEquals(1, r.rc);
        assertTrue(r.toString(), r.err.contains("Invalid variable specification."));
    }

    @Test
    public void nameThatIsNoXmlNameIsRefusedByTheServer() throws Exception {
        // 1bad passes the command's syntax check but is refused as a variable definition, once the
        // name reaches the server.
        Run r = run("JFSetVar", "-g", "1bad=2");
        assertTrue(r.toString(), r.err.contains("Invalid variable definition."));
        // A listing must still succeed after the refusal.
        ok("JFSetVar", "-l");
        // The same name is refused when it is passed to a trigger, here as the second of two
        // variables.
        r = run("JFTriggerFlow", "-v", "A=1;1bad=2", "demo");
        assertTrue(r.toString(), r.err.contains("Invalid variable definition."));
        String id = trigger();
        ok("JFControlInstance", "-A", "kill", id);
        r = run("JFRerunInstance", "-v", "1bad=2", id);
        assertTrue(r.toString(), r.err.contains("Invalid variable definition."));
        // The instance's own listing must also still succeed after the refused rerun.
        ok("JFSetVar", "-l", "-i", id);
    }
}
