package com.platform.LSFJobFlow.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser filter for flow definition files: directories and files whose name ends with
 * "." + extension (any case).
 */
public class JFJobFlowFileFilter extends FileFilter {

    private FileNameExtensionFilter m_filter;

    public JFJobFlowFileFilter(String extension, String description) {
        m_filter = new FileNameExtensionFilter(description, new String[] {extension});
    }

    public boolean accept(File f) {
        return m_filter.accept(f);
    }

    public String getDescription() {
        return m_filter.getDescription();
    }
}
