/*
 * Encrypts a string with DES under an 8-character key and returns the ciphertext as uppercase hex,
 * and turns such hex back into the text; cipher and decipher share the same key check and hex
 * helpers, and main runs one round trip with a sample key.
 */
package co.lorrelio.core;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {
    final private static String ALGORITHM = "DES";
    final private static String HEX = "0123456789ABCDEF";

    /**
     * Encodes key and data with the platform default charset, encrypts in the provider's default
     * DES mode and padding, then hex-encodes the resulting bytes.
     */
    static public String cipher(String key, String data) throws Exception {
        // The check counts characters, not encoded bytes.
        if (key == null || key.length() != 8) {
            throw new Exception("Invalid key length - 8 bytes key needed!");
        }
        SecretKey deskey = new SecretKeySpec(key.getBytes(), ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, deskey);
        byte[] results = cipher.doFinal(data.getBytes());

        return toHex(results);
    }

    static public String decipher(String key, String edata) throws Exception {
        if (key == null || key.length() != 8) {
            throw new Exception("Invalid key length - 8 bytes key needed!");
        }
        SecretKey deskey = new SecretKeySpec(key.getBytes(), ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, deskey);
        byte[] results = cipher.doFinal(toByte(edata));

        return new String(results);
    }

    /**
     * Reads two hex digits per byte, so "FF" gives 255, which byteValue() turns into -1; an odd
     * trailing digit is dropped because len rounds down.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            // Emits the high nibble, then the low one; for byte -1, (-1 >> 4) & 0x0f is 15, so
            // both characters are 'F'.
            result.append(HEX.charAt((buf[i] >> 4) & 0x0f)).append(HEX.charAt(buf[i] & 0x0f));
        }
        return result.toString();
    }

    public static void main(String[] args) {
        try {
            String encryptedData = cipher("01234567", "Secret data string. The password is 'secret'");
            System.out.println("encryptedData: " + encryptedData);
            String decryptedData = decipher("01234567", encryptedData);
            System.out.println("decryptedData: " + decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
