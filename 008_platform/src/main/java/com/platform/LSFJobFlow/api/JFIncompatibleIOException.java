package com.platform.LSFJobFlow.api;

import java.io.IOException;

/**
 * Thrown when the client and the flow server versions cannot work together,
 * for example when the server rejects the client version or the client
 * would send data an outdated server cannot handle.
 */
public class JFIncompatibleIOException extends IOException {

    JFIncompatibleIOException(String message) {
        super(message);
    }
}
