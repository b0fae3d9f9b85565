// Stand-in for the flow server (stubs/): its state and every remote method the client sends
// (those of the api managers, old and new). A request is the
// method's root element with one child per parameter; each handler returns the "return" code and
// writes the other reply children. Licence rule: every flow submission is answered with code 10
// (SCHED_ERR_NOT_SAS_FLOW); flows reach the stand-in only through its seed directory.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Server {
    /** Reported in every reply; above every version gate of the client (5.5 … 8.0, 9.107, not 9.12). */
    static final String VERSION = "9.2";

    /** The answer to every flow submission: the flow needs the full licence. */
    static final int SCHED_ERR_NOT_SAS_FLOW = 10;

    static final int SCHED_ERR_FLOW_NOT_FOUND = 1;
    static final int SCHED_ERR_EXCEPTION = 6;
    static final int SCHED_ERR_PERMISSION_DENIED = 7;
    static final int SCHED_ERR_PROXY_EXISTS = 4002;
    static final int COMP_DEP_FLOW_ONHOLD = 2037;
    static final int IMGR_ERR_NOT_FOUND = 8004;
    static final int IMGR_ERR_FILTER_SYNTAX = 8001;
    static final int IMGR_ERR_NOT_IMPLEMENTED = 8007;
    static final int ENGINE_ERR_PERMISSION_DENIED = 2013;
    static final int PERMISSION_DENIED = 7;
    static final int INVALID_HOST_NAME = 33;
    static final int INVALID_QUEUE_NAME = 34;
    static final int INVALID_APP_PROFILE_NAME = 47;
    static final int INVALID_SERVICE_CLASS_NAME = 49;
    static final int VAR_NOT_FOUND = 50;
    static final int INVALID_VAR_DEFINITION = 51;
    static final int JFERROR_INST_FINISHED = 8009;
    static final int JOB_PERMISSION_DENIED = 100;
    static final int JOB_FLOW_NOT_FOUND = 108;
    static final int JOB_NOT_FOUND = 2025;
    static final int MANUAL_INSTANCE_NOT_FOUND = 1;
    static final int MANUAL_JOB_NOT_FOUND = 2;
    static final int MANUAL_PERMISSION_DENIED = 4;
    static final int MANUAL_INSTANCE_SUSPENDED = 5;
    static final int MANUAL_JOB_NOT_RUNNING = 6;
    static final int CAL_PERMISSION_DENIED = 101;
    static final int CAL_NOT_FOUND = 102;
    static final int CAL_INVALID_EXPRESSION = 104;
    static final int CAL_USED = 106;
    static final int CALUI_INVALID_ARGUMENT = 200;

    /** One request: its root element (named after the method) and the user who sent it. */
    static final class Req {
        final Element root;
        final String user;

        Req(Element root, String user) {
            this.root = root;
            this.user = user;
        }

        String str(String name) {
            return Xml.text(root, name);
        }

        long lng(String name) {
            String v = str(name);
            return v == null ? -1 : Long.parseLong(v.trim());
        }

        boolean bool(String name) {
            return "true".equalsIgnoreCase(str(name));
        }

        Element el(String name) {
            return Xml.child(root, name);
        }
    }

    interface Handler {
        int handle(Req r, Xml.Out o) throws Exception;
    }

    final File m_stateDir;
    final Properties m_conf = new Properties();
    final Flows m_flows = new Flows();
    final History m_history = new History();
    final Calendars m_cals = new Calendars();
    final Properties m_globals = new Properties();
    final Properties m_debug = new Properties();
    final Map<String, String[]> m_alarms = new TreeMap<>();
    final Runs m_runs = new Runs(m_history, name -> m_alarms.get(name), m_flows::get);
    final Map<String, Handler> m_handlers = new HashMap<>();
    final long m_started = System.currentTimeMillis();
    /** Set by JF_Shutdown; the listener stops after the reply. */
    volatile boolean m_shutdown;

    Server(File stateDir) throws Exception {
        m_stateDir = stateDir;
        try (InputStream in = Server.class.getResourceAsStream("batch.properties")) {
            m_conf.load(in);
        }
        File own = new File(stateDir, "batch.properties");
        if (own.isFile()) {
            try (InputStream in = new FileInputStream(own)) {
                m_conf.load(in);
            }
        }
        if (m_conf.getProperty("admins", "").trim().isEmpty()) {
            m_conf.setProperty("admins", System.getProperty("user.name"));
        }
        loadAlarms();
        m_flows.load(new File(stateDir, "flows"));
        for (Flows.FlowDef d : m_flows.m_flows.values()) {
            for (Flows.Version v : d.versions) {
                m_history.add("FLOWDEF", d.owner, "", d.full(), "Loaded", "Version=" + v.version, "Comments=" + v.comments).flow = d.full();
            }
        }
        m_cals.load(new File(stateDir, "calendars.txt"));
        File vars = new File(stateDir, "variables.properties");
        if (vars.isFile()) {
            try (InputStream in = new FileInputStream(vars)) {
                m_globals.load(in);
            }
        }
        register();
    }

    private void loadAlarms() {
        m_alarms.clear();
        for (String k : m_conf.stringPropertyNames()) {
            if (k.startsWith("alarm.")) {
                m_alarms.put(k.substring(6), (m_conf.getProperty(k) + "||").split("\\|", -1));
            }
        }
    }

    /** Answers one request body; the result is the reply body (a compact XML document). */
    synchronized String answer(String body, String user) {
        String method = "unknown";
        Xml.Out o = new Xml.Out();
        int rc;
        try {
            Element root = Xml.parse(unescape(body)).getDocumentElement();
            method = root.getTagName();
            Handler h = method.startsWith("JF_Submit") ? m_handlers.get("JF_SubmitFlow") : m_handlers.get(method);
            rc = h == null ? IMGR_ERR_NOT_IMPLEMENTED : h.handle(new Req(root, user), o);
        } catch (Exception e) {
            System.err.println("standin: " + method + ": " + e);
            o = new Xml.Out();
            rc = method.startsWith("JF_GetDaysFromExpr") ? CALUI_INVALID_ARGUMENT : SCHED_ERR_EXCEPTION;
        }
        return "<" + method + "Response><return>" + rc + "</return>" + o + "</" + method + "Response>";
    }

    /** Turns the client's \\uXXXX escapes back into characters. */
    static String unescape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (s.startsWith("\\u", i) && i + 6 <= s.length() && s.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                b.append(s.charAt(i));
            }
        }
        return b.toString();
    }

    boolean isAdmin(String user) {
        return Arrays.asList(m_conf.getProperty("admins").trim().split("[\\s,]+")).contains(user);
    }

    private boolean mayControl(String user, Flows.FlowDef d) {
        return isAdmin(user) || d.owner.equals(user);
    }

    private boolean mayControl(String user, Runs.Instance inst) {
        return isAdmin(user) || inst.def.owner.equals(user) || inst.user.equals(user);
    }

    private String[] words(String key) {
        String v = m_conf.getProperty(key, "").trim();
        return v.isEmpty() ? new String[0] : v.split("\\s+");
    }

    // ------------------------------------------------------------------------ variables

    /** Parses "a=1;b=2"; null when an entry is not name=value. */
    static Properties parseVars(String list) {
        Properties p = new Properties();
        if (list == null) {
            return p;
        }
        for (String e : list.split(";")) {
            if (e.trim().isEmpty()) {
                continue;
            }
            int eq = e.indexOf('=');
            if (eq <= 0 || e.substring(0, eq).trim().isEmpty()) {
                return null;
            }
            p.setProperty(e.substring(0, eq).trim(), e.substring(eq + 1));
        }
        return p;
    }

    /** Whether each name is an XML name: the variable listings write each name as an element. */
    static boolean xmlNames(Properties vars) {
        return vars.stringPropertyNames().stream().allMatch(k -> k.matches("[A-Za-z_][\\w.-]*"));
    }

    static String toVarList(Properties p) {
        StringBuilder b = new StringBuilder();
        for (String k : new TreeMap<>(toMap(p)).keySet()) {
            b.append(b.length() == 0 ? "" : ";").append(k).append('=').append(p.getProperty(k));
        }
        return b.toString();
    }

    private static Map<String, String> toMap(Properties p) {
        Map<String, String> m = new HashMap<>();
        for (String k : p.stringPropertyNames()) {
            m.put(k, p.getProperty(k));
        }
        return m;
    }

    /** The variables a scope names: "" global, "id" an instance, "id:item" a work item; null if none. */
    private Properties scope(String scope, int[] rc, String user, boolean write) {
        if (scope == null || scope.isEmpty()) {
            if (write && !isAdmin(user)) {
                rc[0] = PERMISSION_DENIED;
                return null;
            }
            return m_globals;
        }
        int colon = scope.indexOf(':');
        Runs.Instance inst;
        try {
            inst = m_runs.get(Long.parseLong(colon < 0 ? scope : scope.substring(0, colon)));
        } catch (NumberFormatException e) {
            inst = null;
        }
        if (inst == null) {
            rc[0] = IMGR_ERR_NOT_FOUND;
            return null;
        }
        if (write && !mayControl(user, inst)) {
            rc[0] = PERMISSION_DENIED;
            return null;
        }
        if (write && inst.finished()) {
            rc[0] = JFERROR_INST_FINISHED;
            return null;
        }
        if (colon < 0) {
            return inst.vars;
        }
        Runs.Item it = m_runs.find(inst, scope.substring(colon + 1));
        if (it == null) {
            rc[0] = IMGR_ERR_NOT_FOUND;
            return null;
        }
        return it.vars;
    }

    private int setVars(Req r, String scope, String list) {
        int[] rc = {0};
        Properties target = scope(scope, rc, r.user, true);
        Properties vars = parseVars(list);
        if (target == null) {
            return rc[0];
        }
        if (vars == null || vars.isEmpty() || !xmlNames(vars)) {
            return INVALID_VAR_DEFINITION;
        }
        target.putAll(vars);
        m_history.add("VARIABLE", r.user, r.user, scope.isEmpty() ? "global" : scope, "Set", "Variables=" + toVarList(vars));
        return 0;
    }

    // ------------------------------------------------------------------------ replies

    private static int flowState(int s) {
        switch (s) {
        case Runs.WAITING: return 0;
        case Runs.RUNNING: return 1;
        case Runs.DONE: return 2;
        case Runs.EXIT: return 3;
        case Runs.KILLED: return 4;
        case Runs.RUNNING_SUSP: return 5;
        case Runs.WAITING_SUSP: return 6;
        default: return 0;
        }
    }

    private static void version(Xml.Out o, String tag, Flows.Version v) {
        o.open(tag).tag("version", v.version).open("submissionTime").tag("time", Xml.Out.time(v.time)).close("submissionTime")
                .opt("comments", v.comments).close(tag);
    }

    /** A flow instance or a subflow of one (api JFFlowInstance.fromXML; flowDefinition first). */
    private void flowInstance(Xml.Out o, String tag, Runs.Instance inst, Runs.Item flow) {
        Element def = inst.req;
        if (flow != inst.top) {
            def = (Element) def.cloneNode(true);
            def.setAttribute("MainEntry", flow.full);
        }
        o.open(tag).open("flowDefinition").node(def).close("flowDefinition");
        o.tag("owner", inst.user).tag("currentlyUsedVersion", inst.version.version);
        version(o, "flowVersion", inst.version);
        o.tag("id", inst.id).tag("name", flow == inst.top ? inst.name() : inst.id + ":" + flow.full)
                .tag("state", flowState(flow.state)).tag("statusCode", flow.status)
                .nestedTime("startTime", flow.start).nestedTime("finishTime", flow.finish);
        List<Runs.Item> jobs = new ArrayList<>();
        List<Runs.Item> arrays = new ArrayList<>();
        List<Runs.Item> subs = new ArrayList<>();
        List<Runs.Item> flowArrays = new ArrayList<>();
        for (Runs.Item it : flow.items) {
            (it.kind.equals("jobarray") ? arrays : it.kind.equals("subflow") ? subs : it.kind.equals("flowarray") ? flowArrays : jobs)
                    .add(it);
        }
        if (!jobs.isEmpty()) {
            o.open("jobInstances");
            for (Runs.Item it : jobs) {
                jobInstance(o, "j", inst, it);
            }
            o.close("jobInstances");
        }
        if (!arrays.isEmpty()) {
            o.open("jobArrayInstances");
            for (Runs.Item it : arrays) {
                o.open("a");
                jobInstance(o, "jobInstance", inst, it);
                o.open("states");
                for (int i : it.indices()) {
                    o.open("s").tag("id", i).tag("state", it.state).close("s");
                }
                o.close("states").open("jobIds");
                for (int i : it.indices()) {
                    o.tag("j", elementId(it, i));
                }
                o.close("jobIds").opt("indexList", it.indexList).close("a");
            }
            o.close("jobArrayInstances");
        }
        if (!subs.isEmpty()) {
            o.open("subFlowInstances");
            for (Runs.Item it : subs) {
                flowInstance(o, "f", inst, it);
            }
            o.close("subFlowInstances");
        }
        if (!flowArrays.isEmpty()) {
            o.open("flowArrayInstances");
            for (Runs.Item it : flowArrays) {
                Element fd = (Element) inst.req.cloneNode(true);
                fd.setAttribute("MainEntry", it.full);
                o.open("fa").open("flowDefinition").node(fd).close("flowDefinition").tag("name", inst.id + ":" + it.full)
                        .tag("state", flowState(it.state)).tag("statusCode", it.status)
                        .nestedTime("startTime", it.start).nestedTime("finishTime", it.finish)
                        .tag("firstElement", it.first).tag("lastElement", it.last).open("elements");
                for (int i : it.indices()) {
                    o.open("el").tag("index", i).tag("state", flowState(it.state)).tag("statusCode", it.status);
                    if (it.start > 0) {
                        o.tag("startTime", Xml.Out.time(it.start));
                    }
                    if (it.finish > 0) {
                        o.tag("finishTime", Xml.Out.time(it.finish));
                    }
                    o.close("el");
                }
                o.close("elements");
                events(o, it);
                o.close("fa");
            }
            o.close("flowArrayInstances");
        }
        Properties vars = flow == inst.top ? inst.vars : flow.vars;
        if (!vars.isEmpty()) {
            o.open("variables");
            for (String k : new TreeMap<>(toMap(vars)).keySet()) {
                o.empty("item", "varName", k, "varValue", vars.getProperty(k));
            }
            o.close("variables");
        }
        if (flow != inst.top) {
            events(o, flow);
        }
        o.close(tag);
    }

    private static long elementId(Runs.Item it, int index) {
        return it.id * 10000 + index;
    }

    private void jobInstance(Xml.Out o, String tag, Runs.Instance inst, Runs.Item it) {
        o.open(tag).tag("id", it.id).tag("name", inst.id + ":" + it.full)
                .tag("jobDefinitionName", it.rel.substring(it.rel.lastIndexOf(':') + 1)).tag("state", it.state)
                .tag("statusCode", it.status).nestedTime("startTime", it.start).nestedTime("finishTime", it.finish)
                .opt("completionDescription", it.desc).tag("owner", inst.user).tag("pending", false).tag("onHold", it.held);
        events(o, it);
        o.close(tag);
    }

    /** The dependencies of a work item that have happened, with their time. */
    private void events(Xml.Out o, Runs.Item it) {
        List<Element> evs = Xml.children(it.events, "Event");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < evs.size(); i++) {
            long t = m_runs.occurredAt(it, i, evs.get(i));
            if (t != 0) {
                Xml.Out e = new Xml.Out();
                e.open("e").node(evs.get(i)).open("time").tag("time", Xml.Out.time(t)).close("time");
                if (it.manual.containsKey(i)) {
                    e.tag("CompletedManually", "Yes");
                }
                b.append(e.close("e"));
            }
        }
        if (b.length() > 0) {
            o.open("events").b.append(b);
            o.close("events");
        }
    }

    private void pseudoFlow(Xml.Out o, Flows.FlowDef d) {
        o.open("f").tag("flowDefName", d.full()).tag("state", d.released);
        Element main = mainFlowDef(d.current());
        Element events = Xml.child(main, "Events");
        if (events != null && !Xml.children(events, "Event").isEmpty()) {
            o.node(events);
        }
        o.tag("published", d.published).close("f");
    }

    private static Element mainFlowDef(Flows.Version v) {
        for (Element e : Xml.children(v.req, "JobFlowDef")) {
            if (e.getAttribute("Name").equals(v.req.getAttribute("MainEntry"))) {
                return e;
            }
        }
        return null;
    }

    private static String hostName() {
        try {
            return InetAddress.getLocalHost().getCanonicalHostName();
        } catch (IOException e) {
            return "localhost";
        }
    }

    /** This machine as the only batch host (as the api's JFHost reads it). */
    private static void host(Xml.Out o) {
        long mem = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize();
        long tmp = new File(System.getProperty("java.io.tmpdir")).getUsableSpace();
        o.open("host").tag("hostName", hostName()).tag("hostModel", System.getProperty("os.arch").toUpperCase())
                .tag("hostType", System.getProperty("os.name").toUpperCase()).tag("hostStatus", "ok").tag("isServer", true)
                .tag("cpuFactor", "1.0").tag("ncpus", Runtime.getRuntime().availableProcessors()).tag("maxMem", (mem >> 20) + "M")
                .tag("maxTmp", (tmp >> 20) + "M").tag("resources", "()").tag("rexPri", 0).tag("dispatchWindows", "-").close("host");
    }

    private static boolean isThisHost(String h) {
        String full = hostName();
        return h != null && (h.equalsIgnoreCase(full) || h.equalsIgnoreCase(full.split("\\.")[0]) || h.equals("localhost"));
    }

    private int info(Req r, Xml.Out o, String listKey, String prefix, String param, String out, int unknown) {
        String name = r.str(param);
        if (name == null || !Arrays.asList(words(listKey)).contains(name)) {
            return unknown;
        }
        o.tag(out, m_conf.getProperty(prefix + name, name));
        return 0;
    }

    private static void errors(Xml.Out o, int code, String message) {
        o.open("errormessages").open("e").tag("code", code).tag("message", message).close("e").close("errormessages");
    }

    // ------------------------------------------------------------------------ work items by name

    /** The instance an "id:..." name belongs to. */
    private Runs.Instance instanceOf(String name) {
        if (name == null || name.indexOf(':') <= 0) {
            return null;
        }
        try {
            return m_runs.get(Long.parseLong(name.substring(0, name.indexOf(':'))));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    interface JobOp {
        int apply(Runs.Instance inst, Runs.Item it);
    }

    /** A job operation on the item JobName (or param) names; array: must be a job array (null: any). */
    private int jobOp(Req r, String param, Boolean array, JobOp op) {
        String name = r.str(param);
        Runs.Instance inst = instanceOf(name);
        if (inst == null) {
            return JOB_FLOW_NOT_FOUND;
        }
        Runs.Item it = m_runs.find(inst, name);
        if (it == null || (array != null && array != it.kind.equals("jobarray"))) {
            return JOB_NOT_FOUND;
        }
        if (!mayControl(r.user, inst)) {
            return JOB_PERMISSION_DENIED;
        }
        return op.apply(inst, it);
    }

    private int varsInfo(Req r, Xml.Out o, boolean array) {
        return jobOp(r, "JobName", array, (inst, it) -> {
            Properties usr = new Properties();
            usr.putAll(inst.vars);
            for (Runs.Item p = it; p != null; p = p.parent) {
                for (String k : p.vars.stringPropertyNames()) {
                    usr.putIfAbsent(k, p.vars.getProperty(k));
                }
            }
            Properties env = new Properties();
            String flowEnv = inst.version.req.getAttribute("FlowEnvVars");
            String jobEnv = it.attr("JobEnvVars");
            for (String list : new String[] {flowEnv, jobEnv}) {
                Properties p = parseVars(list == null ? "" : list.replace("<newline>", ";"));
                if (p != null) {
                    env.putAll(p);
                }
            }
            o.open("varsInfo");
            for (int i : array ? it.indices() : List.of(-1)) {
                o.b.append("<job id=\"").append(array ? elementId(it, i) : it.id).append("\">");
                for (String[] part : new String[][] {{"usrVarsInfo"}, {"envVarsInfo"}}) {
                    Properties p = part[0].equals("usrVarsInfo") ? usr : env;
                    o.open(part[0]);
                    for (String k : new TreeMap<>(toMap(p)).keySet()) {
                        o.empty("item", "varName", k, "varValue", p.getProperty(k));
                    }
                    o.close(part[0]);
                }
                o.close("job");
            }
            o.close("varsInfo");
            return 0;
        });
    }

    // ------------------------------------------------------------------------ flows

    private int flowOp(Req r, boolean control, java.util.function.ToIntFunction<Flows.FlowDef> op) {
        Flows.FlowDef d = m_flows.get(r.str("flowName"));
        if (d == null) {
            return SCHED_ERR_FLOW_NOT_FOUND;
        }
        if (control && !mayControl(r.user, d)) {
            return SCHED_ERR_PERMISSION_DENIED;
        }
        return op.applyAsInt(d);
    }

    private boolean active(Flows.FlowDef d) {
        for (Runs.Instance i : m_runs.m_instances.values()) {
            if (i.def == d && !i.finished()) {
                return true;
            }
        }
        return false;
    }

    /** Proxy events in other flows that wait for work of this flow: {instance or -1, flow, item, event}. */
    private List<Object[]> proxies(String source) {
        List<Object[]> out = new ArrayList<>();
        for (Runs.Instance inst : m_runs.m_instances.values()) {
            if (inst.finished()) {
                continue;
            }
            Runs.forAll(inst.top, it -> {
                for (Element ev : Xml.children(it.events, "Event")) {
                    if ("Yes".equalsIgnoreCase(ev.getAttribute("IsProxy")) && (source == null || proxyRefers(ev, source))) {
                        out.add(new Object[] {inst, it, ev});
                    }
                }
            });
        }
        return out;
    }

    private static boolean proxyRefers(Element ev, String source) {
        String ref = proxyRef(ev);
        return ref.equals(source) || ref.startsWith(source + ":");
    }

    /** The work item a proxy event waits for: the name inside "Done(owner:flow:job)". */
    private static String proxyRef(Element ev) {
        String def = ev.getTextContent();
        int open = def.indexOf('(');
        return open < 0 ? def.trim() : def.substring(open + 1).replaceAll("[,)].*", "").trim();
    }

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    // ------------------------------------------------------------------------ the methods

    private void on(String method, Handler h) {
        m_handlers.put(method, h);
    }

    private void register() {
        // JFAccessService
        on("JF_IsJFAdmin", (r, o) -> isAdmin(r.user) ? 0 : PERMISSION_DENIED);
        on("JF_IsRootJFAdmin", (r, o) -> isAdmin(r.user) ? 0 : PERMISSION_DENIED);
        on("JF_Null", (r, o) -> 0);
        on("JF_GetLSFUserDomain", (r, o) -> {
            o.tag("LSF_USER_DOMAIN", m_conf.getProperty("userDomain", "")).tag("SERVER_TYPE",
                    System.getProperty("os.name").toUpperCase().startsWith("WIN") ? "WIN32" : System.getProperty("os.name").toUpperCase());
            return 0;
        });
        on("JF_IsGroupAdmin", (r, o) -> groups(r.user).isEmpty() ? PERMISSION_DENIED : 0);
        on("JF_IsGroupAdminFor", (r, o) -> {
            for (String[] g : groups(r.user)) {
                if (Arrays.asList(g[2].trim().split("\\s+")).contains(r.str("userName"))) {
                    return 0;
                }
            }
            return PERMISSION_DENIED;
        });
        on("JF_GetUserGroups", (r, o) -> {
            o.open("userGroups");
            for (String[] g : groups(r.user)) {
                o.open("group").opt("defaultFlowOwner", g[1].trim()).open("members");
                for (String m : g[2].trim().split("\\s+")) {
                    o.opt("m", m);
                }
                o.close("members").close("group");
            }
            o.close("userGroups");
            return 0;
        });
        on("JF_GetAccessPolicy", (r, o) -> {
            for (String k : new String[] {"enableGroupAdmin", "limitGroupFlowOwner", "limitFlowChartView", "limitUserView",
                "changeFlowOwner", "localJobEnabled"}) {
                o.tag(k, Boolean.parseBoolean(m_conf.getProperty(k, "false").trim()));
            }
            o.tag("defaultFlowWorkingDir", m_conf.getProperty("defaultFlowWorkingDir", "").trim());
            return 0;
        });

        // JFServerInfoService
        on("JF_GetJID", (r, o) -> {
            o.tag("serverName", hostName());
            return 0;
        });
        on("JF_IsRealtime", (r, o) -> IMGR_ERR_NOT_IMPLEMENTED); // no JMS status broadcasts: not real time
        on("JF_GetServerInfo", (r, o) -> {
            o.open("hosts").open("server").tag("hostName", hostName()).tag("version", VERSION).tag("status", "ok")
                    .tag("started", TIME.format(new Date(m_started))).tag("flows", m_flows.m_flows.size())
                    .tag("instances", m_runs.m_instances.size()).tag("debug", toVarList(m_debug)).close("server").close("hosts");
            return 0;
        });
        on("JF_GetServerTime", (r, o) -> {
            o.tag("time", TIME.format(new Date()));
            return 0;
        });
        on("JF_GetServerTimeZone", (r, o) -> {
            o.tag("timezone", TimeZone.getDefault().getID());
            return 0;
        });

        // JFLSFCfg
        on("JF_GetHosts", (r, o) -> {
            o.open("hosts");
            host(o);
            o.close("hosts");
            return 0;
        });
        on("JF_GetHostInfo", (r, o) -> {
            if (!isThisHost(r.str("hostName"))) {
                return INVALID_HOST_NAME;
            }
            o.open("host");
            host(o);
            o.close("host");
            return 0;
        });
        on("JF_GetQueues", (r, o) -> {
            o.list("queues", Arrays.asList(words("queues")));
            return 0;
        });
        on("JF_GetQueueInfo", (r, o) -> info(r, o, "queues", "queue.", "queueName", "queueInfo", INVALID_QUEUE_NAME));
        on("JF_GetAppProfiles", (r, o) -> {
            o.list("profiles", Arrays.asList(words("appProfiles")));
            return 0;
        });
        on("JF_GetAppProfileInfo", (r, o) -> info(r, o, "appProfiles", "app.", "profileName", "profileInfo", INVALID_APP_PROFILE_NAME));
        on("JF_GetServiceClasses", (r, o) -> {
            o.list("services", Arrays.asList(words("serviceClasses")));
            return 0;
        });
        on("JF_GetServiceClassInfo", (r, o) -> info(r, o, "serviceClasses", "sla.", "serviceName", "serviceInfo",
                INVALID_SERVICE_CLASS_NAME));
        on("JF_GetOtherBatchCfg", (r, o) -> {
            o.open("otherBatchCfgs");
            for (String k : new TreeMap<>(toMap(m_conf)).keySet()) {
                if (k.startsWith("otherBatch.")) {
                    String[] p = (m_conf.getProperty(k) + "|||||").split("\\|", -1);
                    o.empty("cfg", "Name", k.substring(11), "Host", p[0], "User", p[1], "TmpDir", p[2], "QueryInterval", p[3],
                            "TimeOut", p[4], "SubOpt", p[5]);
                }
            }
            o.close("otherBatchCfgs");
            return 0;
        });

        // JFDaemonReconfig
        on("JF_AlarmReconfig", (r, o) -> {
            if (!isAdmin(r.user)) {
                return PERMISSION_DENIED;
            }
            File own = new File(m_stateDir, "batch.properties");
            if (own.isFile()) {
                try (InputStream in = new FileInputStream(own)) {
                    m_conf.load(in);
                }
            }
            loadAlarms();
            return 0;
        });
        on("JF_Shutdown", (r, o) -> {
            if (!isAdmin(r.user)) {
                return PERMISSION_DENIED;
            }
            m_shutdown = true;
            return 0;
        });
        on("JF_Snapshot", (r, o) -> {
            if (!isAdmin(r.user)) {
                return PERMISSION_DENIED;
            }
            m_history.add("FLOW", r.user, r.user, "server", "Snapshot", "Flows=" + m_flows.m_flows.size(),
                    "Instances=" + m_runs.m_instances.size());
            return 0;
        });
        on("JF_Debug_Reconfig", (r, o) -> {
            if (!isAdmin(r.user)) {
                return PERMISSION_DENIED;
            }
            for (Element e : Xml.children(r.root, null)) {
                m_debug.setProperty(e.getTagName(), e.getTextContent());
            }
            return 0;
        });
        on("JF_GetVariableValues", (r, o) -> {
            int[] rc = {0};
            Properties p = scope(r.str("scope"), rc, r.user, false);
            if (p == null) {
                return rc[0];
            }
            o.open("variables");
            for (String k : new TreeMap<>(toMap(p)).keySet()) {
                o.tag(k, p.getProperty(k));
            }
            o.close("variables");
            return 0;
        });
        on("JF_SetVariableValues", (r, o) -> setVars(r, r.str("scope") != null ? r.str("scope") : String.valueOf(r.lng("id")),
                r.str("varlist")));
        on("JF_RemoveVariableValues", (r, o) -> {
            int[] rc = {0};
            String sc = r.str("scope") == null ? "" : r.str("scope");
            Properties target = scope(sc, rc, r.user, true);
            if (target == null) {
                return rc[0];
            }
            List<String> names = new ArrayList<>();
            for (String e : (r.str("varlist") == null ? "" : r.str("varlist")).split(";")) {
                String n = (e.indexOf('=') >= 0 ? e.substring(0, e.indexOf('=')) : e).trim();
                if (!n.isEmpty()) {
                    if (!target.containsKey(n)) {
                        return VAR_NOT_FOUND;
                    }
                    names.add(n);
                }
            }
            if (names.isEmpty()) {
                return INVALID_VAR_DEFINITION;
            }
            names.forEach(target::remove);
            m_history.add("VARIABLE", r.user, r.user, sc.isEmpty() ? "global" : sc, "Removed", "Variables=" + String.join(";", names));
            return 0;
        });

        // JFAlarmManager
        on("GetAlarms", (r, o) -> {
            o.open("Alarms");
            for (Map.Entry<String, String[]> a : m_alarms.entrySet()) {
                o.open("a").tag("Name", a.getKey()).opt("Description", a.getValue()[2]).opt("NotificationMethod", a.getValue()[0])
                        .opt("NotificationData", a.getValue()[1]).close("a");
            }
            o.close("Alarms");
            return 0;
        });

        // JFHistoryService
        on("JF_GetHistory", (r, o) -> {
            List<History.Rec> recs;
            try {
                recs = m_history.query(r.str("query"));
            } catch (History.QueryException e) {
                return e.code;
            }
            if (!isAdmin(r.user)) {
                recs.removeIf(x -> !r.user.equals(x.user));
            }
            History.write(o, recs);
            return 0;
        });

        registerInstances();
        registerFlows();
        registerJobs();
        registerCalendars();
    }

    private List<String[]> groups(String admin) {
        List<String[]> out = new ArrayList<>();
        for (String k : new TreeMap<>(toMap(m_conf)).keySet()) {
            if (k.startsWith("group.")) {
                String[] g = (m_conf.getProperty(k) + "||").split("\\|", -1);
                if (Arrays.asList(g[0].trim().split("\\s+")).contains(admin) || (g[0].trim().isEmpty() && isAdmin(admin))) {
                    out.add(g);
                }
            }
        }
        return out;
    }

    private void registerInstances() {
        on("JF_GetPseudoInstances", (r, o) -> {
            String user = null;
            long from = Long.MIN_VALUE;
            long to = Long.MAX_VALUE;
            String filter = r.str("filter");
            for (String part : filter == null ? new String[0] : filter.split(";")) {
                if (part.trim().isEmpty()) {
                    continue;
                }
                String[] kv = part.split("=", 2);
                String v = kv.length > 1 ? kv[1].replaceFirst("^range=", "").trim() : "";
                try {
                    if (kv[0].trim().equals("user")) {
                        user = v.equals("all") ? null : v; // "all": every user
                    } else if (kv[0].trim().equals("range") && v.contains("-")) {
                        from = Long.parseLong(v.substring(0, v.indexOf('-'))) * 1000;
                        to = Long.parseLong(v.substring(v.indexOf('-') + 1)) * 1000;
                    } else if (kv[0].trim().equals("range")) {
                        from = System.currentTimeMillis() - Long.parseLong(v) * 3600_000L;
                    } else {
                        return IMGR_ERR_FILTER_SYNTAX;
                    }
                } catch (NumberFormatException e) {
                    return IMGR_ERR_FILTER_SYNTAX;
                }
            }
            Xml.Out list = new Xml.Out();
            int n = 0;
            for (Runs.Instance i : m_runs.m_instances.values()) {
                long end = i.top.finish == 0 ? Long.MAX_VALUE : i.top.finish;
                if ((user == null || user.equals(i.def.owner) || user.equals(i.user)) && i.top.start <= to && end >= from) {
                    list.open("i").tag("id", i.id).tag("instanceName", i.name()).tag("flowName", i.def.full())
                            .tag("state", flowState(i.top.state)).tag("statusCode", i.top.status)
                            .nestedTime("startTime", i.top.start).nestedTime("finishTime", i.top.finish).tag("owner", i.user);
                    version(list, "flowVersion", i.version);
                    list.close("i");
                    n++;
                }
            }
            if (n == 0) {
                return IMGR_ERR_NOT_FOUND;
            }
            o.open("pseudoInstances").b.append(list);
            o.close("pseudoInstances");
            return 0;
        });
        on("JF_GetInstanceInfo", (r, o) -> {
            Runs.Instance i = m_runs.get(r.lng("id"));
            if (i == null) {
                return IMGR_ERR_NOT_FOUND;
            }
            flowInstance(o, "flowInstance", i, i.top);
            return 0;
        });
        on("JF_GetFlowArrayInstanceInfo", (r, o) -> {
            String name = r.str("arrayName");
            Runs.Instance i = instanceOf(name);
            Runs.Item fa = i == null ? null : m_runs.find(i, name);
            if (fa == null || !fa.kind.equals("flowarray") || !fa.indices().contains((int) r.lng("index"))) {
                return IMGR_ERR_NOT_FOUND;
            }
            flowInstance(o, "flowInstance", i, fa);
            return 0;
        });
        on("JF_KillInstance", (r, o) -> instanceOp(r, i -> m_runs.kill(i, r.user)));
        on("JF_SuspendInstance", (r, o) -> instanceOp(r, i -> m_runs.suspend(i, r.user)));
        on("JF_ResumeInstance", (r, o) -> instanceOp(r, i -> m_runs.resume(i, r.user)));
        on("JF_RerunInstance", (r, o) -> instanceOp(r, i -> {
            Properties vars = parseVars(r.str("variableList"));
            // start points: full item names joined by ';'; "fa(3):job" (one element of a flow
            // array) names the item the elements share here, like "fa:job"
            List<Runs.Item> points = new ArrayList<>();
            for (String p : (r.str("startPoints") == null ? "" : r.str("startPoints")).split(";")) {
                if (!p.trim().isEmpty()) {
                    Runs.Item it = m_runs.find(i, p.trim().replaceAll("\\(\\d+\\)", ""));
                    if (it == null) {
                        return IMGR_ERR_NOT_FOUND;
                    }
                    points.add(it);
                }
            }
            return vars == null ? IMGR_ERR_FILTER_SYNTAX : !xmlNames(vars) ? INVALID_VAR_DEFINITION : m_runs.rerun(i, vars, points, r.bool("fromStartPointsOnly"), r.user);
        }));
        on("JF_SignalInstance", (r, o) -> instanceOp(r, i -> {
            m_history.add("FLOW", i.def.owner, r.user, i.name(), "Signalled", "Signal=" + r.lng("signalId")).instance = i.id;
            return 0;
        }));
        on("JF_CompleteDependency", (r, o) -> instanceOp(r, i -> {
            Runs.Item it = m_runs.find(i, r.str("workItemName"));
            if (it == null) {
                return Runs.COMP_DEP_WORK_ITEM_NOT_FOUND;
            }
            return m_runs.completeDependency(i, it, r.el("dependency"), r.user);
        }));
        on("JF_GetPolicyInfo", (r, o) -> {
            o.open("policy").empty(m_conf.getProperty("policy", "JF_IM_IPolicy").trim(), "life",
                    m_conf.getProperty("policyLife", "50").trim()).close("policy");
            return 0;
        });
    }

    private int instanceOp(Req r, java.util.function.ToIntFunction<Runs.Instance> op) {
        Runs.Instance i = m_runs.get(r.lng("id"));
        if (i == null) {
            return IMGR_ERR_NOT_FOUND;
        }
        if (!mayControl(r.user, i)) {
            return ENGINE_ERR_PERMISSION_DENIED;
        }
        return op.applyAsInt(i);
    }

    private void registerFlows() {
        on("JF_GetPseudoFlowDef", (r, o) -> {
            String filter = r.str("filter");
            String user = filter != null && filter.startsWith("user=") ? filter.substring(5).trim() : null;
            if (filter != null && !filter.isEmpty() && user == null) {
                return 3; // SCHED_ERR_INVALID_FILTER
            }
            if ("all".equals(user)) {
                user = null; // every user
            }
            Xml.Out list = new Xml.Out();
            int n = 0;
            for (Flows.FlowDef d : m_flows.m_flows.values()) {
                if (user == null || user.equals(d.owner)) {
                    pseudoFlow(list, d);
                    n++;
                }
            }
            if (n == 0) {
                return IMGR_ERR_NOT_FOUND;
            }
            o.open("pseudoFlowDef").b.append(list);
            o.close("pseudoFlowDef");
            return 0;
        });
        Handler refuse = (r, o) -> {
            Element req = Xml.child(r.el("xmlFlowDef"), "JobFlowReq");
            m_history.add("FLOWDEF", r.user, r.user, req == null ? "" : req.getAttribute("Name"), "SubmissionRefused",
                    "Reason=requires the full licence");
            return SCHED_ERR_NOT_SAS_FLOW;
        };
        // JF_SubmitFlow, JF_SubmitDuplicateFlow, JF_SubmitAndRunFlow, JF_SubmitAndUpdateFlow and any
        // other JF_Submit... method (see answer)
        on("JF_SubmitFlow", refuse);
        on("JF_RemoveFlow", (r, o) -> flowOp(r, true, d -> {
            boolean force = r.bool("force");
            if (!force && active(d)) {
                errors(o, Runs.FLOW_STILL_ACTIVE, d.full() + " has active instances");
                return SCHED_ERR_EXCEPTION;
            }
            if (!force && !proxies(d.full()).isEmpty()) {
                return SCHED_ERR_PROXY_EXISTS;
            }
            for (Runs.Instance i : m_runs.m_instances.values()) {
                if (i.def == d && !i.finished()) {
                    m_runs.kill(i, r.user);
                }
            }
            m_flows.m_flows.remove(d.full());
            m_history.add("FLOWDEF", d.owner, r.user, d.full(), "Removed").flow = d.full();
            return 0;
        }));
        on("JF_ReleaseFlow", (r, o) -> flowOp(r, true, d -> flowState(r, d, "released", true)));
        on("JF_HoldFlow", (r, o) -> flowOp(r, true, d -> flowState(r, d, "held", false)));
        on("JF_PublishFlow", (r, o) -> flowOp(r, true, d -> flowState(r, d, "published", true)));
        on("JF_UnpublishFlow", (r, o) -> flowOp(r, true, d -> flowState(r, d, "unpublished", false)));
        on("JF_TriggerFlow", (r, o) -> flowOp(r, false, d -> {
            if (!mayControl(r.user, d) && !d.published) {
                return SCHED_ERR_PERMISSION_DENIED;
            }
            Flows.Version v = d.version(r.str("version"));
            Properties vars = parseVars(r.str("variableList"));
            if (v == null) {
                return SCHED_ERR_FLOW_NOT_FOUND;
            }
            if (vars == null) {
                return SCHED_ERR_EXCEPTION;
            }
            if (!xmlNames(vars)) {
                return INVALID_VAR_DEFINITION;
            }
            o.tag("instanceId", m_runs.trigger(d, v, r.user, vars).id);
            return 0;
        }));
        on("JF_QueryFlow", (r, o) -> flowOp(r, false, d -> {
            o.open("flow").node(d.current().req).close("flow");
            version(o, "flowVersion", d.current());
            return 0;
        }));
        on("JF_QueryFlowVersion", (r, o) -> flowOp(r, false, d -> {
            Flows.Version v = d.version(r.str("version"));
            if (v == null || r.str("version") == null || r.str("version").isEmpty()) {
                return SCHED_ERR_FLOW_NOT_FOUND;
            }
            o.open("flow").node(v.req).close("flow");
            version(o, "flowVersion", v);
            return 0;
        }));
        on("JF_GetFlowVersions", (r, o) -> flowOp(r, false, d -> {
            o.open("flowVersions");
            for (Flows.Version v : d.versions) {
                version(o, "v", v);
            }
            o.close("flowVersions");
            return 0;
        }));
        on("JF_SetDefaultVersion", (r, o) -> flowOp(r, true, d -> {
            String v = r.str("version");
            if (v == null || v.isEmpty() || d.version(v) == null) {
                return SCHED_ERR_FLOW_NOT_FOUND;
            }
            d.defaultVersion = v;
            m_history.add("FLOWDEF", d.owner, r.user, d.full(), "DefaultVersionSet", "Version=" + v).flow = d.full();
            return 0;
        }));
        on("JF_SetUpdateType", (r, o) -> flowOp(r, true, d -> {
            String type = r.str("updateType");
            if (type == null || !Arrays.asList("Automatic", "Manual", "Default").contains(type)) {
                return SCHED_ERR_EXCEPTION;
            }
            d.updateType = type;
            // a subflow whose ActivityDef (default version) carries an UpdateType keeps the new one
            NodeList acts = d.current().req.getElementsByTagName("ActivityDef");
            for (int i = 0; i < acts.getLength(); i++) {
                Element a = (Element) acts.item(i);
                if (a.hasAttribute("UpdateType") && a.getAttribute("ImplementRefer").equals(r.str("fullName"))) {
                    a.setAttribute("UpdateType", type);
                }
            }
            m_history.add("FLOWDEF", d.owner, r.user, d.full(), "UpdateTypeSet", "UpdateType=" + type,
                    "Item=" + (r.str("fullName") == null ? "" : r.str("fullName")), "Now=" + r.bool("updateNow")).flow = d.full();
            return 0;
        }));
        on("JF_GetProxyDependants", (r, o) -> {
            o.open("proxyDependants");
            for (Object[] p : proxies(r.str("proxySource"))) {
                Runs.Instance i = (Runs.Instance) p[0];
                Runs.Item it = (Runs.Item) p[1];
                o.open("d").tag("instanceId", i.id).tag("itemName", it.full).node((Element) p[2], "event").close("d");
            }
            o.close("proxyDependants");
            return 0;
        });
        on("JF_GetProxyLocations", (r, o) -> {
            // where proxy events are defined: the work they wait for, and the flow waiting
            o.open("proxyLocations");
            for (Flows.FlowDef d : m_flows.m_flows.values()) {
                NodeList evs = d.current().req.getElementsByTagName("Event");
                for (int i = 0; i < evs.getLength(); i++) {
                    Element ev = (Element) evs.item(i);
                    if ("Yes".equalsIgnoreCase(ev.getAttribute("IsProxy"))) {
                        o.open("l").tag("proxyName", proxyRef(ev)).tag("proxyLocation", d.full()).close("l");
                    }
                }
            }
            o.close("proxyLocations");
            return 0;
        });
        on("JF_SchedCompleteDependency", (r, o) -> flowOp(r, false, d -> {
            if (!d.released) {
                return COMP_DEP_FLOW_ONHOLD;
            }
            Element events = Xml.child(mainFlowDef(d.current()), "Events");
            List<Element> evs = Xml.children(events, "Event");
            for (int i = 0; i < evs.size(); i++) {
                if (Runs.sameEvent(evs.get(i), r.el("dependency"))) {
                    if (d.completedTriggers.contains(i)) {
                        return Runs.COMP_DEP_EVENT_ALREADY_OCCURRED;
                    }
                    d.completedTriggers.add(i);
                    boolean or = "Or".equalsIgnoreCase(events.getAttribute("CombinationType"));
                    if (or || d.completedTriggers.size() == evs.size()) {
                        d.completedTriggers.clear();
                        m_runs.trigger(d, d.current(), d.owner, new Properties());
                    }
                    return 0;
                }
            }
            return Runs.COMP_DEP_EVENT_NOT_FOUND;
        }));
    }

    private int flowState(Req r, Flows.FlowDef d, String what, boolean on) {
        if (what.endsWith("published")) {
            d.published = on;
        } else {
            d.released = on;
        }
        m_history.add("FLOWDEF", d.owner, r.user, d.full(), Character.toUpperCase(what.charAt(0)) + what.substring(1)).flow = d.full();
        return 0;
    }

    private void registerJobs() {
        on("JF_RunJobInstance", (r, o) -> jobOp(r, "JobName", null, (i, it) -> m_runs.runJob(i, it, r.user)));
        on("JF_RunJobArrayInstance", (r, o) -> jobOp(r, "Name", true, (i, it) -> {
            if (it.state == Runs.EXIT && !r.bool("RunExitedElements")) {
                return Runs.JOB_NOT_EXIT;
            }
            return m_runs.runJob(i, it, r.user);
        }));
        on("JF_KillJobInstance", (r, o) -> jobOp(r, "JobName", null, (i, it) -> m_runs.killJob(i, it, r.user)));
        on("JF_SetJobComplete", (r, o) -> {
            Runs.Instance i = m_runs.get(r.lng("flowid"));
            if (i == null) {
                return JOB_FLOW_NOT_FOUND;
            }
            Runs.Item it = m_runs.find(i, r.str("jobname"));
            if (it == null) {
                return JOB_NOT_FOUND;
            }
            if (!mayControl(r.user, i)) {
                return JOB_PERMISSION_DENIED;
            }
            return m_runs.completeJob(i, it, r.user, "", 0, true);
        });
        on("JF_HoldJob", (r, o) -> jobOp(r, "JobName", null, (i, it) -> m_runs.holdJob(i, it, true, r.user)));
        on("JF_ReleaseJob", (r, o) -> jobOp(r, "JobName", null, (i, it) -> m_runs.holdJob(i, it, false, r.user)));
        on("JF_HoldJobArray", (r, o) -> jobOp(r, "JobName", true, (i, it) -> m_runs.holdJob(i, it, true, r.user)));
        on("JF_ReleaseJobArray", (r, o) -> jobOp(r, "JobName", true, (i, it) -> m_runs.holdJob(i, it, false, r.user)));
        on("JF_GetJobVarsInfo", (r, o) -> varsInfo(r, o, false));
        on("JF_GetJobArrayVarsInfo", (r, o) -> varsInfo(r, o, true));

        // JFManual
        on("JF_AckManualJob", (r, o) -> {
            Runs.Instance i = m_runs.get(r.lng("flowid"));
            if (i == null) {
                return MANUAL_INSTANCE_NOT_FOUND;
            }
            Runs.Item it = m_runs.find(i, r.str("name"));
            if (it == null || !it.kind.equals("manual")) {
                return MANUAL_JOB_NOT_FOUND;
            }
            if (!mayControl(r.user, i)) {
                return MANUAL_PERMISSION_DENIED;
            }
            if (it.state == Runs.RUNNING_SUSP) {
                return MANUAL_INSTANCE_SUSPENDED;
            }
            if (it.state != Runs.RUNNING) {
                return MANUAL_JOB_NOT_RUNNING;
            }
            int exit = r.str("exitCode") == null ? 0 : (int) r.lng("exitCode");
            String ok = it.attr("NonZeroSuccessExitCodes");
            boolean success = exit == 0 || (ok != null && Arrays.asList(ok.trim().split("[\\s,]+")).contains(String.valueOf(exit)));
            return m_runs.completeJob(i, it, r.user, r.str("description"), exit, success);
        });
        on("JF_GetManualJobs", (r, o) -> {
            String user = r.str("userName");
            o.open("manualJobs");
            for (Runs.Instance i : m_runs.m_instances.values()) {
                if (user != null && !user.isEmpty() && !user.equals("all") && !user.equals(i.user) && !user.equals(i.def.owner)) {
                    continue;
                }
                Runs.forAll(i.top, it -> {
                    if (it.kind.equals("manual") && it.state == Runs.RUNNING) {
                        String codes = it.attr("NonZeroSuccessExitCodes");
                        o.empty("item", "Name", i.id + ":" + it.full, "State", String.valueOf(Runs.RUNNING), "Description",
                                it.attr("Description") == null ? "" : it.attr("Description"), "NotificationMethod",
                                it.attr("NotificationMethod"), "NotificationAddress", it.attr("NotificationAddress"),
                                "NotificationMessage", it.attr("NotificationMessage"), "NonZeroSuccessExitCodes",
                                codes == null || codes.isEmpty() ? null : codes);
                    }
                });
            }
            o.close("manualJobs");
            return 0;
        });
    }

    private void registerCalendars() {
        on("JF_GetCalendarIndex", (r, o) -> {
            List<String> names = new ArrayList<>();
            for (Calendars.Cal c : m_cals.m_cals.values()) {
                if (c.owner.equals(r.str("calendarOwner"))) {
                    names.add(c.name);
                }
            }
            o.list("calendarList", names);
            return 0;
        });
        on("JF_GetAllCalendarsIndex", (r, o) -> {
            List<String> names = new ArrayList<>();
            for (Calendars.Cal c : m_cals.m_cals.values()) {
                names.add(c.name + "@" + c.owner);
            }
            o.list("calendarList", names);
            return 0;
        });
        on("JF_GetCalendar", (r, o) -> {
            Calendars.Cal c = m_cals.get(r.str("calendarOwner"), r.str("calendarName"));
            if (c == null) {
                return CAL_NOT_FOUND;
            }
            o.tag("calendar_name", c.name).tag("calendar_expr", c.expr).tag("calendar_owner", c.owner).tag("calendar_desc", c.desc);
            return 0;
        });
        on("JF_GetAllCalendars", (r, o) -> {
            o.open("calendarList");
            for (Calendars.Cal c : m_cals.m_cals.values()) {
                o.open("calendar").tag("name", c.name).tag("owner", c.owner).tag("expr", c.expr).opt("descr", c.desc).close("calendar");
            }
            o.close("calendarList");
            return 0;
        });
        on("JF_CalendarStatus", (r, o) -> {
            Calendars.Cal c = m_cals.get(r.str("calendarOwner"), r.str("calendarName"));
            o.tag("calendarInUse", c != null && inUse(c));
            return 0;
        });
        on("JF_DeleteCalendar", (r, o) -> {
            Calendars.Cal c = m_cals.get(r.str("calendarOwner"), r.str("calendarName"));
            if (c == null) {
                return CAL_NOT_FOUND;
            }
            if (!isAdmin(r.user) && !c.owner.equals(r.user)) {
                return CAL_PERMISSION_DENIED;
            }
            if (!r.bool("force") && inUse(c)) {
                return CAL_USED;
            }
            m_cals.remove(c.owner, c.name);
            m_history.add("CALENDAR", c.owner, r.user, c.name + "@" + c.owner, "Deleted").calendar = c.name;
            return 0;
        });
        on("JF_AddCalendar", (r, o) -> {
            String name = r.str("calendar_name");
            String owner = r.str("calendar_owner");
            String expr = r.str("calendar_expr");
            if (owner == null || owner.isEmpty()) {
                owner = r.user;
            }
            if (!isAdmin(r.user) && !owner.equals(r.user)) {
                return CAL_PERMISSION_DENIED;
            }
            if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
                errors(o, CAL_INVALID_EXPRESSION, "invalid calendar name " + name);
                return CAL_INVALID_EXPRESSION;
            }
            try {
                m_cals.check(expr, owner);
            } catch (IllegalArgumentException e) {
                errors(o, CAL_INVALID_EXPRESSION, e.getMessage());
                return CAL_INVALID_EXPRESSION;
            }
            boolean replaced = m_cals.get(owner, name) != null;
            m_cals.put(new Calendars.Cal(name, owner, expr, r.str("calendar_desc")));
            m_history.add("CALENDAR", owner, r.user, name + "@" + owner, replaced ? "Modified" : "Added", "Expression=" + expr).calendar = name;
            return 0;
        });
        on("JF_GetDaysFromExpr", (r, o) -> {
            List<String> days;
            try {
                days = m_cals.days(r.str("expression"), (int) r.lng("year"), r.user);
            } catch (IllegalArgumentException e) {
                return CALUI_INVALID_ARGUMENT;
            }
            o.list("calendarDays", days);
            return 0;
        });
    }

    /** A calendar is in use when another calendar or a time event of a flow names it. */
    private boolean inUse(Calendars.Cal c) {
        if (m_cals.usedByCalendar(c)) {
            return true;
        }
        Set<String> refs = new LinkedHashSet<>();
        for (Flows.FlowDef d : m_flows.m_flows.values()) {
            for (Flows.Version v : d.versions) {
                NodeList evs = v.req.getElementsByTagName("Event");
                for (int i = 0; i < evs.getLength(); i++) {
                    Element e = (Element) evs.item(i);
                    if (e.getAttribute("GeneratorType").startsWith("CalendarTime")) {
                        String def = e.getTextContent().trim();
                        int at = def.lastIndexOf('@');
                        String cal = def.split(":")[0];
                        refs.add(cal + "@" + (at < 0 ? d.owner : def.substring(at + 1)));
                    }
                }
            }
        }
        return refs.contains(c.name + "@" + c.owner);
    }
}
