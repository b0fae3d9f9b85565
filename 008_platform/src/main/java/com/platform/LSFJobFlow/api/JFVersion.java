package com.platform.LSFJobFlow.api;

import java.math.BigDecimal;

/**
 * An internal version number of the client or the flow server, such as "6.2".
 * Versions compare as decimal numbers, so "9.12" is newer than "9.107" and
 * "5.5" is the same version as "5.50".
 */
public class JFVersion {

    private String m_version;
    private BigDecimal m_value;

    /**
     * @param version the version text; surrounding white space is ignored
     * @exception NumberFormatException the text is not a decimal number
     */
    public JFVersion(String version) {
        m_version = version.trim();
        m_value = new BigDecimal(m_version);
    }

    /** @return the version text */
    public String getVersion() {
        return m_version;
    }

    /**
     * @return a negative number, zero or a positive number when this version is
     *         older than, as new as or newer than the given one
     */
    public int compareTo(JFVersion version) {
        return m_value.compareTo(version.m_value);
    }

    /** @see #compareTo(JFVersion) */
    public int compareTo(String version) {
        return compareTo(new JFVersion(version));
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof JFVersion)) {
            return false;
        }
        return compareTo((JFVersion) obj) == 0;
    }

    public int hashCode() {
        return m_value.stripTrailingZeros().hashCode();
    }
}
