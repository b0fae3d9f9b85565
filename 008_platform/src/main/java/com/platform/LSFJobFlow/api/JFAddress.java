package com.platform.LSFJobFlow.api;

/**
 * A notification address, such as the e-mail address of an alarm or a manual job. Its text form
 * is given by toString.
 *
 * @see JFEmailAddress
 */
public interface JFAddress
{
    /**
     * Sets the address from its text form.
     *
     * @param definition The address as text.
     */
    void initFromDefinition(String definition);
}
