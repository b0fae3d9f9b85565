// Stand-in for the flow server's variable evaluator (stubs/): decides the conditions of the
// GeneratorType="variable" events that leave a variable evaluator job, in the syntax the client's
// JFVariableExpression checks: #{name} op value, op one of = != > >= < <=, value a number, a word
// or a "quoted string", terms joined by && and || (&& binds first), grouped by ( ) and !( ).
// Numbers compare as numbers; other values compare as text, = and != only.
package standin;

import java.util.Properties;

final class Conditions {
    private final String m_expr;
    private final Properties m_vars;
    private int m_pos;

    private Conditions(String expr, Properties vars) {
        m_expr = expr;
        m_vars = vars;
    }

    /** True when the condition holds for the variables; a condition it cannot read is false. */
    static boolean holds(String expr, Properties vars) {
        Conditions c = new Conditions(expr.trim(), vars);
        try {
            boolean v = c.or();
            c.skip();
            return v && c.m_pos == c.m_expr.length();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private boolean or() {
        boolean v = and();
        while (eat("||")) {
            v |= and();
        }
        return v;
    }

    private boolean and() {
        boolean v = unary();
        while (eat("&&")) {
            v &= unary();
        }
        return v;
    }

    private boolean unary() {
        if (eat("!")) {
            return !group();
        }
        skip();
        return m_expr.startsWith("(", m_pos) ? group() : term();
    }

    private boolean group() {
        expect("(");
        boolean v = or();
        expect(")");
        return v;
    }

    private boolean term() {
        expect("#{");
        int close = m_expr.indexOf('}', m_pos);
        String name = m_expr.substring(m_pos, close).trim();
        m_pos = close + 1;
        String op = null;
        for (String o : new String[] {"!=", ">=", "<=", "=", ">", "<"}) {
            if (eat(o)) {
                op = o;
                break;
            }
        }
        if (op == null) {
            throw new IllegalArgumentException("operator expected at " + m_pos);
        }
        skip();
        String value;
        if (m_expr.startsWith("\"", m_pos)) {
            int end = m_expr.indexOf('"', m_pos + 1);
            value = m_expr.substring(m_pos + 1, end);
            m_pos = end + 1;
        } else {
            int start = m_pos;
            while (m_pos < m_expr.length() && "()!#=<>&|".indexOf(m_expr.charAt(m_pos)) < 0) {
                m_pos++;
            }
            value = m_expr.substring(start, m_pos).trim();
        }
        return compare(m_vars.getProperty(name), op, value);
    }

    private static boolean compare(String var, String op, String value) {
        if (var == null) {
            return false;
        }
        int c;
        try {
            c = Double.compare(Double.parseDouble(var.trim()), Double.parseDouble(value));
        } catch (NumberFormatException e) {
            if (!op.equals("=") && !op.equals("!=")) {
                return false;
            }
            c = var.equals(value) ? 0 : 1;
        }
        switch (op) {
        case "=": return c == 0;
        case "!=": return c != 0;
        case ">": return c > 0;
        case ">=": return c >= 0;
        case "<": return c < 0;
        default: return c <= 0;
        }
    }

    private void skip() {
        while (m_pos < m_expr.length() && m_expr.charAt(m_pos) == ' ') {
            m_pos++;
        }
    }

    private boolean eat(String token) {
        skip();
        if (m_expr.startsWith(token, m_pos)) {
            m_pos += token.length();
            return true;
        }
        return false;
    }

    private void expect(String token) {
        if (!eat(token)) {
            throw new IllegalArgumentException("'" + token + "' expected at " + m_pos);
        }
    }
}
