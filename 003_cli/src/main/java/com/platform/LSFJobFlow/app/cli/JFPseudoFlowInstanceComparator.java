/*
 * Orders flow instance objects by ascending instance id, so they can be sorted.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;

import java.util.Comparator;

public class JFPseudoFlowInstanceComparator implements Comparator {

  public int compare(Object o1, Object o2) {
    long id1 = ((JFPseudoFlowInstance) o1).getInstanceId();
    long id2 = ((JFPseudoFlowInstance) o2).getInstanceId();
    // Compares rather than subtracts, so ids far apart cannot overflow an int result.
    return (id1 < id2) ? -1 : ((id1 > id2) ? 1 : 0);
  }

  public boolean equals(Object o) {
    if (o instanceof JFPseudoFlowInstanceComparator) return true;
    return false;
  }
}
