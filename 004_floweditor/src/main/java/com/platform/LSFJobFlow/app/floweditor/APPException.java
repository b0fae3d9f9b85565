/*
 * Checked exception that carries only a message string and adds no fields.
 */
package com.platform.LSFJobFlow.app.floweditor;

class APPException extends Exception {
    public APPException (String message) {
        super (message);
    }
}
