package com.platform.LSFJobFlow.ui;

/**
 * Internal interface for an undoable operation (Command pattern).
 * JFCommand is used with JFCommandManager; implementations do the real
 * work and the undo work.
 */

interface JFCommand
{
    /**
     * Execute the real operation.
     */
    void doIt();

    /**
     * Undo the real operation.
     */
    void undoIt();

    /**
     * Check if the command is undoable.
     * @return true if the command is undoable; false otherwise.
     */
    boolean isUndoable();
}
