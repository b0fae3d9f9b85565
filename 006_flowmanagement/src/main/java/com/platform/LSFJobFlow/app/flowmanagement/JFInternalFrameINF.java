/*
 * Declares a frame view that can supply a Printable of its contents.
 */
package com.platform.LSFJobFlow.app.flowmanagement;

import java.awt.print.Printable;

/**
 * interface JFInternalFrameINF
 *
 *
 */

public interface JFInternalFrameINF {
    public Printable getPrintable();
}
