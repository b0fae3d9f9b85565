package com.platform.LSFJobFlow.ui;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * GUI profile file
 */

public class JFGUIprofile {
    /** Properties file as a HashMap store object */
    protected Properties m_props;
    /** Profile file in the user's home directory. */
    private File m_file;
    /** Title written to the properties file */
    private String m_title;
   
   
    public JFGUIprofile(String fileName, String title) throws Exception{
        // A null file name is rejected before any field is set, so no half-built profile exists.
        if (fileName == null) throw new NullPointerException();
        
        m_title = title;
        m_props = new Properties();
        
        try {
            // The profile lives directly under the home directory, e.g. ".js_shared" becomes home
            // + separator + ".js_shared".
            m_file = new File(
                System.getProperty("user.home") + 
                System.getProperty("file.separator") +
                fileName
            );
            if ( !m_file.exists() ) {
                m_file.createNewFile();
            }
            
            FileInputStream in = new FileInputStream(m_file);
            try {
                m_props.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }       
    }
    
    /** 
     * Store properties to property file
     * 
     * @throws Exception
     * 
     */ 
    public void store() throws Exception {
        // The file is recreated if it was deleted after construction.
        if ( !m_file.exists() ) {
            m_file.createNewFile();
        }
        // The title is written as the comment header of the properties file.
        FileOutputStream out = new FileOutputStream(m_file);
        try {
            m_props.store(out, m_title);
        } finally {
            out.close();
        }
    }
    
    /**
     *  Get window size
     * @return Dimension 
     */
    public Dimension getWindowSize(){
        Dimension ret = null;
        String size = null;
        String token = null;
        // WINDOW_SIZE is stored as "width,height"; spaces and tabs also separate, so "800, 600"
        // gives 800x600.
        if ( (size = m_props.getProperty("WINDOW_SIZE")) != null ) {
            token = ", \t";
            StringTokenizer st = new StringTokenizer(size, token);
            int width;
            int height;
            // A missing or non-numeric part is logged and treated like an absent key; tokens after
            // the second are ignored.
            try{
                width = Integer.parseInt(st.nextToken());
                height = Integer.parseInt(st.nextToken());
            } catch(Exception e){
                Debug.printStackTrace(e);
                return null;
            }
            ret = new Dimension(width, height);
        }           
        return ret;
    }
   
    /**
     * Set window size
     * @param size
     */
    public void setWindowSize(Dimension size) {
        // A null size removes the key, so getWindowSize then returns null.
        if ( size == null ) {
            m_props.remove("WINDOW_SIZE");
            return;
        }
        m_props.setProperty("WINDOW_SIZE",
                String.valueOf(size.width) + "," + String.valueOf(size.height));
    }


    /**
     * Set current working directory.  If cwd is not a directory then
     * nothing happens (i.e. the cwd for this environment is left as is).
     * 
     * @param cwd Full path name for current working directory
     */

    public void setCWD(String cwd) {
        if ( cwd == null ) return;
        // A path that is missing or not a directory is ignored and the stored value is kept.
        if ( !(new File(cwd)).isDirectory() ) return;
        m_props.setProperty("CWD", cwd);
    }

    /**
     *  Get current working directory
     *  
     *  Default is the user's home directory
     *  @return current working directory
     */
    public String getCWD() {
        String cwd = System.getProperty("user.home");
        if ( m_props == null )
            return cwd;
        return m_props.getProperty("CWD", cwd);
    }
    
    /**
     *  Set most recently used component.
     */
    public void setMRU(String mru) {
        // Properties rejects null values, so a null name is ignored instead.
        if ( mru == null ) return;
        m_props.setProperty("MRU", mru);
    }
    
    
    /**
     * Get most recently used component.
     * 
     * @return String most recently used components
     */
    public String getMRU() {
        return m_props.getProperty("MRU");
    }

}
