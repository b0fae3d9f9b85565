/*
 * The flow-definition commands are checked against the flows that CliTestBase seeds. Each test
 * that changes state uses a seeded flow of its own (held, rel, pub, gone, ver, ver2), so the tests
 * do not depend on one another's order on the shared server. After a change, JFListFlow is run
 * again to read back what the server now reports.
 */
package com.platform.LSFJobFlow.app.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Commands on flow definitions, each through its main against the stand-in. */
public class FlowCommandsTest extends CliTestBase {

    @Test
    public void submitEndsInTheLicenceRefusal() throws Exception {
        // flow.xml is the file in the work directory, which run uses as each command's working
        // directory. The expected end is status 1 with the full-licence refusal on standard error.
        Run r = run("JFSubmitFlow", "-H", "-m", "first", "flow.xml");
        assertEquals(r.toString(), 1, r.rc);
        assertTrue(r.toString(), r.err.contains("requires a full license"));
    }

    @Test
    public void submitAndRunEndsInTheLicenceRefusal() throws Exception {
        // JFRunFlow, given the variable A=1 with -v, ends in the same refusal.
        Run r = run("JFRunFlow", "-v", "A=1", "flow.xml");
        assertEquals(r.toString(), 1, r.rc);
        assertTrue(r.toString(), r.err.contains("requires a full license"));
    }

    @Test
    public void listLongShowsTheSeededFlow() throws Exception {
        // The long listing of demo must show its description under its name, default version 1.0,
        // no triggering events and the text All jobs complete.
        String out = ok("JFListFlow", "-l", "demo");
        assertTrue(out, out.contains("NAME: demo\n  -- two jobs and an approval"));
        assertTrue(out, out.contains("DEFAULT_VERSION: 1.0"));
        assertTrue(out, out.contains("Triggering events: \n    <None>\n"));
        assertTrue(out, out.contains("All jobs complete"));
    }

    @Test
    public void holdPutsTheFlowOnHold() throws Exception {
        assertEquals("Flow <" + s_user + ":held> is on hold.\n", ok("JFControlFlow", "-A", "hold", "held"));
        assertTrue(ok("JFListFlow", "held").contains("On hold"));
    }

    @Test
    public void releaseReleasesAHeldFlow() throws Exception {
        // rel is put on hold first, so that release has a held flow to act on.
        ok("JFControlFlow", "-A", "hold", "rel");
        assertEquals("Flow <" + s_user + ":rel> is released.\n", ok("JFControlFlow", "-A", "release", "rel"));
        assertTrue(ok("JFListFlow", "rel").contains("Released"));
    }

    @Test
    public void publishAndUnpublish() throws Exception {
        // Only the messages are checked here, not the listing.
        assertEquals("Flow <" + s_user + ":pub> is published.\n", ok("JFControlFlow", "-A", "publish", "pub"));
        assertEquals("Flow <" + s_user + ":pub> is unpublished.\n", ok("JFControlFlow", "-A", "unpublish", "pub"));
    }

    @Test
    public void removeDeletesTheFlow() throws Exception {
        // After the removal, listing gone exits with 1 and reports that the flow is not found.
        assertEquals("Flow <" + s_user + ":gone> is removed.\n", ok("JFRemoveFlow", "gone"));
        Run r = run("JFListFlow", "gone");
        assertEquals(1, r.rc);
        assertTrue(r.err, r.err.contains("<gone>: Flow not found."));
    }

    @Test
    public void setDefaultVersionShowsInTheVersionList() throws Exception {
        assertEquals("Default version of flow <" + s_user + ":ver> is set to <1.0>.\n",
            ok("JFSetDefaultVersion", "-v", "1.0", "ver"));
        String out = ok("JFListFlow", "-v", "ver");
        assertTrue(out, out.contains("DEFAULT_VERSION: 1.0\nLATEST_VERSION: 1.1"));
    }

    @Test
    public void triggerStartsAnInstanceOfTheAskedVersion() throws Exception {
        // -e chooses version 1.0 of ver2, which also has 1.1, and -v passes two variables
        // separated by a semicolon. The id is taken from the angle brackets of the output, and its
        // listing must show version 1.0 in use and the state Running.
        String out = ok("JFTriggerFlow", "-e", "1.0", "-v", "A=1;B=two", "ver2");
        assertTrue(out, out.matches("Flow <" + s_user + ":ver2> is triggered; instance ID <\\d+>.\n"));
        String id = out.replaceAll("(?s).*<(\\d+)>.*", "$1");
        String inst = ok("JFListInstance", id);
        assertTrue(inst, inst.contains("CURRENT_USED_VERSION: 1.0"));
        assertTrue(inst, inst.contains("\nRunning "));
    }
}
