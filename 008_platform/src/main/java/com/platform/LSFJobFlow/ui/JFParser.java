package com.platform.LSFJobFlow.ui;

import java.io.ByteArrayInputStream;

/**
 * Holds the one recurrence parser of the class loader. JFRecurrenceParser is a static parser: it
 * may be constructed only once, and every later expression goes through init() and ReInit().
 * It is built here on a placeholder stream, as JFRecurrenceParser.main does.
 */
public class JFParser {
    public static JFRecurrenceParser recurrenceParser =
	new JFRecurrenceParser(new ByteArrayInputStream("dummy\n".getBytes()));
}
