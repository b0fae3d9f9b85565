/*
 * Shows an image in a borderless window centred on the screen as soon as the window is
 * constructed. destroy() hides the window and releases it.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class JFSplashScreen extends JWindow
{
    public JFSplashScreen (JFrame parent, ImageIcon image_icon) {
        super(parent);
        
        JLabel splash = new JLabel(image_icon);
        getContentPane().add(splash, BorderLayout.CENTER);
        pack();
        
        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension wndSize = splash.getPreferredSize();
        int x = (scrSize.width/2) - (wndSize.width /2);
        int y = (scrSize.height/2) - (wndSize.height/2);
        // If the image is larger than the screen, the position falls back to 50; for example, a
        // 1024 wide screen and a 1200 wide image give x = 512 - 600 = -88, which becomes 50.
        if(x <= 0) x=50;
        if(y <= 0) y=50;
        setLocation (x, y);
        setVisible(true);        
    }
    
    public void destroy() {
        setVisible(false); 
        dispose();
    }
}
