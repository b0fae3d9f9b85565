package com.platform.LSFJobFlow.api;

import org.w3c.dom.Element;

/**
 * The policy by which the flow server keeps finished flow instances:
 * &lt;JF_IM_IPolicy life="N"/&gt; keeps the last N instances of a flow, any
 * other type, such as &lt;JF_IM_TPolicy life="D"/&gt;, keeps the instances
 * of the last D days.
 */
public class JFInstanceManagerPolicy {

    private String m_type = "";
    private int    m_life = 0;

    JFInstanceManagerPolicy(Element policy) {
        m_type = policy.getTagName();
        try {
            m_life = Integer.parseInt(policy.getAttribute("life"));
        } catch (NumberFormatException e) {
            m_life = 0;
        }
    }

    /**
     * @return the policy type: "JF_IM_IPolicy" for a number of instances,
     *         anything else for a number of days
     */
    public String getType() {
        return m_type;
    }

    /**
     * @return the number of instances or of days the instances are kept
     */
    public int getLife() {
        return m_life;
    }
}
