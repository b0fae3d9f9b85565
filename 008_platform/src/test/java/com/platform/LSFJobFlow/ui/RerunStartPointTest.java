/*
 * Starts a FlowServer on a temporary state directory holding one two-job flow, and puts a
 * recording relay on another loopback port in front of it. js.conf points the client library at
 * the relay, so every request the client sends is kept as text in s_requests before its reply is
 * passed back. The test triggers and kills an instance, sets a start point on job2 in its instance
 * diagram through JFFlowDiagramBean, reruns it and looks for that point in the JF_RerunInstance
 * request; a second rerun is then checked to have no start point. The server, the relay and the
 * system properties are all set up before JFConfigManager.init and login run.
 */
package com.platform.LSFJobFlow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFFlowDefinitionManager;
import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.api.JFFlowManager;
import com.platform.LSFJobFlow.api.JFLoginManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.login.Configuration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.FlowServer;

/**
 * A start point set on a job of an instance diagram (flow manager: Job ▸ Set as Start Point)
 * goes out with the rerun request of that instance. The requests are read on their way to the
 * flow server stand-in (stubs/).
 */
public class RerunStartPointTest {

    /**
     * job2 waits for Done(job1), so job2 is the second job of the instance and the one given the
     * start point.
     */
    private static final String FLOW_XML = """
        <?xml version="1.0" encoding="UTF-8"?>
        <JobFlowReq DTDVersion="3.0" MainEntry="twojobs" Exclusive="No">
          <JobDef ExecutionType="lsf" Name="twojobs:job1"><JobCmdLine Value="sleep 10"/></JobDef>
          <JobDef ExecutionType="lsf" Name="twojobs:job2"><JobCmdLine Value="echo done"/></JobDef>
          <JobFlowDef Name="twojobs">
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="twojobs:job1" PositionX="100" PositionY="50"/>
            <ActivityDef Name="" ImplementType="Job" ImplementRefer="twojobs:job2" PositionX="100" PositionY="150">
              <Events CombinationType="And"><Event GeneratorType="lsf" IsProxy="No">Done(twojobs:job1)</Event></Events>
            </ActivityDef>
          </JobFlowDef>
        </JobFlowReq>
        """;

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static FlowServer s_server;
    private static ServerSocket s_proxy;
    /** The requests the client sent, each as text. */
    private static final List<String> s_requests = Collections.synchronizedList(new ArrayList<String>());
    private static Configuration s_previousConfig;

    @BeforeClass
    public static void startServerAndLogin() throws Exception {
        String user = System.getProperty("user.name");
        File state = tmp.newFolder("state");
        // The flow is stored as flows/<current user>/twojobs.xml under the state directory passed
        // to FlowServer.start.
        File flows = new File(state, "flows/" + user);
        flows.mkdirs();
        Files.write(new File(flows, "twojobs.xml").toPath(), FLOW_XML.getBytes(StandardCharsets.UTF_8));
        // Port 0 takes any free port; the relay reads the real one through port().
        s_server = FlowServer.start(0, state);
        // Port 0 with a backlog of 50, bound to loopback only.
        s_proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread relay = new Thread(RerunStartPointTest::relay, "request-recorder");
        // A daemon thread, so the blocked accept does not keep the JVM alive.
        relay.setDaemon(true);
        relay.start();

        File conf = tmp.newFolder("conf");
        Files.write(new File(conf, "js.conf").toPath(),
            ("JS_HOST=localhost\nJS_PORT=" + s_proxy.getLocalPort() + "\n").getBytes(StandardCharsets.UTF_8));
        // The parent of the working directory is used to find stubs/ and conf/jaas.conf.
        File root = new File(System.getProperty("user.dir")).getParentFile();
        System.setProperty("JS_ENVDIR", conf.getPath());
        System.setProperty("JS_SERVERDIR", new File(root, "stubs").getPath());
        System.setProperty("java.security.auth.login.config", new File(root, "conf/jaas.conf").getPath());
        // Saved before the null reset below so stop() can reinstall it.
        s_previousConfig = Configuration.getConfiguration();
        Configuration.setConfiguration(null); // read the file named above

        // Runs only after the properties above are set.
        JFConfigManager.init();
        JFLoginManager.login(true);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Closing the listening socket makes accept throw, and the loop then sees isClosed and
        // ends.
        s_proxy.close();
        s_server.stop();
        Configuration.setConfiguration(s_previousConfig);
    }

    /** Passes each connection on to the stand-in and keeps what the client sent on it. */
    private static void relay() {
        // Handles one connection at a time: each is fully relayed and recorded before the next
        // accept.
        while (!s_proxy.isClosed()) {
            try (Socket client = s_proxy.accept();
                 Socket server = new Socket(InetAddress.getByName("127.0.0.1"), s_server.port())) {
                ByteArrayOutputStream sent = new ByteArrayOutputStream();
                // The request is copied upstream on its own thread while this thread blocks
                // reading the reply.
                Thread up = new Thread(() -> copy(client, server, sent));
                up.start();
                // the server replies once it has the whole request: keep that before the client
                // gets the reply and goes on
                byte[] reply = server.getInputStream().readAllBytes();
                // Locks on the same object as copy, so the recorded bytes are not read while a
                // chunk is being written.
                synchronized (sent) {
                    s_requests.add(sent.toString(StandardCharsets.UTF_8));
                }
                client.getOutputStream().write(reply);
                // Ending the client's input tells the client that the reply is complete.
                client.shutdownOutput();
                // Waits at most 5 seconds for the upstream copy to end before the sockets are
                // closed.
                up.join(5000);
            } catch (Exception e) {
                // closed by stop()
            }
        }
    }

    /**
     * Copies until read returns -1, recording each chunk under the lock before it is forwarded and
     * flushed.
     */
    private static void copy(Socket from, Socket to, ByteArrayOutputStream record) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                synchronized (record) {
                    record.write(buf, 0, n);
                }
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (Exception e) {
            // the other side closed the connection
        }
    }

    /**
     * Returns the first recorded rerun request, or "" when there is none, so the contains checks
     * fail instead of throwing.
     */
    private static String rerunRequest() {
        for (String request : s_requests) {
            if (request.contains("<JF_RerunInstance>")) {
                return request;
            }
        }
        return "";
    }

    @Test
    public void startPointSetOnTheDiagramReachesTheRerunRequest() throws Exception {
        long id = new JFFlowDefinitionManager().triggerFlow("twojobs");
        JFFlowManager fm = new JFFlowManager();
        // The instance is killed before its diagram is opened and rerun.
        fm.killInstance(id);
        JFFlowInstance inst = fm.getInstance(id);

        JFFlowDiagramBean bean = new JFFlowDiagramBean();
        bean.addActionListener(e -> { });
        bean.viewFlowInstance(inst);
        JobFlowShapeINF job2 = null;
        // Finds job2 by its short name; the last matching shape wins.
        for (Iterator it = bean.getCurrentFlowDiagram().getShapes(); it.hasNext(); ) {
            Object shape = it.next();
            if (shape instanceof JobShape && "job2".equals(((JobShape) shape).getName())) {
                job2 = (JobShape) shape;
            }
        }
        bean.selectShape(job2);
        JFFlowDiagramBean.ActionState state = bean.getActionState();
        // With job2 selected on an instance diagram, only Set is enabled, and
        // setStartingPoint4Rerun swaps this.
        assertTrue(state.isEnabled(JFFlowDiagramBean.ActionState.SET_START_POINT_ACTION));
        assertFalse(state.isEnabled(JFFlowDiagramBean.ActionState.UNSET_START_POINT_ACTION));

        bean.setStartingPoint4Rerun();
        assertFalse(state.isEnabled(JFFlowDiagramBean.ActionState.SET_START_POINT_ACTION));
        assertTrue(state.isEnabled(JFFlowDiagramBean.ActionState.UNSET_START_POINT_ACTION));
        fm.rerunInstance(id, "", true);

        String request = rerunRequest();
        String user = System.getProperty("user.name");
        assertTrue(request, request.contains("<fromStartPointsOnly>true</fromStartPointsOnly>"));
        // The start point is written as instance id, user, flow and job joined by ":", for example
        // "7:u:twojobs:job2" for id 7 and user u.
        assertTrue(request, request.contains("<startPoints>" + id + ":" + user + ":twojobs:job2</startPoints>"));
        // the rerun has used the point
        s_requests.clear();
        fm.killInstance(id);
        fm.rerunInstance(id, "", false);
        assertFalse(rerunRequest(), rerunRequest().contains("job2"));
        // Exactly one rerun request was sent after the clear, and it names no job2, so the first
        // rerun consumed the start point.
        assertEquals(1, s_requests.stream().filter(r -> r.contains("<JF_RerunInstance>")).count());
    }
}
