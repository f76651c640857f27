/*
 * Holds a freshly generated RSA key pair: the public key is exposed through getPublicKey and the
 * private key decrypts. generate is the only way to build one. If any step fails, it logs the
 * error and still returns the instance with ready false, after which decrypt and getPublicKey
 * return null.
 */
package com.fensanex.xxq.util;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.Cipher;

public class RsaCipher {
    private boolean ready = false;
    private RSAPublicKey publicKey;
    private RSAPrivateKey privateKey;
    private Cipher cipher = null;

    private RsaCipher() {
    }

    public static RsaCipher generate() {
        RsaCipher rsa = new RsaCipher();
        rsa.ready = false;
        try {
            KeyPairGenerator tool = KeyPairGenerator.getInstance("RSA");
            tool.initialize(new RSAKeyGenParameterSpec(512, RSAKeyGenParameterSpec.F4));
            KeyPair kp = tool.generateKeyPair();
            rsa.publicKey = (RSAPublicKey) kp.getPublic();
            rsa.privateKey = (RSAPrivateKey) kp.getPrivate();

            // The cipher is initialised once, in decrypt mode with PKCS#1 v1.5 padding, so with a
            // 512-bit key each decrypt call takes a single 64-byte block.
            rsa.cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            rsa.cipher.init(Cipher.DECRYPT_MODE, rsa.privateKey);

            rsa.ready = true;
        } catch (Exception e) {
            Logger.error(RsaCipher.class, e.getMessage());
        }
        return rsa;
    }

    /**
     * Failures such as bad padding or wrong block length are logged and give null.
     */
    public byte[] decrypt(byte[] cryptText) {
        byte[] plain = null;
        if (ready) {
            try {
                plain = cipher.doFinal(cryptText);
            } catch (Exception e) {
                Logger.error(RsaCipher.class, e.getMessage());
            }
        }
        return plain;
    }

    public RSAPublicKey getPublicKey() {
        if (!ready) {
            return null;
        }
        return this.publicKey;
    }
}
