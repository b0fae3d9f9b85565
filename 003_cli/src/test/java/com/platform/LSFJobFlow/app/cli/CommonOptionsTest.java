/*
 * Each test starts one command's main in a JVM of its own through run, then checks the exit status
 * and standard error. These tests cover the paths where a command reports a problem or shows help
 * or version text, rather than printing a result on standard output.
 */
package com.platform.LSFJobFlow.app.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.platform.LSFJobFlow.api.JFAdminManager;

/** What every command shares: -h, -V, option errors, and the checked errors of bad input. */
public class CommonOptionsTest extends CliTestBase {

    @Test
    public void helpPrintsTheUsageAndExitsOne() throws Exception {
        // -h prints the usage on standard error and exits with 1, not 0. That is why this test
        // uses run: ok would fail on that status.
        Run r = run("JFListFlow", "-h");
        assertEquals(1, r.rc);
        assertEquals(" Usage: jflows [-h] [-V] [-l] [-v] [-w] [-u user|all] [-s onhold|release] [flow_name ...]\n", r.err);
    }

    @Test
    public void versionPrintsTheProduct() throws Exception {
        Run r = run("JFListCalendar", "-V");
        assertEquals(0, r.rc);
        assertEquals(JFAdminManager.getProductName() + "\n" + JFAdminManager.getProductCopyright() + "\n", r.err);
    }

    @Test
    public void optionErrorsNameTheCommandInTheUsage() throws Exception {
        // Each call gives an option the command does not take, or gives -u without its value. Only
        // the usage line after the error is checked, and it must carry the launcher's command name
        // (jsetversion, jhold, jstop) rather than the class name.
        assertTrue(run("JFSetDefaultVersion", "-q", "ver").err.contains("\n Usage: jsetversion [-h]"));
        assertTrue(run("JFControlFlow", "-A", "hold", "-x", "demo").err.contains("\n Usage: jhold [-h]"));
        assertTrue(run("JFControlInstance", "-A", "stop", "-u").err.contains("\n Usage: jstop [-h]"));
    }

    @Test
    public void unknownFlowIsReported() throws Exception {
        // The error must name the flow qualified by the current user, as user:nosuch, together
        // with the not-found message.
        Run r = run("JFControlFlow", "-A", "hold", "nosuch");
        assertEquals(1, r.rc);
        assertTrue(r.err, r.err.contains(s_user + ":nosuch") && r.err.contains("Flow not found."));
    }

    @Test
    public void badInstanceIdIsReported() throws Exception {
        Run r = run("JFListInstance", "abc");
        assertEquals(1, r.rc);
        assertEquals("Invalid instance ID -- must be numeric.\n", r.err);
    }

    @Test
    public void missingRequiredOptionIsReported() throws Exception {
        // -i is required by JFAckManualJob. Without it, the missing option is named first, and the
        // usage of jack follows on the next line.
        Run r = run("JFAckManualJob", "approve");
        assertEquals(1, r.rc);
        assertTrue(r.err, r.err.startsWith(" Option required: -i\n Usage: jack "));
    }
}
