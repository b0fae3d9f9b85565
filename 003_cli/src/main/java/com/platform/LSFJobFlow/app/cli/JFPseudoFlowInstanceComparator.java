package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFPseudoFlowInstance;

import java.util.Comparator;

/**
 * Orders pseudo flow instances by ascending instance id.
 */
public class JFPseudoFlowInstanceComparator implements Comparator {

  public int compare(Object o1, Object o2) {
    return
        (int) (((JFPseudoFlowInstance) o1).getInstanceId() -
        ((JFPseudoFlowInstance) o2).getInstanceId());
  }

  /**
   * The comparator holds no state, so any two instances are equal.
   */
  public boolean equals(Object o) {
    if (o instanceof JFPseudoFlowInstanceComparator) return true;
    return false;
  }
}
