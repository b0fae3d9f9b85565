package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFProxyDependant;

import java.util.Comparator;

/**
 * Orders dependants by instanceId, then owner, then work item, then condition.
 */
public class JFProxyDependantComparator implements Comparator {
	/**
	 * Compare o1 and o2 based on instanceId, owner, workItem and condition.
	 * 
	 * @param o1
	 *            the first object
	 * @param o2
	 *            the second object
	 * 
	 * @return an integer which is less than, equal to, or greater than zero if
	 *         the first argument is less than, equal to, or greater than the
	 *         second.
	 */
	public int compare(Object o1, Object o2) {
		if (o1 == o2) {
			return 0;
		}

		if (o1 == null || o2 == null) {
			// Returns -1 whichever argument is null, and also for non-JFProxyDependant arguments
			// below.
			return -1;
		}

		if (o1 instanceof JFProxyDependant && o2 instanceof JFProxyDependant) {
			int result = 0;

			JFProxyDependant d1 = (JFProxyDependant) o1;
			JFProxyDependant d2 = (JFProxyDependant) o2;

			if (d1.getInstanceId() < d2.getInstanceId()) {
				return -1;
			} else if (d1.getInstanceId() > d2.getInstanceId()) {
				return 1;
			}

			// Owner, work item and condition must be non-null for these compareTo calls.
			result = d1.getOwner().compareTo(d2.getOwner());
			if (result != 0) {
				return result;
			}

			result = d1.getWorkItem().compareTo(d2.getWorkItem());
			if (result != 0) {
				return result;
			}

			result = d1.getCondition().compareTo(d2.getCondition());
			return result;
		}

		return -1;
	}

	/**
	 * This comparator is never considered equal to another object.
	 */
	public boolean equals(Object o) {
		// Returning false only affects comparing comparators with each other; sorting with this
		// one is unaffected.
		return false;
	}
}
