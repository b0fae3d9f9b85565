/*
 * Forwards every focus-lost event it receives to arrayIndexFLDFocusLost on the JFJobDefinitionBean
 * given at construction, while other focus events keep FocusAdapter's empty handling.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ArrayIndexFocusAdapter extends FocusAdapter
{
        private final JFJobDefinitionBean owner;

        ArrayIndexFocusAdapter(JFJobDefinitionBean owner) {
            this.owner = owner;
        } // ArrayIndexFocusAdapter()

        public void focusLost(FocusEvent e)
        {
            this.owner.arrayIndexFLDFocusLost(e);
    } // focusLost()

}
