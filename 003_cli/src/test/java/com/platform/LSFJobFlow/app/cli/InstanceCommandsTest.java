/*
 * Each test triggers its own instance of demo through trigger, so the id it works on is not
 * touched by other tests. After a control command, the long listing JFListInstance id is searched
 * for the new state word, which must stand after a newline and before a space.
 */
package com.platform.LSFJobFlow.app.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Commands on flow instances, each through its main against the stand-in. */
public class InstanceCommandsTest extends CliTestBase {

    @Test
    public void listShowsTheInstanceShortAndLong() throws Exception {
        String id = trigger();
        String shortList = ok("JFListInstance", "-f", "demo", "-s", "running");
        // The short listing, filtered by flow and by state, must hold a row of id, owner,
        // user:demo and Running, separated by spaces. (?s) lets .* span the header and any other
        // running demo instances.
        assertTrue(shortList, shortList.matches("(?s).*\n" + id + " +" + s_user + " +" + s_user + ":demo +Running\n.*"));
        String longList = ok("JFListInstance", id);
        assertTrue(longList, longList.startsWith("FLOW_ID: " + id + "\n"));
        // jobRow finds the approve row in the long listing, and that row must show it as a manual
        // job.
        assertTrue(jobRow(id, "approve").contains("Manual job"));
    }

    @Test
    public void killEndsTheInstance() throws Exception {
        String id = trigger();
        assertEquals("Flow instance <" + id + "> is killed.\n", ok("JFControlInstance", "-A", "kill", id));
        assertTrue(ok("JFListInstance", id).contains("\nKilled "));
    }

    @Test
    public void stopSuspendsTheInstance() throws Exception {
        String id = trigger();
        // stop is reported as a suspension, and the listing then shows Suspended.
        assertEquals("Flow instance <" + id + "> is suspended.\n", ok("JFControlInstance", "-A", "stop", id));
        assertTrue(ok("JFListInstance", id).contains("\nSuspended "));
    }

    @Test
    public void resumeRunsASuspendedInstanceAgain() throws Exception {
        String id = trigger();
        // resume needs a suspended instance, so the instance is stopped first.
        ok("JFControlInstance", "-A", "stop", id);
        assertEquals("Flow instance <" + id + "> is resumed.\n", ok("JFControlInstance", "-A", "resume", id));
        assertTrue(ok("JFListInstance", id).contains("\nRunning "));
    }

    @Test
    public void rerunRestartsAKilledInstance() throws Exception {
        String id = trigger();
        // The instance is killed first, then rerun with the new variable C=3. The same id must be
        // Running again.
        ok("JFControlInstance", "-A", "kill", id);
        assertEquals("Flow instance <" + id + "> is rerun.\n", ok("JFRerunInstance", "-v", "C=3", id));
        assertTrue(ok("JFListInstance", id).contains("\nRunning "));
    }

    @Test
    public void anUnknownIdFirstPutsNoSeparatorBeforeTheFirstInstance() throws Exception {
        String id = trigger();
        // 999999 is taken as an unknown id. The command exits with 1 for it but still lists the
        // valid id, and its output must begin directly with FLOW_ID, with no separator line before
        // it.
        Run r = run("JFListInstance", "999999", id);
        assertEquals(r.toString(), 1, r.rc);
        assertTrue(r.toString(), r.out.startsWith("FLOW_ID: " + id + "\n"));
    }
}
