/*
 * Sorts strings by the raw UTC offset, ignoring daylight saving, of the ICU time zone whose ID
 * sits between the first "(" and ")" in each.
 */
package com.platform.LSFJobFlow.ui;

import com.ibm.icu.util.TimeZone;

import java.util.Comparator;

class GMTComparator implements Comparator {
   public int compare(Object a, Object b) {
      // Each string needs "(" before ")", or substring throws; "X (Asia/Tokyo)" yields
      // "Asia/Tokyo".
      int i = ((String)a).indexOf("(");
      int k = ((String)a).indexOf(")");
      int j = ((String)b).indexOf("(");
      int l = ((String)b).indexOf(")");
      TimeZone ta =  
	 TimeZone.getTimeZone(((String)a).substring(i+1, k));
      TimeZone tb = 
	 TimeZone.getTimeZone(((String)b).substring(j+1, l));
      int x = ta.getRawOffset();
      int y = tb.getRawOffset();
      // Zones with equal raw offsets compare as 0, whatever their names.
      if (x == y) 
	 return 0;
      if (x < y)
	 return -1;
      else
	 return 1;
   }
   
}
