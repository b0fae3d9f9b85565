/*
 * Encrypts byte buffers with the CAST-128 cipher from the Cryptix provider and carries the result
 * as Base64 text, and turns such text back into bytes. The cipher object and the choice between
 * the full key and its 8-byte prefix are static, so every instance shares them, while each
 * instance keeps its own pair of keys. marshallChannel and unmarshallChannel hold one shared lock
 * across the whole init-then-crypt sequence, because each call re-keys the single shared cipher
 * with this instance's key.
 */
package com.platform.LSFJobFlow.api;

import cryptix.provider.Cryptix;
import cryptix.provider.key.RawSecretKey;

import java.security.Security;
import java.util.Base64;

import xjava.security.Cipher;

class JFEncryption128 implements JFEncryptionINF {
    /**
     * Guards creation of the shared cipher and every init/crypt pair on it, across all instances.
     */
    private static Object mutex = new Object();
    private RawSecretKey                    m_secretKey         = null;
    /**
     * Static, so setKey64 switches every instance between the full key and its 8-byte prefix at
     * once.
     */
    private static boolean                  m_key64Flag         = false;

    private static Cipher                   m_algorithm         = null;
    private RawSecretKey                    m_secretKey64       = null;
    private static final String             CAST128             = "CAST-128";

    /**
    * constructor.
    * The secret key used to do the encryption/decryption is defined
    *
    * @param key The key in a byte array.
    *
    * @exception JFException Invalid key.
    */
    public JFEncryption128(byte key[]) throws JFException {
        // Once any instance has built the shared cipher, later instances only derive their keys; a
        // null key leaves both key fields null.
        if (m_algorithm != null) {
            if (key != null) {
                setSecretKey(key);
            }
            return;
        }
        // this block should be run when m_algorithm is null
        synchronized (mutex) {
            try {
                Security.addProvider(new Cryptix());
                m_algorithm = Cipher.getInstance(CAST128, "Cryptix");
            } catch(Exception exception) {
                throw new JFException(JFResource.getString("ENCRYPT_INIT_FAILED"));
            }
        }
        if (key != null) {
            setSecretKey(key);
        }
    }

    //Marshalls an array of bytes to an encoded base64 string.
    public String marshallChannel(byte[] inBuffer) throws JFException {
        synchronized (mutex) {
            String outString;
            byte[] oVecData;
            byte[] inString = null;

            //make inBuffer%8 equals to 0
            int delta = 8-(inBuffer.length%8);
            // CAST-128 works on 8-byte blocks; delta is 1 to 8, never 0, so a 13-byte input grows
            // to 16 bytes and a 16-byte input to 24, the added bytes staying zero.
            inString = new byte[(inBuffer.length + delta) * 1];
        
            int length = inBuffer.length;
            int off;
            for (off = 0; off < (length); off++) {
                inString[off] = inBuffer[off];
            }
            try {
                // The shared flag is read on each call, so changing it affects the next call of
                // instances that already exist.
                if (m_key64Flag)
                    m_algorithm.initEncrypt(m_secretKey64);
                else
                    m_algorithm.initEncrypt(m_secretKey);
                oVecData = m_algorithm.crypt(inString);
            } catch (Exception e) {
                throw new JFException(JFResource.getString("ENCRYPT_ENCRYPT_FAILED"));
            }
         
            // one line without breaks, so an encrypted header stays on one line
            outString = Base64.getEncoder().encodeToString(oVecData);
            return outString;
        }
    }

    public byte[] unmarshallChannel(String inBuffer) throws JFException {
        synchronized (mutex) {
            byte DecryptWhat[];
            byte[] inString = null;
            byte[] outString;
            try{
                // the MIME decoder skips line breaks
                DecryptWhat = Base64.getMimeDecoder().decode(inBuffer);
                if (m_key64Flag)
                    m_algorithm.initDecrypt(m_secretKey64);
                else
                    m_algorithm.initDecrypt(m_secretKey);
                outString = m_algorithm.crypt(DecryptWhat);
                // Strips the zero padding by scanning back from the end; stopping at index 0 keeps
                // at least one byte, and any zero bytes that ended the original input are dropped
                // too.
                int i = outString.length-1;
                while( i > 0 && outString[i] == 0)
                    i--;

                inString = new byte[i+1];
                for (int off = 0; off < i + 1; off++) {
                    inString[off] = outString[off];
                }
            } catch (Exception e) { 
                e.printStackTrace();
                throw new JFException(JFResource.getString("ENCRYPT_DECRYPT_FAILED"));
            }
            return inString;
        }
    }
  
    /**
     * Keeps the whole key plus a second key built from its first 8 bytes; a key shorter than 8
     * bytes makes the copy throw and is reported as an invalid key.
     */
    private void setSecretKey(byte key[]) throws JFException {
        try {
            m_secretKey = new RawSecretKey("CAST5", key);
            byte [] shortKey = new byte[8];
            for (int i = 0; i < 8; i++)
            shortKey[i] = key[i];
            m_secretKey64 = new RawSecretKey("CAST5", shortKey);
        } catch (Exception e){
            throw new JFException(JFResource.getString("ENVRYPT_INVALID_KEY"));
        }
    }


    static void setKey64(boolean key64) {
        m_key64Flag = key64;
    }


    static boolean isKey64() {
        return m_key64Flag;
    }
}
