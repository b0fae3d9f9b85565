package com.platform.LSFJobFlow.api;

/**
 * Factory of the encryption algorithm used on the communication channel.
 */
class JFEncryptor {

    private JFEncryptor() {
    }

    /**
     * Returns the channel encryption (CAST-128) set up with the given key.
     * @param key the secret key
     * @exception JFException the algorithm cannot be initialised or the key is invalid
     */
    static JFEncryptionINF getEncryptor(byte[] key) throws JFException {
        return new JFEncryption128(key);
    }
}
