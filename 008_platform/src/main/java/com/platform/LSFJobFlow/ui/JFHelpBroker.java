/*
 * Help broker that builds its window presentation as soon as it is constructed, so the help window
 * exists and can be given the help icon.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.Toolkit;
import java.awt.Window;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.WindowPresentation;
import javax.swing.JFrame;

public class JFHelpBroker extends DefaultHelpBroker {
	public JFHelpBroker(HelpSet hb){
		super(hb);
		setIconImage();
	}
	public void setIconImage(){
		// Creates the presentation first, so getWindowPresentation and the help window are present
		// when the icon is set.
		initPresentation();
		
		WindowPresentation  wpTmp = getWindowPresentation();
		
		if (wpTmp != null){
		  Window helpFrame = wpTmp.getHelpWindow();
		  if (helpFrame != null)
		     ((JFrame)helpFrame).setIconImage( Toolkit.getDefaultToolkit()
		        .getImage(getClass().getResource(
		                "/com/platform/LSFJobFlow/ui/resources/help.gif")));
		}
	}
}
