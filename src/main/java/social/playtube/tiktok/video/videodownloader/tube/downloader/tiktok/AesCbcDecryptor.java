/*
 * Decrypts AES-CBC ciphertext that uses PKCS5 padding, with an IV and key from the caller, and
 * returns the plaintext decoded as UTF-8.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcDecryptor {

    /**
     * Creates a new Cipher on each call, so calls share no state. A ciphertext whose length is not
     * a multiple of 16 bytes makes doFinal throw IllegalBlockSizeException, and padding that does
     * not check out after decryption throws BadPaddingException.
     */
    public static String decrypt(byte[] iv, byte[] key, byte[] cipherText)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV must be 16 bytes and the key 16, 24 or 32 bytes, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // The String constructor replaces bytes that are not valid UTF-8 instead of throwing.
        return new String(cipher.doFinal(cipherText), "UTF-8");
    }
}
