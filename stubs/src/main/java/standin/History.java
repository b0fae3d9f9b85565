// Stand-in for the flow server's history service (stubs/): the records of what the stand-in did,
// answered by the client's query language:
//   SELECT * from <Category> [WHERE <cond> [AND <cond>]...]
//   cond: USERNAME=x OPERATOR=x FLOWNAME=x CALENDARNAME=x FLOWINSTANCEID=n JOBNAME=x DATE IS=<range>,
//   or a bare <range>; range: "a,b" or one day, each ".", ".-N" (N days ago), "yyyy/m/d[/hh:mm]"
//   or "m/d" (this year).
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class History {
    /** Categories the query accepts (any case). */
    static final List<String> CATEGORIES = Arrays.asList("FLOWDEF", "FLOW", "JOB", "ALARM", "CALENDAR", "VARIABLE");

    static final int QUERY_FROM_CLAUSE_EMPTY = 300;
    static final int QUERY_ILLEGAL_CATEGORY = 301;
    static final int QUERY_ILLEGAL_DATE_FORMAT = 302;

    static final class Rec {
        final long time = System.currentTimeMillis();
        String category;
        String user;
        String operator;
        String flow;
        long instance = -1;
        String job;
        String calendar;
        String key;
        String action;
        final List<String> data = new ArrayList<>();
    }

    final List<Rec> m_recs = Collections.synchronizedList(new ArrayList<>());

    Rec add(String category, String user, String operator, String key, String action, String... data) {
        Rec r = new Rec();
        r.category = category;
        r.user = user;
        r.operator = operator;
        r.key = key;
        r.action = action;
        r.data.addAll(Arrays.asList(data));
        m_recs.add(r);
        return r;
    }

    /** Thrown with a return code when the query is not understood. */
    static final class QueryException extends Exception {
        final int code;

        QueryException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    List<Rec> query(String q) throws QueryException {
        Matcher m = Pattern.compile("(?is)\\s*SELECT\\s+\\*\\s+FROM\\s*(\\S*)\\s*(?:WHERE\\s*(.*))?").matcher(q == null ? "" : q);
        if (!m.matches() || m.group(1).isEmpty()) {
            throw new QueryException(QUERY_FROM_CLAUSE_EMPTY, "no category after FROM");
        }
        String cat = m.group(1).toUpperCase(Locale.ROOT);
        if (!CATEGORIES.contains(cat)) {
            throw new QueryException(QUERY_ILLEGAL_CATEGORY, "unknown category " + m.group(1));
        }
        List<String[]> conds = new ArrayList<>();
        long[] range = null;
        if (m.group(2) != null && !m.group(2).trim().isEmpty()) {
            for (String term : m.group(2).trim().split("(?i)\\s+AND\\s+")) {
                term = term.trim();
                String upper = term.toUpperCase(Locale.ROOT);
                if (upper.startsWith("DATE IS=")) {
                    range = range(term.substring(8).trim());
                } else if (term.indexOf('=') > 0) {
                    conds.add(new String[] {upper.substring(0, term.indexOf('=')).trim(), term.substring(term.indexOf('=') + 1).trim()});
                } else {
                    range = range(term);
                }
            }
        }
        List<Rec> out = new ArrayList<>();
        synchronized (m_recs) {
            for (Rec r : m_recs) {
                if (r.category.equals(cat) && (range == null || (r.time >= range[0] && r.time <= range[1])) && matches(r, conds)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private static boolean matches(Rec r, List<String[]> conds) {
        for (String[] c : conds) {
            String v = c[1];
            boolean ok;
            switch (c[0]) {
            case "USERNAME": ok = v.equals("all") || v.equals(r.user); break; // "all": every user
            case "OPERATOR": ok = v.equals(r.operator); break;
            case "CALENDARNAME": ok = r.calendar != null && (v.equals(r.calendar) || (r.calendar + "@" + r.user).equals(v)); break;
            case "FLOWINSTANCEID": ok = String.valueOf(r.instance).equals(v); break;
            case "FLOWNAME": ok = r.flow != null && (v.equals(r.flow) || r.flow.endsWith(":" + v) || v.equals(r.flow + ":" + r.instance)); break;
            case "JOBNAME": ok = r.job != null && (v.equals(r.job) || r.job.endsWith(":" + v)); break;
            default: ok = false;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static long[] range(String s) throws QueryException {
        String[] p = s.split(",", -1);
        if (p.length > 2) {
            throw new QueryException(QUERY_ILLEGAL_DATE_FORMAT, "bad time range " + s);
        }
        long from = point(p[0], false, s);
        long to = p.length == 1 ? point(p[0], true, s) : p[1].trim().isEmpty() ? Long.MAX_VALUE : point(p[1], true, s);
        return new long[] {from, to};
    }

    /** One end of a range: the start of its day (or minute), or the end when {@code end}. */
    private static long point(String s, boolean end, String all) throws QueryException {
        s = s.trim();
        LocalDate today = LocalDate.now();
        LocalDateTime t;
        boolean minute = false;
        try {
            if (s.equals(".")) {
                t = today.atStartOfDay();
            } else if (s.matches("\\.-[0-9]+")) {
                t = today.minusDays(Long.parseLong(s.substring(2))).atStartOfDay();
            } else {
                Matcher m = Pattern.compile("(?:([0-9]{4})/)?([0-9]{1,2})/([0-9]{1,2})(?:/([0-9]{1,2}):([0-9]{1,2}))?").matcher(s);
                if (!m.matches()) {
                    throw new QueryException(QUERY_ILLEGAL_DATE_FORMAT, "bad time " + all);
                }
                int y = m.group(1) == null ? today.getYear() : Integer.parseInt(m.group(1));
                t = LocalDate.of(y, Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).atStartOfDay();
                if (m.group(4) != null) {
                    t = t.withHour(Integer.parseInt(m.group(4))).withMinute(Integer.parseInt(m.group(5)));
                    minute = true;
                }
            }
        } catch (java.time.DateTimeException e) {
            throw new QueryException(QUERY_ILLEGAL_DATE_FORMAT, "bad time " + all);
        }
        if (end) {
            t = minute ? t.plusMinutes(1) : t.plusDays(1);
        }
        long ms = t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return end ? ms - 1 : ms;
    }

    static void write(Xml.Out o, List<Rec> recs) {
        o.open("history");
        for (Rec r : recs) {
            // the client reads the text of each field, so empty fields are left out
            o.open("historyRec").tag("time", Xml.Out.time(r.time)).opt("user", r.user).opt("key", r.key).opt("action", r.action);
            for (String d : r.data) {
                o.opt("actionData", d);
            }
            o.close("historyRec");
        }
        o.close("history");
    }
}
