package com.platform.LSFJobFlow.api;

/**
 * Thrown when the connected server is too old for a feature the client uses.
 *
 * @see JFConfigManager#checkServerVersionCompatible
 */
public class JFIncompatibleException extends JFException
{
    JFIncompatibleException(String message)
    {
        super(message);
    }
}
