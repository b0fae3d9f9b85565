/*
 * Builds a list of JFHistoryRecord objects from a DOM "history" element and exposes it as an array
 * or as newline-separated text. Records are added only in the constructor, so getRecords and
 * toString reflect the element's historyRec children in document order.
 */
package com.platform.LSFJobFlow.api;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Container object representing a job-history list
 * 
 */
public class JFHistory
{
    private List m_records;

    //// construction ////

    JFHistory(Node node)
    {
        // A node that is not an Element, or whose tag is not "history", leaves m_records null, and
        // getRecords and toString then throw NullPointerException.
        if (!(node instanceof Element))
            return;

        Element history = (Element)node;
        if (!"history".equals(history.getTagName()))
            return;

        m_records = new ArrayList();
        NodeList children = history.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            // Only direct element children are examined: text and comment nodes are skipped, and
            // elements with other tags are ignored.
            if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element child = (Element)children.item(i);
            if ("historyRec".equals(child.getTagName()))
                m_records.add(new JFHistoryRecord(child));
        }
    }

    //// public methods ////

    /**
     *  Returns array of JFHistoryRecord objects
     *  representing a job history.
     */
    public JFHistoryRecord[] getRecords()
    {
        JFHistoryRecord[] result = new JFHistoryRecord[m_records.size()];
        m_records.toArray(result);
        return result;
    }

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        // Each record's text ends with a newline, so two records give two lines and an empty list
        // gives "".
        for (int i = 0, n = m_records.size(); i < n; i++)
        {
            result.append(
                ((JFHistoryRecord)m_records.get(i)).toString());
            result.append("\n");
        }

        return result.toString();
    }
}
