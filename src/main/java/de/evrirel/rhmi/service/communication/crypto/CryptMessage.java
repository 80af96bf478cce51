/*
 * Holds the client side of a Diffie-Hellman key exchange over a given prime and root, then
 * AES-encrypts and decrypts Base64 strings with the agreed key. Calls must run in order:
 * generatePublicKeyClient picks the private random exponent, generateSecretKeyClient combines it
 * with the server's public value, and only after that can encrypt and decrypt use mSecretKey. Both
 * cipher methods print and swallow exceptions and return null on failure.
 */
package de.evrirel.rhmi.service.communication.crypto;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptMessage {
    private BigInteger mPrime;
    private BigInteger mRoot;
    private BigInteger mPublicKey;
    private BigInteger mRandomNumber;
    private BigInteger mServerPublicKey;
    private BigInteger mSecretKey;

    public CryptMessage(String prime, String root) {
        mPrime = new BigInteger(prime);
        mRoot = new BigInteger(root);
    }

    public BigInteger generatePublicKeyClient() {
        // Generate a public key
        while (true) {
            generateRandomNumber();
            mPublicKey = mRoot.modPow(mRandomNumber, mPrime);
            // Draws new exponents until the public value encodes in at most 64 bytes, sign byte
            // included.
            if (mPublicKey.toByteArray().length <= 64) {
            	break;
            }
        }
        return mPublicKey;
    }

    public BigInteger generateSecretKeyClient(String publicKeyServer) {
        mServerPublicKey = new BigInteger(publicKeyServer);

        mSecretKey = mServerPublicKey.modPow(mRandomNumber, mPrime);
        int start = 0;
        byte[] copy;
        // More than 64 bytes means toByteArray added a leading sign byte, which is skipped; the
        // next 32 bytes become the key.
        if (mSecretKey.toByteArray().length > 64) {
            start = 1;
        }
        copy = new byte[32 + start];
        byte[] kCopy = mSecretKey.toByteArray();
        for (int i = start; i < start + 32; i++) {
            copy[i - start] = kCopy[i];
        }
        mSecretKey = new BigInteger(copy);
        return mSecretKey;
    }

    public void generateRandomNumber() {
        SecureRandom random = new SecureRandom();
        // nextDouble lies in [0, 1), so the exponent gets a bit length from 128 to 254.
        int bytecountrandom = (int) (random.nextDouble() * 127) + 128;
        mRandomNumber = new BigInteger(bytecountrandom, random);
    }

    public String encrypt(String message) {
        byte[] raw = mSecretKey.toByteArray();
        SecretKeySpec skeySpec = null;
        Cipher cipher = null;
        try {
            // The first 32 bytes of the key's two's-complement form make an AES-256 key; ECB mode
            // with PKCS7 padding must match the peer, and the ciphertext is Base64-encoded.
            skeySpec = new SecretKeySpec(raw, 0, 32, "AES");
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        byte encrypted[] = null;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = Base64.encode(cipher.doFinal(message.getBytes()));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        return encrypted == null ? null : new String(encrypted);
    }


    public String decrypt(String message) {
        byte[] raw = mSecretKey.toByteArray();
        byte[] encodedString = message.getBytes();
        SecretKeySpec skeySpecDE = new SecretKeySpec(raw, 0, 32, "AES");
        byte[] encodedStringDecrypted;
        Cipher cipherDE;
        String s = null;
        try {
            // Reverses encrypt: Base64-decodes, then AES-decrypts with the same 32-byte key; bad
            // padding or a wrong key ends in the catch-all and returns null.
            encodedString = Base64.decode(encodedString);
            cipherDE = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipherDE.init(Cipher.DECRYPT_MODE, skeySpecDE);
            encodedStringDecrypted = cipherDE.doFinal(encodedString);
            s = new String(encodedStringDecrypted);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        return s;
    }

}
