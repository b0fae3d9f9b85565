package com.platform.LSFJobFlow.ui;

import java.awt.Frame;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

/**
 * The class <code>JFPrintOptionsManager</code> manages the page format
 * and print options for both print preview and printing.
 * The instance of this class is a singleton object.
 */
public class JFPrintOptionsManager {

    private static JFPrintOptionsManager m_instance = null;

    private boolean m_isPrintPageNumber = true;

    PageFormat m_pageFormat;

    /**
     * Constructs Print options manager.
     */
    private JFPrintOptionsManager() {
    }


    /**
     * Gets instance of Print options manager
     * @return instance
     * @see #JFPrintOptionsManager
     */
    public static JFPrintOptionsManager getInstance() {
	if (m_instance == null) {
	    m_instance = new JFPrintOptionsManager();
	}
	return m_instance;
    }


    /**
     * Shows page setup dialog in a separate thread
     */
    public void showPageSetupDialog() {
	// The page dialog runs on its own thread, so this method returns at once and m_pageFormat
	// changes only after the user closes the dialog. pageDialog returns the format it was given
	// when the user cancels.
	new Thread() {
	    public void run() {

		PrinterJob printerJob = PrinterJob.getPrinterJob();

		if (m_pageFormat == null) {
		    m_pageFormat = printerJob.defaultPage();
		}

		m_pageFormat = printerJob.pageDialog(m_pageFormat);
	    }
	}.start();
    }

    /**
     * Gets the format of currently used page.
     * @return page format
     */
    public  PageFormat getPageFormat() 
    {
        // The default page is fetched once and kept, so every later call returns the same format.
        if (m_pageFormat == null) {
			    m_pageFormat = PrinterJob.getPrinterJob().defaultPage();
	}
	return m_pageFormat;
    }


    public void showPrintOptionsDialog(Frame parent) {
	JFPrintOptionsDialog dialog = new JFPrintOptionsDialog(parent, true);
	dialog.setPrintPageNumber(m_isPrintPageNumber);
	dialog.setLocationRelativeTo(parent);
	// The dialog is modal, so this call blocks and the next line reads the user's final choice.
	dialog.setVisible(true);
	m_isPrintPageNumber = dialog.isPrintPageNumber();
    }

    public boolean isPrintPageNumber()
    {
	return m_isPrintPageNumber;
    }
}
