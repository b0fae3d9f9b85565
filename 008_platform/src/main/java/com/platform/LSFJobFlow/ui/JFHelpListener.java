package com.platform.LSFJobFlow.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpSet;

/**
 *  Listen to actionPerfomed Java help 
 */

public class JFHelpListener implements ActionListener{
    String m_helpSetFileName = null;  
    CSH.DisplayHelpFromSource m_helpListener = null;
    JFHelpBroker m_hb = null; 
    
    /**
     * JFHelp instance
     * @param mapfile help set file name
     */
    public JFHelpListener(String mapfile){
        if ( mapfile == null ) throw new NullPointerException();
        m_helpSetFileName = mapfile;
        m_helpListener = null;
        m_hb = null;
    }
 
    /**
     * Show the help; the help set and broker are created on first use
     * @param ae
     */
    public void actionPerformed(ActionEvent ae) {
        // The help set and broker are built on the first action; if that fails, the listener stays
        // null and the next action tries again.
        if ( m_helpListener == null ) {
            URL  url = null;
            try {
                url = HelpSet.findHelpSet(null, m_helpSetFileName);
            } catch (Exception e) {
            	Debug.printStackTrace(e);
                return;
            }
            HelpSet helpSet = null;
            try {
                helpSet = new HelpSet(null, url);
                m_hb = new JFHelpBroker(helpSet);
            } catch (Exception e) {
            	Debug.printStackTrace(e);
                return;
            }
            // The broker is kept in m_hb and wrapped by the context-sensitive help listener.
            m_helpListener = new CSH.DisplayHelpFromSource(m_hb);
        }       
        // Shows help for the source component of this event.
        m_helpListener.actionPerformed(ae);
    }

}
