package com.platform.LSFJobFlow.api;

/**
 * A source that a flow definition can be built from: a parsed XML node, an XML file or an XML
 * string.
 *
 * @see JFXMLSource
 * @see JFXMLFileSource
 * @see JFXMLStringSource
 */
interface JFFlowSource
{
    /**
     * Builds the flow described by this source.
     *
     * @exception JFException if the source does not hold a valid flow definition.
     */
    JFFlow createFlow() throws JFException;
}
