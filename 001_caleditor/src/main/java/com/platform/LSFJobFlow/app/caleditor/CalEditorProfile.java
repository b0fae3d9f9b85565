/*
 * Supplies one shared GUI profile for the calendar editor, built with a settings key and a window
 * title that joins the product short name with a localized label.
 */
package com.platform.LSFJobFlow.app.caleditor;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.ui.Debug;
import com.platform.LSFJobFlow.ui.JFGUIprofile;
import com.platform.LSFJobFlow.ui.JFResourceBundle;

public class CalEditorProfile extends JFGUIprofile
{
	private static CalEditorProfile m_instance = null;
    private CalEditorProfile() throws Exception
    {
        super(".js_caleditor", JFAdminManager.getProductShortName() + " - " +
		      JFResourceBundle.getString("Calendar_Editor"));
    }
    /**
     * Synchronized so that only one instance is created; if construction throws, the stack trace
     * is printed, null is returned, and the next call tries again.
     */
    public static synchronized CalEditorProfile getInstance()
    {
        if(m_instance==null)
        {
            try
            {
                m_instance = new CalEditorProfile();
            }
            catch(Exception ex)
            {
                Debug.printStackTrace(ex);
            }
        }
        return m_instance;
    }
}
