// Stand-in for the flow server's instance manager (stubs/): flow instances and their work items
// as a plain state machine. There is no batch cluster behind it: a work item whose dependencies
// are met starts (state running) and stays running until someone completes, kills or
// acknowledges it; link jobs complete at once, subflows finish when their items have.
// A variable evaluator completes at once too; the conditions of its outgoing variable events are
// decided against the variables it saw (Conditions). A dynamic subflow (flow array) runs, as a
// subflow, the default version of the flow its TargetFlowDefName names when it starts; the
// instance keeps its own copy of the definition in which it is a SubFlow, as the client reads it.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Runs {
    // work item states, as the client's JFJobInstance numbers them
    static final int WAITING = 3;
    static final int WAITING_SUSP = 4;
    static final int RUNNING = 5;
    static final int RUNNING_SUSP = 6;
    static final int DONE = 7;
    static final int KILLED = 8;
    static final int EXIT = 9;

    /** Types whose events name a work item of the same flow; all others wait for the outside. */
    private static final List<String> ITEM_EVENTS = java.util.Arrays.asList("lsf", "manual", "link", "flow", "jobarray",
            "flowarray", "variable");
    private static final Pattern DEF = Pattern.compile("\\s*(\\w+)\\(([^,)]*)(?:,([^,)]*),([^)]*))?\\)\\s*(.*)");
    private static final Pattern CMP = Pattern.compile("(<=|>=|==|!=|<|>)\\s*(-?\\d+)");

    static final class Item {
        /** job, manual, link, variable, jobarray, subflow, flowarray, or flow for the top of an instance */
        final String kind;
        /** The definition name, "owner:flow[:sub]:item". */
        final String full;
        /** The path below the top flow, "item" or "sub:item"; "" for the top. */
        final String rel;
        final Element events;
        /** Exception handlers (Exceptions of the ActivityDef): kill, rerun or alarm on an event. */
        Element exceptions;
        /** The ActivityDef of a dynamic subflow that has not started yet; null once its flow is in place. */
        Element dynamic;
        /** The variables a variable evaluator saw when it ran. */
        Properties evaluated = new Properties();
        /** Handlers (by index) that have fired. */
        final java.util.Set<Integer> fired = new java.util.HashSet<>();
        final Element jobDef;
        final String indexList;
        final int first;
        final int last;
        final List<Item> items = new ArrayList<>();
        final Properties vars = new Properties();
        /** Dependencies (index in events) completed by hand, with the time. */
        final Map<Integer, Long> manual = new HashMap<>();
        Item parent;
        long id;
        int state = WAITING;
        int status;
        long start;
        long finish;
        boolean held;
        String desc = "";

        Item(String kind, String full, String rel, Element events, Element jobDef, String indexList, int first, int last) {
            this.kind = kind;
            this.full = full;
            this.rel = rel;
            this.events = events;
            this.jobDef = jobDef;
            this.indexList = indexList;
            this.first = first;
            this.last = last;
        }

        boolean isFlow() {
            return kind.equals("flow") || kind.equals("subflow") || kind.equals("flowarray");
        }

        boolean active() {
            return state == RUNNING || state == RUNNING_SUSP;
        }

        boolean finished() {
            return state == DONE || state == EXIT || state == KILLED;
        }

        String attr(String name) {
            Element a = Xml.child(jobDef, name);
            return a == null ? null : a.getAttribute("Value");
        }

        /** Number of elements of an array, 1 otherwise. */
        int size() {
            if (kind.equals("flowarray")) {
                return Math.max(0, last - first + 1);
            }
            return kind.equals("jobarray") ? indices().size() : 1;
        }

        List<Integer> indices() {
            List<Integer> l = new ArrayList<>();
            if (kind.equals("flowarray")) {
                for (int i = first; i <= last; i++) {
                    l.add(i);
                }
                return l;
            }
            Matcher m = Pattern.compile("(\\d+)(?:-(\\d+))?(?::(\\d+))?").matcher(indexList == null ? "" : indexList);
            while (m.find()) {
                int a = Integer.parseInt(m.group(1));
                int b = m.group(2) == null ? a : Integer.parseInt(m.group(2));
                int step = m.group(3) == null ? 1 : Math.max(1, Integer.parseInt(m.group(3)));
                for (int i = a; i <= b && l.size() < 10000; i += step) {
                    l.add(i);
                }
            }
            return l;
        }
    }

    static final class Instance {
        final long id;
        final Flows.FlowDef def;
        final Flows.Version version;
        final String user;
        final Item top;
        /** The instance's copy of the definition (dynamic subflows as SubFlows, see Runs). */
        Element req;
        final Properties vars = new Properties();
        final Map<String, Properties> itemVars = new LinkedHashMap<>();

        Instance(long id, Flows.FlowDef def, Flows.Version version, String user, Item top) {
            this.id = id;
            this.def = def;
            this.version = version;
            this.user = user;
            this.top = top;
        }

        String name() {
            return def.full() + ":" + id;
        }

        boolean finished() {
            return top.finished();
        }
    }

    final Map<Long, Instance> m_instances = new TreeMap<>();
    private long m_nextId = 1;
    private long m_nextJobId = 101;
    private final History m_history;
    /** Alarm definitions by name: {notification method, address, description}. */
    private final java.util.function.Function<String, String[]> m_alarmDefs;
    /** Flow definitions by full name, for dynamic subflows. */
    private final java.util.function.Function<String, Flows.FlowDef> m_flowDefs;

    Runs(History history, java.util.function.Function<String, String[]> alarmDefs,
            java.util.function.Function<String, Flows.FlowDef> flowDefs) {
        m_history = history;
        m_alarmDefs = alarmDefs;
        m_flowDefs = flowDefs;
    }

    Instance get(long id) {
        return m_instances.get(id);
    }

    // ---------------------------------------------------------------- building an instance

    Instance trigger(Flows.FlowDef def, Flows.Version v, String user, Properties vars) {
        Element req = (Element) v.req.cloneNode(true);
        undynamic(req, req);
        Map<String, Element> jobDefs = new HashMap<>();
        Map<String, Element> flowDefs = new HashMap<>();
        for (Element e : Xml.children(req, null)) {
            (e.getTagName().equals("JobDef") ? jobDefs : flowDefs).put(e.getAttribute("Name"), e);
        }
        Item top = new Item("flow", req.getAttribute("MainEntry"), "", null, null, null, 0, 0);
        build(top, flowDefs, jobDefs, vars);
        Instance inst = new Instance(m_nextId++, def, v, user, top);
        inst.req = req;
        inst.vars.putAll(vars);
        m_instances.put(inst.id, inst);
        top.id = inst.id;
        top.state = RUNNING;
        top.start = System.currentTimeMillis();
        log(inst, null, user, "Triggered", "Version=" + v.version, "Variables=" + Server.toVarList(vars));
        advance(top, inst);
        return inst;
    }

    private void build(Item flow, Map<String, Element> flowDefs, Map<String, Element> jobDefs, Properties vars) {
        Element jfd = flowDefs.get(flow.full);
        if (jfd == null) {
            return;
        }
        NodeList acts = jfd.getElementsByTagName("ActivityDef");
        for (int i = 0; i < acts.getLength(); i++) {
            Element a = (Element) acts.item(i);
            String ref = a.getAttribute("ImplementRefer");
            String shortName = ref.substring(ref.lastIndexOf(':') + 1);
            String rel = flow.rel.isEmpty() ? shortName : flow.rel + ":" + shortName;
            NodeList evs = a.getElementsByTagName("Events");
            Element events = evs.getLength() > 0 ? (Element) evs.item(0) : null;
            Item it;
            if ("SubFlow".equals(a.getAttribute("ImplementType"))) {
                boolean array = a.hasAttribute("FirstElement");
                it = new Item(array ? "flowarray" : "subflow", ref, rel, events, null, null,
                        array ? parseInt(subst(a.getAttribute("FirstElement"), vars)) : 0,
                        array ? parseInt(subst(a.getAttribute("LastElement"), vars)) : 0);
                it.dynamic = a.hasAttribute("TargetFlowDefName") ? a : null;
                build(it, flowDefs, jobDefs, vars);
            } else {
                Element jd = jobDefs.get(ref);
                String exec = jd == null ? "lsf" : jd.getAttribute("ExecutionType");
                String kind = a.hasAttribute("IndexList") ? "jobarray"
                        : exec.equals("manual") || exec.equals("link") || exec.equals("variable") ? exec : "job";
                it = new Item(kind, ref, rel, events, jd, a.getAttribute("IndexList"), 0, 0);
            }
            NodeList exs = a.getElementsByTagName("Exceptions");
            it.exceptions = exs.getLength() > 0 ? (Element) exs.item(0) : null;
            it.parent = flow;
            it.id = m_nextJobId++;
            flow.items.add(it);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- the state machine

    /** Starts every waiting item whose dependencies are met, then sees whether the flow has ended. */
    void advance(Item flow, Instance inst) {
        if (flow.state != RUNNING) {
            return;
        }
        boolean changed = true;
        for (int rounds = 0; changed && rounds < 1000; rounds++) {
            changed = false;
            for (Item c : flow.items) {
                if (c.isFlow() && c.state == RUNNING) {
                    advance(c, inst);
                    changed |= c.state != RUNNING;
                } else if (c.state == WAITING && !c.held && satisfied(c)) {
                    start(c, inst);
                    changed = true;
                }
                changed |= handle(c, inst);
                if (inst.top.state != RUNNING) {
                    return; // killed by a handler
                }
            }
        }
        boolean busy = false;
        boolean allDone = true;
        for (Item c : flow.items) {
            busy |= c.active() || ((c.state == WAITING || c.state == WAITING_SUSP) && (c.held || waitsOutside(c)));
            allDone &= c.state == DONE || bypassed(c, 0);
        }
        if (!busy) {
            flow.state = allDone ? DONE : EXIT;
            flow.status = allDone ? 0 : 1;
            flow.finish = System.currentTimeMillis();
            log(inst, flow.kind.equals("flow") ? null : flow, inst.user, allDone ? "Done" : "Exited");
        }
    }

    /** Fires the exception handlers of an item whose event has happened; true when one did. */
    private boolean handle(Item c, Instance inst) {
        boolean any = false;
        List<Element> handlers = Xml.children(c.exceptions, "Exception");
        for (int k = 0; k < handlers.size(); k++) {
            Element h = handlers.get(k);
            Element ev = Xml.child(h, "Event");
            if (ev == null || c.fired.contains(k) || happenedAt(c, ev) == 0) {
                continue;
            }
            c.fired.add(k);
            any = true;
            String type = h.getAttribute("Type");
            if (type.equalsIgnoreCase("kill")) {
                log(inst, c, "", "Handler", "Action=kill", "Event=" + ev.getTextContent());
                kill(inst, "");
            } else if (type.equalsIgnoreCase("alarm")) {
                Element job = Xml.child(h, "JobDef");
                String name = attr(job, "AlarmDef");
                String[] def = name == null ? null : m_alarmDefs.apply(name);
                String desc = attr(job, "Description");
                History.Rec r = m_history.add("ALARM", inst.def.owner, "", name, "Raised",
                        "Type=" + name, "Description=" + (desc != null ? desc : def == null ? "" : def[2]),
                        "Flow=" + inst.name(), "Job=" + inst.id + ":" + c.full,
                        "CommandOutput=" + (def == null ? "no such alarm definition" : "notified " + def[1]));
                r.flow = inst.def.full();
                r.instance = inst.id;
                r.job = inst.id + ":" + c.full;
            } else {
                log(inst, c, "", "Handler", "Action=rerun", "Event=" + ev.getTextContent());
                reset(c);
                c.fired.remove(k);
            }
        }
        return any;
    }

    private static String attr(Element jobDef, String name) {
        Element a = Xml.child(jobDef, name);
        return a == null ? null : a.getAttribute("Value");
    }

    private void start(Item c, Instance inst) {
        c.start = System.currentTimeMillis();
        c.finish = 0;
        c.status = 0;
        if (c.kind.equals("link")) {
            c.state = DONE;
            c.finish = c.start;
            return;
        }
        if (c.kind.equals("variable")) {
            c.evaluated = vars(inst, c);
            c.state = DONE;
            c.finish = c.start;
            log(inst, c, inst.user, "Evaluated", "Variables=" + Server.toVarList(c.evaluated));
            return;
        }
        if (c.dynamic != null && !expand(c, inst)) {
            c.state = EXIT;
            c.status = 1;
            c.finish = c.start;
            log(inst, c, inst.user, "Exited", "Reason=no flow definition " + c.dynamic.getAttribute("TargetFlowDefName"));
            return;
        }
        // A job, job array or manual item is handed to nothing here, so it stays running until
        // completeJob, killJob, kill or a rerun handler moves it on. A flow server with a batch
        // cluster behind it would end the item when its batch job ends.
        c.state = RUNNING;
        log(inst, c, inst.user, "Started");
    }

    // ---------------------------------------------------------------- dynamic subflows, variables

    /** Makes the dynamic subflows among the ActivityDefs under {@code within} SubFlows with an empty JobFlowDef in req. */
    private static void undynamic(Element req, Element within) {
        NodeList acts = within.getElementsByTagName("ActivityDef");
        List<Element> dyn = new ArrayList<>();
        for (int i = 0; i < acts.getLength(); i++) {
            if ("DynamicSubFlow".equals(((Element) acts.item(i)).getAttribute("ImplementType"))) {
                dyn.add((Element) acts.item(i));
            }
        }
        for (Element a : dyn) {
            a.setAttribute("ImplementType", "SubFlow");
            Element fd = req.getOwnerDocument().createElement("JobFlowDef");
            fd.setAttribute("Name", a.getAttribute("ImplementRefer"));
            req.appendChild(fd);
        }
        NodeList evs = within.getElementsByTagName("Event");
        for (int i = 0; i < evs.getLength(); i++) {
            Element e = (Element) evs.item(i);
            if (e.getAttribute("GeneratorType").startsWith("dynamicflow")) {
                e.setAttribute("GeneratorType", e.getAttribute("GeneratorType").substring("dynamic".length()));
            }
        }
    }

    /** Puts the flow a dynamic subflow names into the instance's definition and builds its items. */
    private boolean expand(Item c, Instance inst) {
        Properties vars = vars(inst, c);
        String name = subst(c.dynamic.getAttribute("TargetFlowDefName"), vars);
        Flows.FlowDef d = m_flowDefs.apply(name.indexOf(':') < 0 ? inst.def.owner + ":" + name : name);
        int depth = 0;
        for (Item p = c.parent; p != null; p = p.parent) {
            depth++;
        }
        if (d == null || d.current() == null || depth > 20) {
            return false;
        }
        Element src = (Element) inst.req.getOwnerDocument().importNode(d.current().req, true);
        Flows.rename(src, src.getAttribute("MainEntry"), c.full);
        undynamic(inst.req, src);
        for (Element e : Xml.children(src, null)) {
            if (e.getTagName().equals("JobFlowDef") && e.getAttribute("Name").equals(c.full)) {
                for (Element trigger : Xml.children(e, "Events")) {
                    e.removeChild(trigger); // the flow's own triggers do not apply to it as a subflow
                }
                for (Element old : Xml.children(inst.req, "JobFlowDef")) {
                    if (old.getAttribute("Name").equals(c.full)) {
                        inst.req.removeChild(old);
                    }
                }
            }
            inst.req.appendChild(e);
        }
        Properties input = Server.parseVars(c.dynamic.getAttribute("InputVariables"));
        if (input != null) {
            c.vars.putAll(input);
            vars.putAll(input);
        }
        Map<String, Element> jobDefs = new HashMap<>();
        Map<String, Element> flowDefs = new HashMap<>();
        for (Element e : Xml.children(inst.req, null)) {
            (e.getTagName().equals("JobDef") ? jobDefs : flowDefs).put(e.getAttribute("Name"), e);
        }
        c.items.clear();
        build(c, flowDefs, jobDefs, vars);
        c.dynamic = null;
        return true;
    }

    /** The variables an item sees: the instance's, then those of the flows above it and its own. */
    private static Properties vars(Instance inst, Item it) {
        List<Item> path = new ArrayList<>();
        for (Item p = it; p != null; p = p.parent) {
            path.add(0, p);
        }
        Properties v = new Properties();
        v.putAll(inst.vars);
        for (Item p : path) {
            v.putAll(p.vars);
        }
        return v;
    }

    /** Replaces each #{name} by the variable's value (unknown names stay). */
    private static String subst(String s, Properties vars) {
        Matcher m = Pattern.compile("#\\{\\s*([^}]*?)\\s*\\}").matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(b, Matcher.quoteReplacement(vars.getProperty(m.group(1), m.group())));
        }
        return m.appendTail(b).toString();
    }

    /** Whether the condition of a variable event holds for what its evaluator saw; "else" when none of the others does. */
    private boolean decided(Item c, Element ev, Item ve) {
        String def = ev.getTextContent();
        String expr = def.substring(def.indexOf(',') + 1).trim();
        if (!expr.equalsIgnoreCase("else")) {
            return Conditions.holds(expr, ve.evaluated);
        }
        for (Item s : c.parent.items) {
            for (Element other : Xml.children(s.events, "Event")) {
                String o = other.getTextContent();
                if (other != ev && "variable".equals(other.getAttribute("GeneratorType")) && target(s, other) == ve
                        && !o.substring(o.indexOf(',') + 1).trim().equalsIgnoreCase("else")
                        && Conditions.holds(o.substring(o.indexOf(',') + 1), ve.evaluated)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A waiting item that can no longer start because a variable evaluator decided against it, or
     * because it waits for such an item; it does not keep its flow from being done.
     */
    private boolean bypassed(Item c, int depth) {
        if (c.state != WAITING || c.held || depth > 100) {
            return false;
        }
        List<Element> evs = Xml.children(c.events, "Event");
        boolean or = c.events != null && "Or".equalsIgnoreCase(c.events.getAttribute("CombinationType"));
        boolean any = false;
        for (int i = 0; i < evs.size(); i++) {
            Element ev = evs.get(i);
            Item t = occurred(c, i, ev) ? null : target(c, ev);
            boolean never = t != null && ("variable".equals(ev.getAttribute("GeneratorType")) ? t.state == DONE : bypassed(t, depth + 1));
            if (never != or) {
                return never;
            }
            any |= never;
        }
        return or && any;
    }

    /** Runs the top flow again after a change, reopening it when a work item was restarted. */
    void settle(Instance inst) {
        advance(inst.top, inst);
    }

    private boolean satisfied(Item c) {
        List<Element> evs = Xml.children(c.events, "Event");
        if (evs.isEmpty()) {
            return true;
        }
        boolean or = "Or".equalsIgnoreCase(c.events.getAttribute("CombinationType"));
        for (int i = 0; i < evs.size(); i++) {
            boolean o = occurred(c, i, evs.get(i));
            if (o && or) {
                return true;
            }
            if (!o && !or) {
                return false;
            }
        }
        return !or;
    }

    private boolean waitsOutside(Item c) {
        List<Element> evs = Xml.children(c.events, "Event");
        for (int i = 0; i < evs.size(); i++) {
            if (!occurred(c, i, evs.get(i)) && target(c, evs.get(i)) == null) {
                return true;
            }
        }
        return false;
    }

    /** The work item an event of the same flow names, or null for events from outside. */
    private Item target(Item c, Element ev) {
        if (!ITEM_EVENTS.contains(ev.getAttribute("GeneratorType")) || "Yes".equalsIgnoreCase(ev.getAttribute("IsProxy"))) {
            return null;
        }
        String name;
        if ("variable".equals(ev.getAttribute("GeneratorType"))) {
            // "flow:ve,expression"
            name = ev.getTextContent().substring(0, Math.max(0, ev.getTextContent().indexOf(','))).trim();
        } else {
            Matcher m = DEF.matcher(ev.getTextContent());
            if (!m.matches()) {
                return null;
            }
            name = m.group(2).trim();
        }
        name = name.substring(name.lastIndexOf(':') + 1);
        for (Item s : c.parent.items) {
            if (s.rel.substring(s.rel.lastIndexOf(':') + 1).equals(name)) {
                return s;
            }
        }
        return null;
    }

    /** When the i-th dependency of c happened, or 0 if it has not. */
    long occurredAt(Item c, int i, Element ev) {
        Long manual = c.manual.get(i);
        return manual != null ? manual : happenedAt(c, ev);
    }

    /** When the work item event (named from c's flow) happened, or 0. */
    private long happenedAt(Item c, Element ev) {
        Item t = target(c, ev);
        if (t == null) {
            return 0;
        }
        if ("variable".equals(ev.getAttribute("GeneratorType"))) {
            return t.state == DONE && decided(c, ev, t) ? t.finish : 0;
        }
        Matcher m = DEF.matcher(ev.getTextContent());
        m.matches();
        String fn = m.group(1);
        String op = m.group(3);
        String val = m.group(4);
        Matcher tail = CMP.matcher(m.group(5));
        if (op == null && tail.matches()) {
            op = tail.group(1);
            val = tail.group(2);
        }
        boolean ok;
        int count;
        switch (fn.startsWith("Num") ? fn.substring(3) : fn) {
        case "Done":
            ok = t.state == DONE;
            break;
        case "Exit":
            ok = t.state == EXIT || t.state == KILLED;
            break;
        case "End":
            ok = t.finished();
            break;
        case "Start":
            ok = t.start > 0;
            break;
        default:
            return 0;
        }
        if (fn.startsWith("Num")) {
            count = ok ? t.size() : 0;
            ok = op != null && compare(count, op.trim(), val);
        } else if (fn.equals("Exit") && op != null) {
            ok &= compare(t.status, op.trim(), val);
        }
        return ok ? (t.finish > 0 ? t.finish : t.start) : 0;
    }

    boolean occurred(Item c, int i, Element ev) {
        return occurredAt(c, i, ev) != 0;
    }

    private static boolean compare(int a, String op, String v) {
        int b;
        try {
            b = Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return false;
        }
        switch (op) {
        case "<": return a < b;
        case "<=": return a <= b;
        case "==": return a == b;
        case "!=": return a != b;
        case ">": return a > b;
        case ">=": return a >= b;
        default: return false;
        }
    }

    // ---------------------------------------------------------------- operations on instances

    static final int FLOW_STILL_ACTIVE = 2014;
    static final int FLOW_NOT_EXIT = 2016;
    static final int INVALID_OPERATION = 8005;
    static final int FLOW_FINISHED = 2041;

    int kill(Instance inst, String operator) {
        if (inst.finished()) {
            return FLOW_FINISHED;
        }
        long now = System.currentTimeMillis();
        forAll(inst.top, it -> {
            if (it.active()) {
                it.state = KILLED;
                it.finish = now;
            }
        });
        inst.top.state = KILLED;
        inst.top.finish = now;
        log(inst, null, operator, "Killed");
        return 0;
    }

    int suspend(Instance inst, String operator) {
        if (inst.finished()) {
            return FLOW_FINISHED;
        }
        if (inst.top.state == RUNNING_SUSP) {
            return INVALID_OPERATION;
        }
        forAll(inst.top, it -> it.state = it.state == RUNNING ? RUNNING_SUSP : it.state == WAITING ? WAITING_SUSP : it.state);
        log(inst, null, operator, "Suspended");
        return 0;
    }

    int resume(Instance inst, String operator) {
        if (inst.top.state != RUNNING_SUSP) {
            return INVALID_OPERATION;
        }
        forAll(inst.top, it -> it.state = it.state == RUNNING_SUSP ? RUNNING : it.state == WAITING_SUSP ? WAITING : it.state);
        log(inst, null, operator, "Resumed");
        settle(inst);
        return 0;
    }

    /**
     * Reruns a finished instance from its exited work items (every item that is not done waits
     * again; not with pointsOnly) and from the start points: each starts at once, and the items
     * after it (after the flows holding it, too) wait again. A done instance reruns only from
     * start points.
     */
    int rerun(Instance inst, Properties vars, List<Item> points, boolean pointsOnly, String operator) {
        if (!inst.finished()) {
            return FLOW_STILL_ACTIVE;
        }
        if (pointsOnly && points.isEmpty()) {
            return INVALID_OPERATION;
        }
        if (inst.top.state == DONE && points.isEmpty()) {
            return FLOW_NOT_EXIT;
        }
        if (!pointsOnly) {
            forAll(inst.top, it -> {
                if (it != inst.top && it.state != DONE) {
                    reset(it);
                }
            });
        }
        java.util.Set<Item> seen = new java.util.HashSet<>();
        List<String> names = new ArrayList<>();
        for (Item p : points) {
            forAll(p, Runs::reset);
            for (Item x = p; x.parent != null; x = x.parent) {
                resetAfter(x, seen);
            }
            names.add(p.full);
        }
        reopen(inst.top);
        inst.vars.putAll(vars);
        log(inst, null, operator, "Rerun", "Variables=" + Server.toVarList(vars), "StartPoints=" + String.join(";", names),
                "FromStartPointsOnly=" + pointsOnly);
        for (Item p : points) {
            for (Item f = p.parent; f != null; f = f.parent) {
                if (!f.active()) {
                    f.state = RUNNING;
                    f.finish = 0;
                    f.status = 0;
                }
            }
            if (p.state == WAITING && !p.held) {
                start(p, inst);
            }
        }
        settle(inst);
        return 0;
    }

    /** Makes the items that wait for x in its flow (and those waiting for them) wait again. */
    private void resetAfter(Item x, java.util.Set<Item> seen) {
        for (Item s : x.parent.items) {
            for (Element ev : Xml.children(s.events, "Event")) {
                if (target(s, ev) == x && seen.add(s)) {
                    forAll(s, Runs::reset);
                    resetAfter(s, seen);
                }
            }
        }
    }

    private static void reset(Item it) {
        it.fired.clear();
        it.state = WAITING;
        it.status = 0;
        it.start = 0;
        it.finish = 0;
        it.manual.clear();
    }

    /** Makes the flows holding an item running again. */
    private static void reopen(Item it) {
        for (Item f = it.isFlow() ? it : it.parent; f != null; f = f.parent) {
            if (f.finished()) {
                f.state = RUNNING;
                f.finish = 0;
                f.status = 0;
            }
        }
    }

    // ---------------------------------------------------------------- work items

    /**
     * Finds a work item by any of the names the client uses: "id:owner:flow:job", "owner:flow:job",
     * "id:user:job", "sub:job" (the path below the top flow) or the item's own name when it is unique.
     */
    Item find(Instance inst, String name) {
        if (name == null) {
            return null;
        }
        String n = name.startsWith(inst.id + ":") ? name.substring(String.valueOf(inst.id).length() + 1) : name;
        Item exact = first(inst, it -> it.full.equals(n));
        if (exact != null) {
            return exact;
        }
        String rel = n;
        for (String prefix : new String[] {inst.def.owner + ":", inst.user + ":", inst.def.name + ":"}) {
            if (rel.startsWith(prefix)) {
                rel = rel.substring(prefix.length());
            }
        }
        String r = rel;
        Item byPath = first(inst, it -> it.rel.equals(r));
        if (byPath != null) {
            return byPath;
        }
        List<Item> hits = new ArrayList<>();
        forAll(inst.top, it -> {
            if (it != inst.top && it.rel.substring(it.rel.lastIndexOf(':') + 1).equals(r)) {
                hits.add(it);
            }
        });
        return hits.size() == 1 ? hits.get(0) : null;
    }

    private static Item first(Instance inst, java.util.function.Predicate<Item> p) {
        List<Item> hits = new ArrayList<>();
        forAll(inst.top, it -> {
            if (it != inst.top && p.test(it)) {
                hits.add(it);
            }
        });
        return hits.isEmpty() ? null : hits.get(0);
    }

    static final int JOB_FLOW_NOT_ACTIVE = 104;
    static final int JOB_ON_HOLD = 107;
    static final int JOB_NOT_EXIT = 2016;
    static final int JOB_ALREADY_DONE = 2026;
    static final int JOB_NOT_EXEC = 2028;
    static final int JOB_ALREADY_RUNNING = 2033;

    int runJob(Instance inst, Item it, String operator) {
        if (inst.top.state == RUNNING_SUSP) {
            return JOB_FLOW_NOT_ACTIVE;
        }
        if (it.active()) {
            return JOB_ALREADY_RUNNING;
        }
        if (it.held) {
            return JOB_ON_HOLD;
        }
        if (it.state == DONE) {
            return JOB_ALREADY_DONE;
        }
        reopen(it);
        if (it.isFlow()) {
            for (Item c : it.items) {
                if (c.state != DONE) {
                    reset(c);
                }
            }
        }
        start(it, inst);
        log(inst, it, operator, "Run");
        settle(inst);
        return 0;
    }

    int killJob(Instance inst, Item it, String operator) {
        if (!it.active()) {
            return JOB_NOT_EXEC;
        }
        long now = System.currentTimeMillis();
        forAll(it, x -> {
            if (x.active()) {
                x.state = KILLED;
                x.finish = now;
            }
        });
        log(inst, it, operator, "Killed");
        settle(inst);
        return 0;
    }

    /** Ends a work item by hand: done when successful, else exited with the exit code. */
    int completeJob(Instance inst, Item it, String operator, String desc, int exit, boolean success) {
        if (it.state == DONE) {
            return JOB_ALREADY_DONE;
        }
        it.state = success ? DONE : EXIT;
        it.status = exit;
        if (it.start == 0) {
            it.start = System.currentTimeMillis();
        }
        it.finish = System.currentTimeMillis();
        it.desc = desc == null ? "" : desc;
        log(inst, it, operator, success ? "Completed" : "Exited", "ExitCode=" + exit, "Description=" + it.desc);
        if (!inst.finished()) {
            settle(inst);
        }
        return 0;
    }

    int holdJob(Instance inst, Item it, boolean hold, String operator) {
        if (hold && it.state != WAITING && it.state != WAITING_SUSP) {
            return it.active() ? JOB_ALREADY_RUNNING : JOB_ALREADY_DONE;
        }
        if (!hold && !it.held) {
            return JOB_NOT_EXEC;
        }
        it.held = hold;
        log(inst, it, operator, hold ? "Held" : "Released");
        if (!inst.finished()) {
            settle(inst);
        }
        return 0;
    }

    static final int COMP_DEP_WORK_ITEM_NOT_FOUND = 2034;
    static final int COMP_DEP_EVENT_ALREADY_OCCURRED = 2035;
    static final int COMP_DEP_EVENT_NOT_FOUND = 2036;
    static final int COMP_DEP_FLOW_FINISHED = 2038;

    /** Marks the dependency of a work item that matches the given event as happened. */
    int completeDependency(Instance inst, Item it, Element dependency, String operator) {
        if (inst.finished()) {
            return COMP_DEP_FLOW_FINISHED;
        }
        List<Element> evs = Xml.children(it.events, "Event");
        for (int i = 0; i < evs.size(); i++) {
            if (sameEvent(evs.get(i), dependency)) {
                if (occurred(it, i, evs.get(i))) {
                    return COMP_DEP_EVENT_ALREADY_OCCURRED;
                }
                it.manual.put(i, System.currentTimeMillis());
                log(inst, it, operator, "DependencyCompleted", "Event=" + dependency.getTextContent());
                settle(inst);
                return 0;
            }
        }
        return COMP_DEP_EVENT_NOT_FOUND;
    }

    /** Same generator type and the same definition, work item names compared by their last part. */
    static boolean sameEvent(Element a, Element b) {
        return a.getAttribute("GeneratorType").equals(b.getAttribute("GeneratorType"))
                && normal(a.getTextContent()).equals(normal(b.getTextContent()));
    }

    private static String normal(String def) {
        Matcher m = DEF.matcher(def);
        if (!m.matches()) {
            return def.trim();
        }
        String n = m.group(2).trim();
        return m.group(1) + "(" + n.substring(n.lastIndexOf(':') + 1) + (m.group(3) == null ? "" : "," + m.group(3).trim()
                + "," + m.group(4).trim()) + ")" + m.group(5).replace(" ", "");
    }

    static void forAll(Item it, java.util.function.Consumer<Item> f) {
        f.accept(it);
        for (Item c : new ArrayList<>(it.items)) {
            forAll(c, f);
        }
    }

    private void log(Instance inst, Item it, String operator, String action, String... data) {
        History.Rec r = m_history.add(it == null ? "FLOW" : "JOB", inst.user, operator,
                it == null ? inst.name() : inst.id + ":" + it.full, action, data);
        r.flow = inst.def.full();
        r.instance = inst.id;
        r.job = it == null ? null : inst.id + ":" + it.full;
    }
}
