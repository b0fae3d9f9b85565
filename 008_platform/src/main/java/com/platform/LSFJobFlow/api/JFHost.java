package com.platform.LSFJobFlow.api;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The property sheet of a batch-system host, as reported by the flow server:
 * &lt;host&gt;&lt;hostName&gt;h1&lt;/hostName&gt;&lt;hostModel&gt;..&lt;/hostModel&gt;
 * &lt;hostType&gt;..&lt;/hostType&gt;&lt;hostStatus&gt;..&lt;/hostStatus&gt;
 * &lt;isServer&gt;true&lt;/isServer&gt;&lt;cpuFactor&gt;..&lt;/cpuFactor&gt;
 * &lt;ncpus&gt;..&lt;/ncpus&gt;&lt;maxMem&gt;..&lt;/maxMem&gt;&lt;maxTmp&gt;..&lt;/maxTmp&gt;
 * &lt;resources&gt;..&lt;/resources&gt;&lt;rexPri&gt;..&lt;/rexPri&gt;
 * &lt;dispatchWindows&gt;..&lt;/dispatchWindows&gt;&lt;/host&gt;.
 * A missing property reads as "".
 */
public class JFHost {

    private String  m_hostName        = "";
    private String  m_hostModel       = "";
    private String  m_hostType        = "";
    private String  m_hostStatus      = "";
    private boolean m_isServer        = false;
    private String  m_cpuFactor       = "";
    private String  m_cpuNumber       = "";
    private String  m_maxMemory       = "";
    private String  m_maxTempSpace    = "";
    private String  m_resources       = "";
    private String  m_remotePriority  = "";
    private String  m_dispatchWindows = "";

    JFHost(Element host) {
        for (Node child = host.getFirstChild(); child != null; child = child.getNextSibling()) {
            String name = child.getNodeName();
            String value = (child.getFirstChild() == null) ? "" : child.getFirstChild().getNodeValue();
            if (name.equals("hostName"))             m_hostName = value;
            else if (name.equals("hostModel"))       m_hostModel = value;
            else if (name.equals("hostType"))        m_hostType = value;
            else if (name.equals("hostStatus"))      m_hostStatus = value;
            else if (name.equals("isServer"))        m_isServer = Boolean.valueOf(value).booleanValue();
            else if (name.equals("cpuFactor"))       m_cpuFactor = value;
            else if (name.equals("ncpus"))           m_cpuNumber = value;
            else if (name.equals("maxMem"))          m_maxMemory = value;
            else if (name.equals("maxTmp"))          m_maxTempSpace = value;
            else if (name.equals("resources"))       m_resources = value;
            else if (name.equals("rexPri"))          m_remotePriority = value;
            else if (name.equals("dispatchWindows")) m_dispatchWindows = value;
        }
    }

    /** @return the host name */
    public String getHostName() {
        return m_hostName;
    }

    /** @return the host model */
    public String getHostModel() {
        return m_hostModel;
    }

    /** @return the host type */
    public String getHostType() {
        return m_hostType;
    }

    /** @return the host status */
    public String getHostStatus() {
        return m_hostStatus;
    }

    /** @return true if the host is a server host, which can run jobs */
    public boolean isServerHost() {
        return m_isServer;
    }

    /** @return the CPU factor */
    public String getCPUFactor() {
        return m_cpuFactor;
    }

    /** @return the number of processors */
    public String getCPUNumber() {
        return m_cpuNumber;
    }

    /** @return the maximum memory per process */
    public String getMaxMemory() {
        return m_maxMemory;
    }

    /** @return the total temporary space */
    public String getMaxTempSpace() {
        return m_maxTempSpace;
    }

    /** @return the resources of the host */
    public String getResources() {
        return m_resources;
    }

    /** @return the priority of remote jobs */
    public String getRemotePriority() {
        return m_remotePriority;
    }

    /** @return the dispatch windows */
    public String getDispatchWindows() {
        return m_dispatchWindows;
    }
}
