/*
 * Pairs two Rc4Stream instances on one key, one for each direction. Each call resets its stream,
 * so every buffer is transformed in place starting from the beginning of the keystream.
 */
package com.fensanex.xxq.util;

public class DualRc4 {
    private Rc4Stream sendCipher = null;
    private Rc4Stream recvCipher = null;

    public DualRc4(byte[] sharedKey) {
        sendCipher = new Rc4Stream(sharedKey);
        recvCipher = new Rc4Stream(sharedKey);
    }

    public byte[] encrypt(byte[] raw) {
        sendCipher.resetKey();
        sendCipher.crypt(raw);
        return raw;
    }

    public byte[] decrypt(byte[] cryptText) {
        recvCipher.resetKey();
        recvCipher.crypt(cryptText);
        return cryptText;
    }
}
