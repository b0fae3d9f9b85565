package com.platform.LSFJobFlow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JFVersionTest {

    @Test
    public void versionsCompareAsDecimalNumbers() {
        // the history -o filter needs a server >= 9.107 other than 9.12, so 9.12 must be the newer
        assertTrue(new JFVersion("9.12").compareTo("9.107") > 0);
        assertTrue(new JFVersion("6.2").compareTo(new JFVersion("8.0")) < 0);
        assertEquals(0, new JFVersion("5.5").compareTo("5.50"));
    }

    @Test
    public void serverVersionTextIsTrimmedAndEqualsByValue() {
        // the broker passes the text after "JS-ServerIntVersion:" untrimmed
        JFVersion server = new JFVersion(" 5.50 ");
        assertEquals("5.50", server.getVersion());
        assertTrue(server.equals(new JFVersion("5.50")));
        assertTrue(server.equals(new JFVersion("5.5")));
        assertEquals(new JFVersion("5.5").hashCode(), server.hashCode());
        assertFalse(server.equals(new JFVersion("6.2")));
    }
}
