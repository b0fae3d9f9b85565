/*
 * Lazily creates one shared instance under double-checked locking and holds the flow-management
 * cache that frames and table models reach through getViewMgr().getCache(); that getter returns
 * null until setCache has been called.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

/**
 * Description: A class which control views
 */

public class JFViewMgr {
    private static Object mutex = new Object();
    private static JFViewMgr m_viewMgr = null;
    private JFFlowManagementCache m_cache = null;

    private JFViewMgr() {
        super();
    }

    public static JFViewMgr getViewMgr() {
        if (m_viewMgr == null) {
            synchronized (mutex) {
                if (m_viewMgr == null)
                    try {
                        m_viewMgr = new JFViewMgr();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
            }
        }
        return m_viewMgr;
    }

    public void setCache(JFFlowManagementCache cache) {
        m_cache = cache;
    }

    public JFFlowManagementCache getCache() {
        return m_cache;
    }
}
