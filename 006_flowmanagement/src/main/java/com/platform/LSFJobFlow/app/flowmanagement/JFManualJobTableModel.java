package com.platform.LSFJobFlow.app.flowmanagement;

import com.platform.LSFJobFlow.api.JFFilter;
import com.platform.LSFJobFlow.api.JFManualJobView;
import com.platform.LSFJobFlow.api.JFPseudoManualJobInstance;
import com.platform.LSFJobFlow.api.JFStatusListener;
import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.JFResourceBundle;

import java.util.Observable;
import java.util.Observer;

import javax.swing.table.AbstractTableModel;

/**
 * Table Model used to view the manual jobs.
 *
 */
class JFManualJobTableModel extends AbstractTableModel implements Observer {
    /**
     * The view is created by class name through the cache's createObject.
     */
    private String m_strClassPath = "com.platform.LSFJobFlow.api.JFManualJobView";
    
    // manual job list that is viewed
    private JFPseudoManualJobInstance[] m_manualJobs;
    JFManualJobView m_manualView;

    // defined the table column heads
    // id, owner, name, completion required, description
    private String[] columnNames = {
            JFFlowManagerResourceBundle.getString("ID"),
            JFFlowManagerResourceBundle.getString("User"),
            JFFlowManagerResourceBundle.getString("Name"),
            JFFlowManagerResourceBundle.getString("Completion_Required"),
            JFResourceBundle.getString("Description")};

    /**
     * construction method to create a manual job view.
     *
     */
    public JFManualJobTableModel() {
        // create a manual job view 
        JFFilter filter = 
            JFViewMgr.getViewMgr().getCache().getFilter();
        
        try {
            // Without a filter the view is created with no constructor arguments. Otherwise the
            // parameter type is the filter's runtime class, not JFFilter.
            if (filter == null) {
                m_manualView = (JFManualJobView)JFViewMgr.getViewMgr().getCache().
                    createObject(m_strClassPath,null,null);
            } else {
                Class c = filter.getClass();
                Class[] param = {c};
                Object[] argument = {filter};
                m_manualView = (JFManualJobView)JFViewMgr.getViewMgr().getCache().
                    createObject(m_strClassPath, param, argument);
            }
            
            // The model observes the view, so update runs whenever the view reports a change.
            m_manualView.addObserver(this);
        } catch( Exception exp ) {
            // A creation failure is only logged.
            Debug.printStackTrace(exp);
        }        
    }
    
    /* refresh filter.  */
    public void refreshFilter() {        
        m_manualView.setFilter(JFViewMgr .
            getViewMgr().getCache().getFilter());        
    }

    /* implementation method for Observer  */
    public void update(Observable o, Object arg) {
        String method = "JFManualJobTableModel::update";

        // get the changed manual job list
        m_manualJobs = m_manualView.getManualJobList();
        
        fireTableDataChanged();
    } // end method update

    public JFStatusListener getViewObject() {
        return m_manualView;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return (m_manualJobs == null)
            ? 0 : m_manualJobs.length;
    }

    public String getColumnName(int col) {
        if (col >= getColumnCount()) {
            return null;
        }

        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        // A row at or past the row count gives null.
        if (row >= getRowCount()) {
            return null;
        }
        JFPseudoManualJobInstance manualJob = m_manualJobs[row];

        switch (col) {
            case 0:
                return new Long(manualJob.getInstanceId()); // id
            case 1:
                return manualJob.getOwner(); //owner name
            case 2: //jobname
                return manualJob.getName();
            case 3:
                return new Boolean(manualJob.isCompletionRequired());
            case 4:
                // A null description or the literal text "null" shows as empty. Otherwise entities
                // are decoded and "<newline>" becomes a space.
                if ((manualJob.getDescription() == null) ||
                    (manualJob.getDescription().equals("null"))) {
                    return "";
                } else {
                    return decodeXML(manualJob.getDescription());
                }
            default :
                return null;
        }
    }

    public Class getColumnClass(int c) {
        if (c >= getColumnCount()) {
            return null;
        }
        // The class is taken from row 0. With no rows every column reports Object; otherwise id
        // reports Long and completion required reports Boolean.
        Object value = getValueAt(0, c);
        return (value == null) ? Object.class : value.getClass();
    }

    // get the selected manual job
    public JFPseudoManualJobInstance getManualJob(int row) {
        // Rows outside 0..count-1, including -1 for no selection, give null.
        if ((row < 0) || (row >= getRowCount())) {
            return null;
        }
        return m_manualJobs[row];
    }
    
    /* refresh. */
    public void refresh()
        throws Exception {
        // Errors from the view propagate to the caller.
        m_manualView.refresh();
        fireTableDataChanged();
    } // end method refresh

    /**
     * Turns the five standard XML entities back into characters.
     */
    private String decodeXML(String in) {
       in = replaceString(in, "&lt;", "<");
       in = replaceString(in, "&gt;", ">");
       in = replaceString(in, "&quot;", "\"");
       in = replaceString(in, "&apos;", "'");
       in = replaceString(in, "&amp;", "&");
       in = replaceString(in, "<newline>", " ");
       return in;
    }

    private String replaceString(String s1, String s2, String s3) {
        String out = s1;
        // A null source gives null. A null or empty search string or a null replacement returns
        // the source unchanged.
        if ( s1 == null ) 
            return null;
        if ( (s2 == null) || (s2.length()<=0) || (s3 == null) )
            return s1;

        int j1, i;
        j1 = s2.length();
        i = s3.length();
        int k = 0;

        StringBuffer sb = new StringBuffer();
        String s4 = s1;
        String tmp;

        // Scanning resumes after each inserted replacement, so the replacement is never rescanned.
        // For example, "a&lt;b&lt;" with "&lt;" and "<" gives "a<b<", and "aa" with "a" and "aa"
        // gives "aaaa".
        while ( s4 != null ) {
            k = s4.indexOf(s2);

            // no more occurrences: copy the rest and stop
            if( k<0 ) {
                sb.append(s4);
                break;
            }

            tmp = s4.substring( 0,k );
            sb.append(tmp);
            sb.append(s3);

            // continue after the replaced occurrence
            k += j1;
            tmp = s4.substring( k );
            s4 = tmp;
        } // end while

        out = sb.toString();

        return out;
    } // end replaceString
}
