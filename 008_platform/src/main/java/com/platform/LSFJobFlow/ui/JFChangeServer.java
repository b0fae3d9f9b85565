package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFConfigManager;
import com.platform.LSFJobFlow.api.JFLoginManager;
import com.platform.LSFJobFlow.api.JFUser;

import javax.security.auth.login.FailedLoginException;
import javax.swing.JFrame;

/**
 * This class represents the functionality of changing the server.
 */
public class JFChangeServer {

    /**
     * The frame that owns this dialog.
     */
    JFrame m_frame = null;

    /**
     * Creates a server changer owned by the given frame.
     * @param frame The frame that owns this dialog.
     */
    public JFChangeServer( JFrame frame ) {
        m_frame = frame;
    }
    /**
     * Change server processing, allowing Guest login.
     * @return Whether change server was successful.
     */
    public boolean changeServer() {
        return changeServer( true );
    }
    /**
     * Change server processing.
     * @param i_allowGuestLogin Whether allows Guest login.
     * @return Whether change server was successful.
     */
    public boolean changeServer(boolean i_allowGuestLogin ) {
        boolean result = false;
        // Get the current host/port list.
        JFHostListProfile hostList = JFHostListProfile.getInstance();
        // View the dialog.
        JFConnectServerDialog dialog = new JFConnectServerDialog( m_frame,
            hostList.getHostList(), hostList.getPortList() );
        dialog.setLocationRelativeTo( m_frame );
        dialog.show();
        // Connect request?
        if ( dialog.isOK() ) {
            // Attempt to connect with selected values.
            String host = dialog.getHost();
            String port = dialog.getPort();
            // Client side input validation.
            if ( host.length() != 0 && port.length() != 0 ) {
                // The previous host and port are kept so the catch block can put them back if
                // switching fails.
                String origHost = JFConfigManager.getConfig( "JS_HOST" );
                String origPort = JFConfigManager.getConfig( "JS_PORT" );
                JFConfigManager.addConfig( "JS_HOST", host );
                JFConfigManager.addConfig( "JS_PORT", port );
                try {
                    JFConfigManager.saveServerVersion();
                    // Login repeats while a guest logs in and guests are not allowed. The loop is
                    // left only by a permitted login or an exception, which rolls everything back.
                    while (true) {
                        JFUtility.login( m_frame );
                        JFUser loginUser = new JFUser(
                            JFLoginManager.getUserName() );
                        if (loginUser.isGuest() && !i_allowGuestLogin) {
                            JFUtility.showAppException( m_frame,
                                new FailedLoginException( JFResourceBundle.
                                getString("FlowEditor$ERR_guestAccountLoginDenied")) );
                        } else {
                            break;
                        }
                    }
                    // The admin check runs only for non-external logins, and an exception from it
                    // rolls back like a failed login.
                    if (!JFConfigManager.isExternalLogin()) {
                        JFAdminManager adminMgr = new JFAdminManager();        
                        adminMgr.isAdmin();
                    }
                    // The host and port are remembered in the list only after login has succeeded.
                    hostList.addHost( host );
                    hostList.addPort( port );
                    // Update the user name with the new host/port.
                    JFUser.updateServerInfo();
                    result = true;
                } catch ( Exception ex ) {
                    JFUtility.showAppException( m_frame, ex );
                    // The login context and server version are restored first, then the host and
                    // port saved before the switch.
                    JFLoginManager.restoreLoginContext();
                    JFConfigManager.restoreServerVersion();
                    JFConfigManager.addConfig( "JS_HOST", origHost );
                    JFConfigManager.addConfig( "JS_PORT", origPort );
                }
            } else {
                JFUtility.showAppErrorMsg( m_frame, JFResourceBundle.
                    getString("JFChangeServer$ERR_emptyHostPortFields") );
            }
        }
        // Return whether or not this method was successful.
        return result;
    }
}
