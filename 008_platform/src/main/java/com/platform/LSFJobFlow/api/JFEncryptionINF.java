package com.platform.LSFJobFlow.api;

/**
 * An encryption algorithm for the communication channel: bytes are encrypted
 * into a printable string, and such a string is decrypted back into bytes.
 */
interface JFEncryptionINF {

    /** Encrypts the bytes and encodes the result as printable text. */
    String marshallChannel(byte[] inBuffer) throws JFException;

    /** Decodes and decrypts text made by marshallChannel. */
    byte[] unmarshallChannel(String inBuffer) throws JFException;
}
