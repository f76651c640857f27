/*
 * Implements the RC4 stream cipher. initKeySchedule builds the 256-byte permutation from the key,
 * and crypt XORs bytes in place with the keystream, so the same call both encrypts and decrypts.
 * The keystream position carries over between crypt calls until resetKey reschedules with the
 * stored key.
 */
package com.fensanex.xxq.util;

public class Rc4Stream {
    private byte[] sBox = null;
    private int index = 0;
    private int swapIndex = 0;
    private byte[] key = null;

    public Rc4Stream(byte[] key) {
        initKeySchedule(key);
    }

    public void resetKey() {
        initKeySchedule(key);
    }

    public void initKeySchedule(byte[] key) {
        this.key = key;
        index = 0;
        swapIndex = 0;
        if (sBox == null) {
            sBox = new byte[256];
        }

        for (int i = 0; i < 256; i++) {
            sBox[i] = (byte) i;
        }

        int keyPos = 0;
        int secondIndex = 0;
        int i = 0;
        for (; i < 256; i++) {
            // sBox holds signed bytes, but adding one and masking with 0xff gives the same result
            // as its unsigned value. For example, 10 + (byte)200 = 10 - 56 = -46, and -46 & 0xff =
            // 210. An empty key throws at key[0].
            secondIndex = (secondIndex + (key[keyPos] & 0xff) + sBox[i]) & 0xff;
            byte tmpByte = sBox[i];
            sBox[i] = sBox[secondIndex];
            sBox[secondIndex] = tmpByte;
            keyPos++;
            keyPos %= key.length;
        }
    }

    public void crypt(byte[] input, int offset, int length) {

        for (int k = offset; k < offset + length; k++) {
            index = (index + 1) & 0xff;
            swapIndex = (sBox[index] + swapIndex) & 0xff;
            byte tmpByte = sBox[index];
            sBox[index] = sBox[swapIndex];
            sBox[swapIndex] = tmpByte;
            input[k] ^= sBox[(sBox[index] + sBox[swapIndex]) & 0xff];
        }
    }

    public void crypt(byte[] input) {
        crypt(input, 0, input.length);
    }

}
