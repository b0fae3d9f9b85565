/*
 * Drives the static JFRecurrenceParser through the shared instance JFParser.recurrenceParser. Each
 * parse calls init on that instance, reloads the static input with ReInit and calls parse, which
 * returns a result code; the getters then read the fields that parse filled in. The table test
 * checks codes 0 to 3 and the fields for each accepted form, and another test expects
 * ParseException for malformed input. The last test covers input with no bytes (-1) and
 * isCalendarNameValid.
 */
package com.platform.LSFJobFlow.ui;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The recurrence parser with the lexer generated from JFRecurrenceParser.jj, fed the way the
 * calendar editor feeds it: outer parentheses dropped, "\n" appended.
 */
public class JFRecurrenceParserTest {

    /**
     * The trailing "\n" matches how the calendar editor feeds the parser, and init runs before
     * ReInit so no fields carry over from the previous expression.
     */
    private static int parse(String expression) throws ParseException {
        JFParser.recurrenceParser.init();
        JFRecurrenceParser.ReInit(new ByteArrayInputStream((expression + "\n").getBytes()));
        return JFRecurrenceParser.parse();
    }

    @Test
    public void acceptedExpressionsGiveResultCodeAndFields() throws Exception {
        // expression, code, option (recurrences only), step, day, dates (RANGE) or names (merge) or range (absolute)
        Object[][] rows = {
            {"RANGE(2025/3/1,2025/6/30):day(1,*,10)", 2, 1, "1,*,10", "", "[2025/3/1, 2025/6/30]"},
            {"RANGE(2025/1/1,2025/12/31):week(1,*,2):MON,WED,FRI", 2, 2, "1,*,2", "MON,WED,FRI", "[2025/1/1, 2025/12/31]"},
            {"RANGE(2025/1/1):week(1,*,1):holidays@bob(-1)", 2, 3, "1,*,1", "holidays@bob(-1)", "[2025/1/1]"},
            {"RANGE(2025/1/1):month(1,*,1):1, 15", 2, 4, "1,*,1", "1,15", "[2025/1/1]"},
            {"RANGE(2025/1/1):month(1,*,3):MON(-1),FRI(-1)", 2, 5, "1,*,3", "MON -1,FRI -1", "[2025/1/1]"},
            {"RANGE(2025/1/1):month(1,*,1):workdays(2)", 2, 6, "1,*,1", "workdays(2)", "[2025/1/1]"},
            {"RANGE(2025/1/1):JAN:1||RANGE(2025/1/1):DEC:25", 2, 7, "JAN,DEC", "1,25", "[2025/1/1]"},
            {"2025/1/5,2024/2/29", 1, null, "", "", "[2025/1/5, 2024/2/29]"},
            {"holidays &&! workdays || (cal@bob(1,*,2) && x.y_z@j-doe)", 3, null, "", "", "[holidays, workdays, cal@bob, x.y_z@j-doe]"},
            {"", 0, null, "", "", "[]"},
        };
        for (Object[] r : rows) {
            String expression = (String) r[0];
            assertEquals(expression, r[1], parse(expression));
            JFRecurrenceParser p = JFParser.recurrenceParser;
            // The option is checked only for recurrences; a null in the table skips it.
            if (r[2] != null)
                assertEquals(expression, r[2], p.getOption());
            assertEquals(expression, r[3], p.getStep());
            assertEquals(expression, r[4], p.getDay());
            // The vector compared depends on the code: getDates for 2, getName for 3, and getRange
            // for 1 and 0.
            Vector listed = r[1].equals(2) ? p.getDates() : r[1].equals(3) ? p.getName() : p.getRange();
            assertEquals(expression, r[5], listed.toString());
        }
    }

    @Test
    public void rejectedExpressionsThrowParseException() {
        String[] rejected = {
            "2025/2/30",                                          // past the month's end
            "2025/13/1",                                          // month 13
            "RANGE(2025/1/1):day(2,*,1)",                         // first step value not 1
            "RANGE(2025/1/1):month(1,*,1):MON(1),TUE(2)",         // mixed counts
            "RANGE(2025/1/1):month(1,*,1):MON(5)",                // count out of range
            "RANGE(2025/1/1):month(1,*,1):32",                    // day of month out of range
            "RANGE(2025/1/1):week(1,*,1):holidays(x)",            // count is not a number
            "RANGE(2025/1/1):JAN:1||RANGE(2025/1/2):DEC:25",      // chained range differs
            "RANGE(2025/1/1):week(1,*,1):mon",                    // weekday images are upper case
            "2025/1/5,",                                          // trailing comma
            "day || b",                                           // keyword is not a calendar name
            "a # b", "a & b",                                     // unknown characters
        };
        // fail throws AssertionError, which the ParseException catch does not swallow, so an
        // expression that is wrongly accepted is reported by its text.
        for (String expression : rejected) {
            try {
                parse(expression);
                fail(expression);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void endOfInputAndCalendarNameCheck() throws Exception {
        // An input with no bytes returns -1, while "" parsed as "\n" by parse() above returns 0.
        JFParser.recurrenceParser.init();
        JFRecurrenceParser.ReInit(new ByteArrayInputStream(new byte[0]));
        assertEquals(-1, JFRecurrenceParser.parse());

        // A valid name returns true. Invalid names such as the month JAN or the leading digit in
        // "2cal" are reported by ParseException, not by a false return.
        JFRecurrenceParser.ReInit(new ByteArrayInputStream("cal_2\n".getBytes()));
        assertTrue(JFRecurrenceParser.isCalendarNameValid());
        for (String name : Arrays.asList("JAN\n", "2cal\n")) {
            JFRecurrenceParser.ReInit(new ByteArrayInputStream(name.getBytes()));
            try {
                JFRecurrenceParser.isCalendarNameValid();
                fail(name);
            } catch (ParseException expected) {
            }
        }
    }
}
