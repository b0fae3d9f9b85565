// Stand-in for the flow server's scheduler store (stubs/): flow definitions with their versions,
// loaded from seed files. Flows reach the stand-in only this way; every submission over the wire
// is refused (licence rule, see Server). Seed layout:
//   <state>/flows/<owner>/<name>.xml          version 1.0 of a flow (JobFlowReq, as the client saves it)
//   <state>/flows/<owner>/<name>@1.N.xml      a further version 1.N (the highest is the default)
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Flows {

    static final class Version {
        final String version;
        final long time;
        final String comments;
        /** The JobFlowReq element, names prefixed with the owner ("owner:flow:job"). */
        final Element req;

        Version(String version, long time, String comments, Element req) {
            this.version = version;
            this.time = time;
            this.comments = comments;
            this.req = req;
        }
    }

    static final class FlowDef {
        final String owner;
        final String name;
        final List<Version> versions = new ArrayList<>();
        String defaultVersion;
        boolean released = true;
        boolean published;
        String updateType = "manual";
        /** Trigger events (by index in the flow's Events) completed by hand. */
        final List<Integer> completedTriggers = new ArrayList<>();

        FlowDef(String owner, String name) {
            this.owner = owner;
            this.name = name;
        }

        String full() {
            return owner + ":" + name;
        }

        Version version(String v) {
            if (v == null || v.isEmpty()) {
                v = defaultVersion;
            }
            for (Version x : versions) {
                if (x.version.equals(v)) {
                    return x;
                }
            }
            return null;
        }

        Version current() {
            return version(defaultVersion);
        }
    }

    /** Keyed by "owner:name". */
    final Map<String, FlowDef> m_flows = new LinkedHashMap<>();

    FlowDef get(String fullName) {
        return fullName == null ? null : m_flows.get(fullName);
    }

    void load(File flowsDir) throws Exception {
        File[] owners = flowsDir.listFiles(File::isDirectory);
        if (owners == null) {
            return;
        }
        Arrays.sort(owners);
        Pattern p = Pattern.compile("(.+?)(?:@(.+))?\\.xml");
        for (File ownerDir : owners) {
            File[] files = ownerDir.listFiles();
            Arrays.sort(files);
            for (File f : files) {
                Matcher m = p.matcher(f.getName());
                if (!f.isFile() || !m.matches()) {
                    continue;
                }
                String version = m.group(2) == null ? "1.0" : m.group(2);
                add(ownerDir.getName(), version, f.lastModified(), "seed " + f.getName(),
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        for (FlowDef d : m_flows.values()) {
            d.versions.sort((a, b) -> compareVersions(a.version, b.version));
            d.defaultVersion = d.versions.get(d.versions.size() - 1).version;
        }
    }

    /** Versions "1.N" compare part by part as numbers ("1.10" after "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c = p.matches("[0-9]+") && q.matches("[0-9]+") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void add(String owner, String version, long time, String comments, String text) throws Exception {
        // The client writes non-ASCII characters as \\uXXXX escapes into saved files.
        Element req = Xml.parse(Server.unescape(text)).getDocumentElement();
        if (!"JobFlowReq".equals(req.getTagName()) || !"3.0".equals(req.getAttribute("DTDVersion"))) {
            throw new IOException("not a flow definition (JobFlowReq, DTDVersion 3.0): " + comments);
        }
        String main = req.getAttribute("MainEntry");
        if (main.isEmpty()) {
            throw new IOException("no MainEntry: " + comments);
        }
        if (main.indexOf(':') < 0) {
            rename(req, main, owner + ":" + main);
        } else {
            owner = main.substring(0, main.indexOf(':'));
        }
        String name = req.getAttribute("MainEntry").substring(owner.length() + 1);
        req.removeAttribute("Operation");
        req.setAttribute("Name", owner + ":" + name);
        FlowDef d = m_flows.computeIfAbsent(owner + ":" + name, k -> new FlowDef(k.substring(0, k.indexOf(':')),
                k.substring(k.indexOf(':') + 1)));
        d.versions.add(new Version(version, time, comments, req));
    }

    /**
     * Renames the flow's items "main:..." to "to:...": "owner:flow:..." the way the server keeps
     * them, or the path of a dynamic subflow that runs the flow (Runs).
     */
    static void rename(Element req, String main, String to) {
        Pattern ref = Pattern.compile("(?<=^|[(,\\s])" + Pattern.quote(main) + "(?=[:),\\s]|$)");
        NodeList all = req.getElementsByTagName("*");
        List<Element> els = new ArrayList<>();
        els.add(req);
        for (int i = 0; i < all.getLength(); i++) {
            els.add((Element) all.item(i));
        }
        for (Element e : els) {
            for (String a : new String[] {"MainEntry", "ImplementRefer"}) {
                if (e.hasAttribute(a)) {
                    e.setAttribute(a, prefixed(e.getAttribute(a), main, to));
                }
            }
            if (("JobDef".equals(e.getTagName()) || "JobFlowDef".equals(e.getTagName())) && e.hasAttribute("Name")) {
                e.setAttribute("Name", prefixed(e.getAttribute("Name"), main, to));
            }
            String type = e.getAttribute("GeneratorType");
            if ("Event".equals(e.getTagName()) && !"Yes".equalsIgnoreCase(e.getAttribute("IsProxy"))
                    && !type.startsWith("CalendarTime") && !type.startsWith("FileAgent")
                    && e.getFirstChild() != null && e.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                String def = e.getFirstChild().getNodeValue();
                // a variable evaluator's condition "flow:ve,expression": only the name before the comma
                String rest = type.equals("variable") && def.indexOf(',') >= 0 ? def.substring(def.indexOf(',')) : "";
                def = def.substring(0, def.length() - rest.length());
                e.getFirstChild().setNodeValue(ref.matcher(def).replaceAll(Matcher.quoteReplacement(to)) + rest);
            }
        }
    }

    private static String prefixed(String v, String main, String to) {
        return v.equals(main) || v.startsWith(main + ":") ? to + v.substring(main.length()) : v;
    }
}
