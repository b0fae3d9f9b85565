/*
 * The commands on single jobs of an instance, on alarms and on history are checked here. Each test
 * triggers its own demo instance, acts on job1, job2 or the manual job approve, and reads job
 * states back through jobRow from the long instance listing. The flow's dependencies drive the
 * cases: job2 waits for job1 to be done, and an alarm is tied to job1's exit.
 */
package com.platform.LSFJobFlow.app.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Commands on the jobs of an instance, alarms and history. */
public class JobCommandsTest extends CliTestBase {

    @Test
    public void listManualJobsShowsTheWaitingApproval() throws Exception {
        String id = trigger();
        // With -r yes, the regex has no trailing .* after the row, so the approve row with Yes
        // must be the last line of the output.
        String out = ok("JFListManualJobs", "-i", id, "-r", "yes");
        assertTrue(out, out.matches("(?s).*\n" + id + " +" + s_user + " +demo:approve +Yes\n"));
        // With -u all, the manual jobs of all users are listed, and approve still appears.
        out = ok("JFListManualJobs", "-u", "all", "-i", id);
        assertTrue(out, out.contains("demo:approve"));
    }

    @Test
    public void ackCompletesTheManualJob() throws Exception {
        String id = trigger();
        // -d gives a description and -e 0 an exit code. The message names the job as
        // id:user:approve, without the flow name.
        assertEquals("Manual job <" + id + ":" + s_user + ":approve> is acknowledged.\n",
            ok("JFAckManualJob", "-i", id, "-d", "looks good", "-e", "0", "approve"));
        assertTrue(jobRow(id, "approve").contains(" Done "));
        // Once approve is acknowledged, no manual job is left waiting, so listing them for the
        // instance exits with 1.
        assertEquals(1, run("JFListManualJobs", "-i", id).rc);
    }

    @Test
    public void completeJobLetsTheNextJobStart() throws Exception {
        String id = trigger();
        // Completing job1 satisfies job2's Done(job1) event, so job2 must then be Running.
        assertEquals("Job <job1> of flow instance <" + id + "> is set to complete.\n",
            ok("JFCompleteJob", "-i", id, "-j", "job1"));
        assertTrue(jobRow(id, "job1").contains(" Done "));
        assertTrue(jobRow(id, "job2").contains(" Running "));
    }

    @Test
    public void jobAdminCompleteMarksTheJobDone() throws Exception {
        String id = trigger();
        assertEquals("Job <" + id + ":" + s_user + ":job1> is set to done.\n", ok("JFJobAdmin", "-c", "-i", id, "job1"));
        assertTrue(jobRow(id, "job1").contains(" Done "));
    }

    @Test
    public void jobAdminHoldsReleasesKillsRunsAndListsVariables() throws Exception {
        // The variable A=1 is given at trigger so that -l has something to list. The options act
        // in this order: -p holds, -g releases, -k kills and -r runs again. job1 is killed before
        // -r, so the row must change from Killed to Running.
        String id = trigger("-v", "A=1");
        String job = id + ":" + s_user + ":";
        assertEquals("Job <" + job + "job2> is on hold.\n", ok("JFJobAdmin", "-p", "-i", id, "job2"));
        assertEquals("Job <" + job + "job2> is released.\n", ok("JFJobAdmin", "-g", "-i", id, "job2"));
        assertEquals("Job <" + job + "job1> is killed.\n", ok("JFJobAdmin", "-k", "-i", id, "job1"));
        assertTrue(jobRow(id, "job1").contains(" Killed "));
        assertEquals("Job <" + job + "job1> is scheduled to run.\n", ok("JFJobAdmin", "-r", "-i", id, "job1"));
        assertTrue(jobRow(id, "job1").contains(" Running "));
        String vars = ok("JFJobAdmin", "-l", "-i", id, "job1");
        // The variables come as a table under Local variables: a NAME VALUE header, a dashed line,
        // then A with 1.
        assertTrue(vars, vars.matches("(?s).*\\[Local variables\\] : \nNAME +VALUE\n-+\nA +1\n.*"));
    }

    @Test
    public void listAlarmsShowsTheAlarmOfAKilledJob() throws Exception {
        String id = trigger();
        // Killing job1 makes it exit, which matches the alarm's Exit(job1,>=,0) event. The alarm
        // mailme must then be listed as raised for that job.
        ok("JFJobAdmin", "-k", "-i", id, "job1");
        String out = ok("JFListAlarms", "-f", "demo", "-i", id);
        assertTrue(out, out.contains("Raised mailme"));
        assertTrue(out, out.contains("Job=" + id + ":" + s_user + ":demo:job1"));
    }

    @Test
    public void historyShowsWhatHappenedToTheInstance() throws Exception {
        String id = trigger("-v", "A=1");
        ok("JFControlInstance", "-A", "kill", id);
        // With -C Flow, the history of the instance must show the trigger with the variables it
        // was given, then the kill.
        String out = ok("JFGetHistory", "-C", "Flow", "-i", id);
        assertTrue(out, out.contains("Triggered " + s_user + ":demo:" + id));
        assertTrue(out, out.contains("Variables=A=1"));
        assertTrue(out, out.contains("Killed " + s_user + ":demo:" + id));
    }
}
