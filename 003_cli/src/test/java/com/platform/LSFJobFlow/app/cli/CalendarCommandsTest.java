/*
 * Runs the calendar commands as mains and checks what they print and return. It covers adding and
 * listing, a refused system add, modifying, and deleting with and without -f.
 */
package com.platform.LSFJobFlow.app.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Test;

/** Calendar commands, through their mains against the stand-in. */
public class CalendarCommandsTest extends CliTestBase {

    private static String day(LocalDate d) {
        // Formats a date the way listings show it: day name, month name, day and year, such as Wed
        // Jan 1 2025, in the default zone and locale.
        return new SimpleDateFormat("EEE MMM d yyyy").format(Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    @Test
    public void addedCalendarsListWithTheirLastAndNextDates() throws Exception {
        assertEquals("Calendar <everyday> is added.\n",
            ok("JFAddCalendar", "-t", "RANGE(2020/1/1):day(1,*,1)", "-d", "every day", "everyday"));
        assertEquals("Calendar <firsts> is added.\n", ok("JFAddCalendar", "-t", "RANGE(2020/1/1):month(1,*,1):1", "firsts"));
        String out = ok("JFListCalendar", "-l", "everyday", "firsts");

        LocalDate today = LocalDate.now();
        // The last 1st before today: on March 1 it is February 1, on March 15 it is March 1. The
        // next 1st is always the first day of next month.
        LocalDate lastFirst = today.getDayOfMonth() == 1 ? today.minusMonths(1) : today.withDayOfMonth(1);
        // (?s) lets .* span lines. The row must show the user, true because every day includes
        // today, yesterday as the last date and tomorrow as the next.
        assertTrue(out, out.matches("(?s).*CALENDAR: everyday +\n  -- every day\n.*\n" + s_user + " +true +"
            + day(today.minusDays(1)) + " +" + day(today.plusDays(1)) + " +\n.*"));
        // The middle column is true only when today is a 1st.
        assertTrue(out, out.matches("(?s).*CALENDAR: firsts +\n  -- \\(no description\\)\n.*\n" + s_user + " +"
            + (today.getDayOfMonth() == 1) + " +" + day(lastFirst) + " +" + day(today.withDayOfMonth(1).plusMonths(1)) + " +\n.*"));
    }

    @Test
    public void addingOverASystemCalendarInUseIsRefused() throws Exception {
        Run r = run("JFAddCalendar", "-s", "-t", "RANGE(2020/1/1):week(1,*,1):SUN", "sysweekend");
        // The refusal still exits with 0 and prints to standard output.
        assertEquals(r.toString(), 0, r.rc);
        assertEquals("Calendar <sysweekend> is in use.\n", r.out);
    }

    @Test
    public void modifyChangesExpressionAndDescription() throws Exception {
        assertEquals("Calendar <tomodify@" + s_user + "> is modified.\n",
            ok("JFModifyCalendar", "-d", "new text", "-t", "RANGE(2020/1/1):month(1,*,1):3", "tomodify"));
        String out = ok("JFListCalendar", "-l", "tomodify");
        assertTrue(out, out.contains("  -- new text\n"));
        assertTrue(out, out.contains("EXPRESSION: (RANGE(2020/1/1):month(1,*,1):3)"));
    }

    @Test
    public void deleteRemovesTheCalendar() throws Exception {
        assertEquals("Calendar <todelete@" + s_user + "> is deleted.\n", ok("JFDeleteCalendar", "todelete"));
        Run r = run("JFListCalendar", "todelete");
        // After deletion, listing the name fails with code 1 and a not-found message on standard
        // error.
        assertEquals(1, r.rc);
        assertTrue(r.err, r.err.contains("Calendar <todelete@" + s_user + "> not found."));
    }

    @Test
    public void deleteOfACalendarInUseNeedsForce() throws Exception {
        Run r = run("JFDeleteCalendar", "weekend");
        // Without -f a calendar in use is not deleted and the command exits with 1; with -f the
        // same delete succeeds.
        assertEquals(1, r.rc);
        assertEquals("Calendar <weekend@" + s_user + "> is in use.\n", r.err);
        assertEquals("Calendar <weekend@" + s_user + "> is deleted.\n", ok("JFDeleteCalendar", "-f", "weekend"));
    }
}
