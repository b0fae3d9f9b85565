/*
 * Orders table rows, each a Vector of Strings, by the String in one chosen column, either
 * ascending or descending.
 */
package com.platform.LSFJobFlow.ui;

import java.util.Comparator;
import java.util.Vector;

class ColumnSorter implements Comparator 
{
    private int 	col;
    private boolean 	asc;

    ColumnSorter(int column, boolean ascending) 
    {
        col = column;
    	asc        = ascending;
    }
    
    public int compare(Object a, Object b) 
    {
        Vector v1 = (Vector)a;
        Vector v2 = (Vector)b;
        // Each cell must be a String; a null cell makes compareTo throw NullPointerException.
        String o1 = (String)v1.get(col);
        String o2 = (String)v2.get(col);

        if (asc) 
        {
            return o1.compareTo(o2);
        }
        else 
        {
            // Swapping the operands reverses the order: "a" against "b" gives a positive result
            // here.
            return o2.compareTo(o1);
        }
    }
    
}
