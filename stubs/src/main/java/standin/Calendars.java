// Stand-in for the flow server's calendar service (stubs/): the calendars it keeps and the real
// expansion of calendar expressions into days (JF_GetDaysFromExpr). Grammar as the calendar editor
// writes it: date lists, RANGE(..):day/week/month/MONTH recurrences, named calendars with
// increments, and merges with && || ! and parentheses (no precedence: left to right).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Calendars {
    static final String SYS = "Sys";

    static final class Cal {
        final String name;
        final String owner;
        final String expr;
        final String desc;

        Cal(String name, String owner, String expr, String desc) {
            this.name = name;
            this.owner = owner;
            this.expr = expr;
            this.desc = desc == null ? "" : desc;
        }
    }

    /** Keyed by owner + '\0' + name, both in the client's formatted form. */
    final Map<String, Cal> m_cals = new LinkedHashMap<>();

    /** Reads {@code owner|name|expression|description} lines; without the file, Daily@Sys only. */
    void load(File f) throws IOException {
        if (!f.isFile()) {
            put(new Cal("Daily", SYS, "(RANGE(1970/1/1):day(1,*,1))", "every day"));
            return;
        }
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            for (String line; (line = r.readLine()) != null;) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] p = line.split("(?<!\\|)\\|(?!\\|)", 4);
                if (p.length < 3) {
                    throw new IOException(f + ": bad line: " + line);
                }
                put(new Cal(p[1].trim(), p[0].trim(), p[2].trim(), p.length > 3 ? p[3].trim() : ""));
            }
        }
    }

    void put(Cal c) {
        m_cals.put(c.owner + '\0' + c.name, c);
    }

    Cal get(String owner, String name) {
        return m_cals.get(owner + '\0' + name);
    }

    Cal remove(String owner, String name) {
        return m_cals.remove(owner + '\0' + name);
    }

    /** A reference "name@owner", or "name" for the user's own calendar, else the system's. */
    Cal resolve(String ref, String user) {
        int at = ref.lastIndexOf('@');
        if (at >= 0) {
            return get(ref.substring(at + 1), ref.substring(0, at));
        }
        Cal c = user == null ? null : get(user, ref);
        return c != null ? c : get(SYS, ref);
    }

    /** True when another calendar's expression names this one. */
    boolean usedByCalendar(Cal cal) {
        for (Cal c : m_cals.values()) {
            if (c == cal) {
                continue;
            }
            try {
                for (String ref : references(c.expr)) {
                    if (resolve(ref, c.owner) == cal) {
                        return true;
                    }
                }
            } catch (IllegalArgumentException e) {
                // a stored expression that no longer parses names nothing
            }
        }
        return false;
    }

    /** Calendar names an expression refers to. */
    Set<String> references(String expr) {
        Parser p = new Parser(expr, null, 2000, new HashMap<>(), 0);
        p.m_collect = true;
        p.parseAll();
        return p.m_refs;
    }

    /** Checks an expression: syntax, values and that every calendar it names exists. */
    void check(String expr, String user) {
        days(expr, 2000, user);
    }

    /** The days of one year, as "month/day" with a 0-based month, in date order. */
    List<String> days(String expr, int year, String user) {
        Parser p = new Parser(expr, user, year);
        TreeSet<LocalDate> set = p.parseAll();
        List<String> out = new ArrayList<>();
        for (LocalDate d : set) {
            if (d.getYear() == year) {
                out.add((d.getMonthValue() - 1) + "/" + d.getDayOfMonth());
            }
        }
        return out;
    }

    private static final List<String> WEEKDAYS = Arrays.asList("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT");
    private static final List<String> MONTHS = Arrays.asList("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG",
            "SEP", "OCT", "NOV", "DEC");

    /**
     * Recursive-descent evaluator. Every set is computed over a window of the year asked for plus
     * one year on each side, so that weeks and "n-th day" rules at the year's edges see their
     * neighbours.
     */
    private final class Parser {
        final List<String> m_toks = new ArrayList<>();
        int m_pos;
        final String m_user;
        final LocalDate m_from;
        final LocalDate m_to;
        final Set<String> m_refs = new LinkedHashSet<>();
        final Map<String, TreeSet<LocalDate>> m_named;
        final int m_depth;
        /** Only collect the names referred to, evaluate none. */
        boolean m_collect;

        Parser(String expr, String user, int year) {
            this(expr, user, year, new HashMap<>(), 0);
        }

        Parser(String expr, String user, int year, Map<String, TreeSet<LocalDate>> named, int depth) {
            if (expr == null || expr.trim().isEmpty()) {
                throw new IllegalArgumentException("empty expression");
            }
            if (depth > 20) {
                throw new IllegalArgumentException("calendars refer to each other in a loop");
            }
            m_user = user;
            m_from = LocalDate.of(year - 1, 1, 1);
            m_to = LocalDate.of(year + 1, 12, 31);
            m_named = named;
            m_depth = depth;
            lex(expr);
        }

        private void lex(String s) {
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
                    i++;
                } else if (s.startsWith("&&", i) || s.startsWith("||", i)) {
                    m_toks.add(s.substring(i, i + 2));
                    i += 2;
                } else if ("!,*:()/".indexOf(c) >= 0) {
                    m_toks.add(String.valueOf(c));
                    i++;
                } else if (c == '-' || isWord(c)) {
                    int j = i + 1;
                    while (j < s.length() && isWord(s.charAt(j))) {
                        j++;
                    }
                    String w = s.substring(i, j);
                    if (c == '-' && !w.substring(1).matches("[0-9]+")) {
                        throw new IllegalArgumentException("unexpected '-'");
                    }
                    m_toks.add(w);
                    i = j;
                } else {
                    throw new IllegalArgumentException("unexpected character '" + c + "'");
                }
            }
        }

        private boolean isWord(char c) {
            return Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '.';
        }

        private String peek() {
            return m_pos < m_toks.size() ? m_toks.get(m_pos) : null;
        }

        private String peek(int ahead) {
            return m_pos + ahead < m_toks.size() ? m_toks.get(m_pos + ahead) : null;
        }

        private String next() {
            if (m_pos >= m_toks.size()) {
                throw new IllegalArgumentException("unexpected end of expression");
            }
            return m_toks.get(m_pos++);
        }

        private void expect(String t) {
            String n = next();
            if (!n.equals(t)) {
                throw new IllegalArgumentException("expected '" + t + "' but found '" + n + "'");
            }
        }

        private boolean isNumber(String t) {
            return t != null && t.matches("-?[0-9]+");
        }

        private int number() {
            String t = next();
            if (!isNumber(t)) {
                throw new IllegalArgumentException("expected a number but found '" + t + "'");
            }
            return Integer.parseInt(t);
        }

        TreeSet<LocalDate> parseAll() {
            TreeSet<LocalDate> r = merge();
            if (peek() != null) {
                throw new IllegalArgumentException("unexpected '" + peek() + "'");
            }
            return r;
        }

        private TreeSet<LocalDate> merge() {
            TreeSet<LocalDate> r = unary();
            while ("&&".equals(peek()) || "||".equals(peek())) {
                String op = next();
                TreeSet<LocalDate> b = unary();
                if (op.equals("&&")) {
                    r.retainAll(b);
                } else {
                    r.addAll(b);
                }
            }
            return r;
        }

        private TreeSet<LocalDate> unary() {
            if ("!".equals(peek())) {
                next();
                TreeSet<LocalDate> inner = unary();
                TreeSet<LocalDate> r = new TreeSet<>();
                for (LocalDate d = m_from; !d.isAfter(m_to); d = d.plusDays(1)) {
                    if (!inner.contains(d)) {
                        r.add(d);
                    }
                }
                return r;
            }
            return primary();
        }

        private TreeSet<LocalDate> primary() {
            String t = peek();
            if (t == null) {
                throw new IllegalArgumentException("unexpected end of expression");
            }
            if (t.equals("(")) {
                next();
                TreeSet<LocalDate> r = merge();
                expect(")");
                return increments(r);
            }
            if (t.equals("RANGE")) {
                return recurrence();
            }
            if (isNumber(t) && "/".equals(peek(1))) {
                TreeSet<LocalDate> r = new TreeSet<>();
                r.add(date());
                while (",".equals(peek())) {
                    next();
                    r.add(date());
                }
                return r;
            }
            if (isNumber(t) || "&&||!,*:)/".contains(t)) {
                throw new IllegalArgumentException("unexpected '" + t + "'");
            }
            next();
            return increments(named(t));
        }

        private TreeSet<LocalDate> named(String ref) {
            m_refs.add(ref);
            if (m_collect) {
                return new TreeSet<>();
            }
            Cal c = resolve(ref, m_user);
            if (c == null) {
                throw new IllegalArgumentException("calendar " + ref + " not found");
            }
            String key = c.owner + '\0' + c.name;
            TreeSet<LocalDate> s = m_named.get(key);
            if (s == null) {
                Parser p = new Parser(c.expr, c.owner, m_from.getYear() + 1, m_named, m_depth + 1);
                s = p.parseAll();
                m_named.put(key, s);
            }
            return new TreeSet<>(s);
        }

        /** (start,end|*,step) suffixes: keep the start-th, then every step-th occurrence in each year. */
        private TreeSet<LocalDate> increments(TreeSet<LocalDate> s) {
            while ("(".equals(peek())) {
                next();
                int start = number();
                expect(",");
                int end = Integer.MAX_VALUE;
                if ("*".equals(peek())) {
                    next();
                } else {
                    end = number();
                }
                expect(",");
                int step = number();
                expect(")");
                if (start < 1 || step < 1 || end < start) {
                    throw new IllegalArgumentException("bad increment");
                }
                TreeSet<LocalDate> r = new TreeSet<>();
                int year = Integer.MIN_VALUE;
                int k = 0;
                for (LocalDate d : s) {
                    if (d.getYear() != year) {
                        year = d.getYear();
                        k = 0;
                    }
                    k++;
                    if (k >= start && k <= end && (k - start) % step == 0) {
                        r.add(d);
                    }
                }
                s = r;
            }
            return s;
        }

        private LocalDate date() {
            int y = number();
            expect("/");
            int m = number();
            expect("/");
            int d = number();
            if (m < 1 || m > 12 || d < 1 || d > YearMonth.of(y, m).lengthOfMonth()) {
                throw new IllegalArgumentException("no such date " + y + "/" + m + "/" + d);
            }
            return LocalDate.of(y, m, d);
        }

        /** RANGE(start[,end]):period */
        private TreeSet<LocalDate> recurrence() {
            expect("RANGE");
            expect("(");
            LocalDate start = date();
            LocalDate end = null;
            if (",".equals(peek())) {
                next();
                end = date();
            }
            expect(")");
            expect(":");
            if (end != null && end.isBefore(start)) {
                throw new IllegalArgumentException("range ends before it starts");
            }
            LocalDate lo = start.isAfter(m_from) ? start : m_from;
            LocalDate hi = end == null || end.isAfter(m_to) ? m_to : end;
            String kind = next();
            TreeSet<LocalDate> r = new TreeSet<>();
            if (MONTHS.contains(kind)) {
                int month = MONTHS.indexOf(kind) + 1;
                expect(":");
                int day = number();
                if (day < 1 || day > YearMonth.of(2000, month).lengthOfMonth()) {
                    throw new IllegalArgumentException("no day " + day + " in " + kind);
                }
                for (LocalDate d = lo; !d.isAfter(hi); d = d.plusDays(1)) {
                    if (d.getMonthValue() == month && d.getDayOfMonth() == day) {
                        r.add(d);
                    }
                }
                return r;
            }
            if (!kind.equals("day") && !kind.equals("week") && !kind.equals("month")) {
                throw new IllegalArgumentException("expected day, week, month or a month name but found '" + kind + "'");
            }
            expect("(");
            if (number() != 1) {
                throw new IllegalArgumentException("a recurrence starts with 1");
            }
            expect(",");
            expect("*");
            expect(",");
            int step = number();
            expect(")");
            if (step < 1) {
                throw new IllegalArgumentException("bad step " + step);
            }
            if (kind.equals("day")) {
                for (LocalDate d = lo; !d.isAfter(hi); d = d.plusDays(1)) {
                    if (ChronoUnit.DAYS.between(start, d) % step == 0) {
                        r.add(d);
                    }
                }
                return r;
            }
            expect(":");
            if (kind.equals("week")) {
                week(start, lo, hi, step, r);
            } else {
                month(start, lo, hi, step, r);
            }
            return r;
        }

        private int count() {
            int n = number();
            if (n < -3 || n > 4 || n == 0) {
                throw new IllegalArgumentException("bad count " + n);
            }
            return n;
        }

        /** Picks the n-th (from the end when negative) of the days, or none. */
        private void pick(List<LocalDate> days, int n, TreeSet<LocalDate> r) {
            int i = n > 0 ? n - 1 : days.size() + n;
            if (i >= 0 && i < days.size()) {
                r.add(days.get(i));
            }
        }

        private LocalDate weekStart(LocalDate d) {
            return d.minusDays(d.getDayOfWeek().getValue() % 7);
        }

        private void week(LocalDate start, LocalDate lo, LocalDate hi, int step, TreeSet<LocalDate> r) {
            String t = next();
            if (WEEKDAYS.contains(t)) {
                Set<Integer> dows = new LinkedHashSet<>();
                dows.add(WEEKDAYS.indexOf(t));
                while (",".equals(peek())) {
                    next();
                    String w = next();
                    if (!WEEKDAYS.contains(w)) {
                        throw new IllegalArgumentException("expected a weekday but found '" + w + "'");
                    }
                    dows.add(WEEKDAYS.indexOf(w));
                }
                for (LocalDate d = lo; !d.isAfter(hi); d = d.plusDays(1)) {
                    long k = ChronoUnit.WEEKS.between(weekStart(start), weekStart(d));
                    if (k % step == 0 && dows.contains(d.getDayOfWeek().getValue() % 7)) {
                        r.add(d);
                    }
                }
                return;
            }
            TreeSet<LocalDate> cal = nameCount(t);
            int n = m_lastCount;
            for (LocalDate ws = weekStart(lo); !ws.isAfter(hi); ws = ws.plusWeeks(1)) {
                if (ChronoUnit.WEEKS.between(weekStart(start), ws) % step != 0) {
                    continue;
                }
                List<LocalDate> in = new ArrayList<>();
                for (LocalDate d = ws; d.isBefore(ws.plusWeeks(1)); d = d.plusDays(1)) {
                    if (!d.isBefore(lo) && !d.isAfter(hi) && cal.contains(d)) {
                        in.add(d);
                    }
                }
                pick(in, n, r);
            }
        }

        private int m_lastCount;

        /** NAME "(" count ")": the named calendar's days; the count is left in m_lastCount. */
        private TreeSet<LocalDate> nameCount(String name) {
            if (isNumber(name) || MONTHS.contains(name) || WEEKDAYS.contains(name)) {
                throw new IllegalArgumentException("unexpected '" + name + "'");
            }
            TreeSet<LocalDate> cal = named(name);
            expect("(");
            m_lastCount = count();
            expect(")");
            return cal;
        }

        private void month(LocalDate start, LocalDate lo, LocalDate hi, int step, TreeSet<LocalDate> r) {
            String t = peek();
            List<YearMonth> months = new ArrayList<>();
            YearMonth s = YearMonth.from(start);
            for (YearMonth ym = YearMonth.from(lo); !ym.isAfter(YearMonth.from(hi)); ym = ym.plusMonths(1)) {
                if (ChronoUnit.MONTHS.between(s, ym) % step == 0) {
                    months.add(ym);
                }
            }
            if (isNumber(t)) {
                Set<Integer> days = new LinkedHashSet<>();
                days.add(dayOfMonth());
                while (",".equals(peek())) {
                    next();
                    days.add(dayOfMonth());
                }
                for (YearMonth ym : months) {
                    for (int d : days) {
                        if (d <= ym.lengthOfMonth()) {
                            add(ym.atDay(d), lo, hi, r);
                        }
                    }
                }
                return;
            }
            next();
            if (WEEKDAYS.contains(t)) {
                Map<Integer, Integer> wd = new LinkedHashMap<>();
                int n = 0;
                String w = t;
                while (true) {
                    expect("(");
                    int c = count();
                    expect(")");
                    if (!wd.isEmpty() && c != n) {
                        throw new IllegalArgumentException("one count for all weekdays");
                    }
                    n = c;
                    wd.put(WEEKDAYS.indexOf(w), c);
                    if (!",".equals(peek())) {
                        break;
                    }
                    next();
                    w = next();
                    if (!WEEKDAYS.contains(w)) {
                        throw new IllegalArgumentException("expected a weekday but found '" + w + "'");
                    }
                }
                for (YearMonth ym : months) {
                    for (int dow : wd.keySet()) {
                        List<LocalDate> in = new ArrayList<>();
                        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
                            if (ym.atDay(d).getDayOfWeek().getValue() % 7 == dow) {
                                in.add(ym.atDay(d));
                            }
                        }
                        TreeSet<LocalDate> one = new TreeSet<>();
                        pick(in, n, one);
                        for (LocalDate d : one) {
                            add(d, lo, hi, r);
                        }
                    }
                }
                return;
            }
            TreeSet<LocalDate> cal = nameCount(t);
            for (YearMonth ym : months) {
                List<LocalDate> in = new ArrayList<>();
                for (int d = 1; d <= ym.lengthOfMonth(); d++) {
                    LocalDate day = ym.atDay(d);
                    if (!day.isBefore(lo) && !day.isAfter(hi) && cal.contains(day)) {
                        in.add(day);
                    }
                }
                pick(in, m_lastCount, r);
            }
        }

        private int dayOfMonth() {
            int d = number();
            if (d < 1 || d > 31) {
                throw new IllegalArgumentException("bad day of month " + d);
            }
            return d;
        }

        private void add(LocalDate d, LocalDate lo, LocalDate hi, TreeSet<LocalDate> r) {
            if (!d.isBefore(lo) && !d.isAfter(hi)) {
                r.add(d);
            }
        }
    }

}
