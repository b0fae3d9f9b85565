/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.platform.LSFJobFlow.api;

class JFRealTimeStatusBroker$1 {
}
