/*
 * Declares a one-method contract for laying out a FlowDiagram.
 */
package com.platform.LSFJobFlow.ui;

public interface JFLayoutManager
{
    /**
     * Returns void, so any layout result comes through side effects.
     */
    void createLayout(FlowDiagram flowDiagram) ;
}
