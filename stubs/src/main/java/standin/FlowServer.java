// Stand-in for the flow server host (stubs/): listens on 127.0.0.1 and speaks the wire protocol
// exactly as the client's HTTPcommBroker writes and reads it:
//   request:  "POST <service> HTTP/1.0\n" header lines ending in "\n", an empty line, then
//             Content-Length bytes of XML (non-ASCII as \\uXXXX) and one NUL byte;
//   reply:    "HTTP/1.0 200 OK\n" "JS-ServerIntVersion:<version>\n" then the compact XML reply,
//             and the connection is closed.
// A request whose JS-Credentials header is not the eauth stand-in's credential for the
// JS-UserName user is refused with "HTTP/1.0 401 ACCESS DENIED".
//
// Start:  java -cp stubs/target/classes standin.FlowServer <port> <stateDir>
//         java -cp stubs/target/classes standin.FlowServer <js.conf> <stateDir>   (port = JS_PORT)
// In tests: FlowServer s = FlowServer.start(0, stateDir); ... s.port() ... s.stop();
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class FlowServer {
    private final ServerSocket m_socket;
    private final Server m_server;
    private final Thread m_thread;

    private FlowServer(int port, File stateDir) throws Exception {
        m_server = new Server(stateDir);
        m_socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        m_thread = new Thread(this::serve, "standin-flow-server");
        m_thread.setDaemon(true);
    }

    /**
     * Loads the seed files of stateDir and listens on 127.0.0.1:port (0 = any free port).
     *
     * @param port the port, 0 for a free one (see {@link #port()})
     * @param stateDir the state directory: flows/&lt;owner&gt;/&lt;name&gt;[@1.N].xml,
     *        calendars.txt, variables.properties, batch.properties (all optional)
     * @return the running server
     * @throws Exception when a seed file cannot be read or the port is taken
     */
    public static FlowServer start(int port, File stateDir) throws Exception {
        FlowServer s = new FlowServer(port, stateDir);
        s.m_thread.start();
        return s;
    }

    public int port() {
        return m_socket.getLocalPort();
    }

    /** Stops listening; a request being answered is finished first. */
    public void stop() {
        try {
            m_socket.close();
        } catch (IOException e) {
            // already closed
        }
        try {
            m_thread.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void serve() {
        while (!m_socket.isClosed()) {
            try (Socket s = m_socket.accept()) {
                s.setSoTimeout(30000);
                handle(s);
            } catch (SocketException e) {
                // closed by stop()
            } catch (IOException e) {
                System.err.println("standin: " + e);
            }
            if (m_server.m_shutdown) {
                try {
                    m_socket.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }

    private void handle(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        Map<String, String> headers = new HashMap<>();
        String requestLine = null;
        for (String line; (line = readLine(in)) != null && !line.isEmpty();) {
            if (requestLine == null) {
                requestLine = line;
            } else if (line.indexOf(':') > 0) {
                headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
            }
        }
        OutputStream out = s.getOutputStream();
        if (requestLine == null || !requestLine.startsWith("POST ")) {
            reply(out, "400 BAD REQUEST", "");
            return;
        }
        int length;
        try {
            length = Integer.parseInt(headers.getOrDefault("content-length", "").trim());
        } catch (NumberFormatException e) {
            reply(out, "400 BAD REQUEST", "");
            return;
        }
        byte[] body = in.readNBytes(length);
        in.read(); // the NUL after the body
        String user = headers.get("js-username");
        if (user == null || !Eauth.valid(headers.get("js-credentials"), user)) {
            reply(out, "401 ACCESS DENIED", "");
            return;
        }
        reply(out, "200 OK", m_server.answer(new String(body, StandardCharsets.UTF_8), user));
    }

    private static void reply(OutputStream out, String status, String body) throws IOException {
        out.write(("HTTP/1.0 " + status + "\nJS-ServerIntVersion:" + Server.VERSION + "\n" + body).getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** One header line; LF ends it (a CR before it is dropped); null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n';) {
            if (c < 0) {
                return b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    /** The eauth stand-in's credential: "standin-eauth:&lt;user&gt;:&lt;uid&gt;". */
    static final class Eauth {
        private Eauth() {
        }

        static boolean valid(String credential, String user) {
            return credential != null && credential.matches("standin-eauth:" + java.util.regex.Pattern.quote(user) + ":[0-9]+");
        }
    }

    /** Usage: FlowServer &lt;port | js.conf&gt; &lt;stateDir&gt; */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: FlowServer <port | js.conf> <stateDir>");
            System.exit(2);
        }
        int port;
        if (args[0].matches("[0-9]+")) {
            port = Integer.parseInt(args[0]);
        } else {
            Properties conf = new Properties();
            try (InputStream in = new FileInputStream(args[0])) {
                conf.load(in);
            }
            port = Integer.parseInt(conf.getProperty("JS_PORT", "1966").replace("\"", "").trim());
        }
        FlowServer s = start(port, new File(args[1]));
        System.out.println("flow server stand-in (version " + Server.VERSION + ") on 127.0.0.1:" + s.port() + ", state "
                + new File(args[1]).getAbsolutePath() + ", " + s.m_server.m_flows.m_flows.size() + " flow(s)");
        s.m_thread.join();
    }
}
