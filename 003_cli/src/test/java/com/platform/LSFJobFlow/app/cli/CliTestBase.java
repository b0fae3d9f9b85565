package com.platform.LSFJobFlow.app.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;

import standin.FlowServer;

/**
 * Shared fixture of the command tests: one flow server stand-in (stubs/) per test JVM, on a free
 * port, with a seed directory of flows and calendars made under target/. Every command ends with
 * System.exit, so each one runs through its main in a JVM of its own, with the system properties
 * the launcher bin/jf sets (JS_ENVDIR with a js.conf naming the stand-in's port, JS_SERVERDIR with
 * the eauth stand-in, the JAAS file of conf/).
 */
public abstract class CliTestBase {

    /** A flow: job1, job2 after job1, the manual job approve; an alarm when job1 exits. */
    private static final String FLOW_XML = """
        <?xml version="1.0" encoding="UTF-8"?>
        <JobFlowReq DTDVersion="3.0" MainEntry="@F@" Description="two jobs and an approval" Exclusive="No">
          <JobDef ExecutionType="lsf" Name="@F@:job1"><JobCmdLine Value="sleep 10"/></JobDef>
          <JobDef ExecutionType="lsf" Name="@F@:job2"><JobCmdLine Value="echo done"/></JobDef>
          <JobDef ExecutionType="manual" Name="@F@:approve"><Description Value="approve the run"/></JobDef>
          <JobFlowDef Name="@F@">
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="@F@:job1" PositionX="100" PositionY="50">
              <Exceptions><Exception Type="alarm"><Event GeneratorType="lsf" IsProxy="No">Exit(@F@:job1,>=,0)</Event><JobDef ExecutionType="alarm" Name="@F@:alarm1"><AlarmDef Value="mailme"/><Description Value="job1 failed"/></JobDef></Exception></Exceptions>
            </ActivityDef>
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="@F@:job2" PositionX="100" PositionY="150">
              <Events CombinationType="And"><Event GeneratorType="lsf" IsProxy="No">Done(@F@:job1)</Event></Events>
            </ActivityDef>
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="@F@:approve" PositionX="250" PositionY="50"/>
          </JobFlowDef>
        </JobFlowReq>
        """;

    /** Seeded calendars, owner|name|expression|description. */
    private static final String CALENDARS = """
        U|tomodify|RANGE(2020/1/1):month(1,*,1):1|old text
        U|todelete|RANGE(2020/1/1):month(1,*,1):2|
        U|paydays|RANGE(2020/1/1):month(1,*,1):1,15|
        U|weekend|RANGE(2020/1/1):week(1,*,1):SAT,SUN|
        U|workpaydays|paydays && ! weekend|
        Sys|syspaydays|RANGE(2020/1/1):month(1,*,1):1,15|
        Sys|sysweekend|RANGE(2020/1/1):week(1,*,1):SAT,SUN|
        Sys|sysworkpaydays|syspaydays && ! sysweekend|
        """;

    protected static String s_user;
    protected static File s_work;
    private static File s_conf;
    private static File s_root;
    private static FlowServer s_server;

    /** The command's exit status and what it printed. */
    protected static final class Run {
        final int rc;
        final String out;
        final String err;

        Run(int rc, String out, String err) {
            this.rc = rc;
            this.out = out;
            this.err = err;
        }

        @Override
        public String toString() {
            return "rc=" + rc + "\nstdout:\n" + out + "\nstderr:\n" + err;
        }
    }

    @BeforeClass
    public static synchronized void startServer() throws Exception {
        if (s_server != null) {
            return;
        }
        s_user = System.getProperty("user.name");
        File module = new File(System.getProperty("basedir", System.getProperty("user.dir"))).getAbsoluteFile();
        s_root = module.getParentFile();
        File base = new File(module, "target/cli-test");
        deleteTree(base);
        File flows = new File(base, "state/flows/" + s_user);
        flows.mkdirs();
        for (String name : new String[] {"demo", "held", "rel", "pub", "gone", "ver", "ver2"}) {
            write(new File(flows, name + ".xml"), FLOW_XML.replace("@F@", name));
        }
        write(new File(flows, "ver@1.1.xml"), FLOW_XML.replace("@F@", "ver"));
        write(new File(flows, "ver2@1.1.xml"), FLOW_XML.replace("@F@", "ver2"));
        write(new File(base, "state/calendars.txt"), CALENDARS.replace("U|", s_user + "|"));
        s_server = FlowServer.start(0, new File(base, "state"));
        s_conf = new File(base, "conf");
        write(new File(s_conf, "js.conf"), "JS_HOST=localhost\nJS_PORT=" + s_server.port() + "\n");
        s_work = new File(base, "work");
        s_work.mkdirs();
        write(new File(s_work, "flow.xml"), FLOW_XML.replace("@F@", "newflow"));
    }

    /** Runs the command class (its main) with args and waits for it to end. */
    protected static Run run(String commandClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-DJS_ENVDIR=" + s_conf.getPath(),
            "-DJS_SERVERDIR=" + new File(s_root, "stubs").getPath(),
            "-Djava.security.auth.login.config=" + new File(s_root, "conf/jaas.conf").getPath(),
            "com.platform.LSFJobFlow.app.cli." + commandClass));
        cmd.addAll(Arrays.asList(args));
        File out = File.createTempFile("out", ".txt", s_work);
        File err = File.createTempFile("err", ".txt", s_work);
        Process p = new ProcessBuilder(cmd).directory(s_work).redirectOutput(out).redirectError(err).start();
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError(commandClass + " did not end");
        }
        return new Run(p.exitValue(), read(out), read(err));
    }

    /** Runs a command that must succeed and returns its standard output. */
    protected static String ok(String commandClass, String... args) throws Exception {
        Run r = run(commandClass, args);
        assertEquals(r.toString(), 0, r.rc);
        return r.out;
    }

    /** Triggers the seeded flow demo and returns the new instance id. */
    protected static String trigger(String... options) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(options));
        args.add("demo");
        String out = ok("JFTriggerFlow", args.toArray(new String[0]));
        Matcher m = Pattern.compile("instance ID <(\\d+)>").matcher(out);
        assertTrue(out, m.find());
        return m.group(1);
    }

    /** The row of a work item in the long listing of an instance (jinstances id). */
    protected static String jobRow(String id, String job) throws Exception {
        for (String line : ok("JFListInstance", id).split("\n")) {
            if (line.startsWith(id + ":" + s_user + ":demo:" + job + " ")) {
                return line;
            }
        }
        throw new AssertionError("no row of " + job + " in instance " + id);
    }

    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
