package com.platform.LSFJobFlow.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date and time format of the client. Times are shown, and typed into filters, as
 * "yyyy/MM/dd HH:mm:ss" (for example "2024/01/03 08:30:00"); servers older than 5.5 also send
 * their times in this text form instead of "seconds@zone".
 */
class JFDateTimeParser extends SimpleDateFormat
{
    /**
     * The pattern of displayed times and of the old server's time text.
     */
    static final String DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm:ss";

    JFDateTimeParser(String pattern)
    {
        super(pattern);
    }

    /**
     * A null zone keeps the zone of this machine.
     */
    public void setTimeZone(TimeZone zone)
    {
        if (zone == null)
            zone = TimeZone.getDefault();
        super.setTimeZone(zone);
    }

    /**
     * Reads a time as sent by a server older than 5.5, in the zone of this machine.
     *
     * @exception ParseException if the text is not in the form "yyyy/MM/dd HH:mm:ss".
     */
    static Date oldParse(String text) throws ParseException
    {
        if (text == null)
            throw new ParseException("null", 0);
        return new JFDateTimeParser(DATE_TIME_PATTERN).parse(text.trim());
    }

    /**
     * Formats a time for display in the given zone (this machine's zone if null). A missing time
     * gives "".
     */
    static String format(Date time, TimeZone zone)
    {
        if (time == null)
            return "";
        JFDateTimeParser parser = new JFDateTimeParser(DATE_TIME_PATTERN);
        parser.setTimeZone(zone);
        return parser.format(time);
    }
}
