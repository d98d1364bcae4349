/*
 * Static helpers for AES in CBC mode with PKCS5 padding. They build keys and IVs from raw or
 * random bytes, create an initialized cipher, and encrypt or decrypt strings whose key, IV and
 * ciphertext travel as Base64. encryptWithAES and decryptWithAES chain these builders, so both
 * sides must use the same key and IV text.
 */
package py.com.bbva.QRConnector.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Optional;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {


    /**
     * Package-private, so code outside this package uses only the static methods.
     */
    AESUtils() {}

    public static IvParameterSpec generateIV() {
        // 16 bytes is the AES block size, which is the IV length CBC needs.
        byte[] iv = new byte[16];
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(iv);

        return new IvParameterSpec(iv);
    }

    public static IvParameterSpec generateIVFromBytes(byte[] ivArray) {
        return new IvParameterSpec(ivArray);
    }

    public static SecretKey generateAESKeyFromBytes(byte[] keyArray) {
        return new SecretKeySpec(keyArray, "AES");
    }

    public static Optional<SecretKey> generateAESKey() throws NoSuchAlgorithmException{
        KeyGenerator kgen = KeyGenerator.getInstance("AES");

        // The key length is the provider's default for AES.
        return Optional.of(kgen.generateKey());
    }


    public static Optional<Cipher> generateCipher(SecretKey skey, IvParameterSpec iv, int cipherMode)
            throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        Cipher ci = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // cipherMode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE, and a key or IV of the wrong
        // length fails here.
        ci.init(cipherMode, skey, iv);
        return Optional.of(ci);
    }

    public static String encryptWithAES(String keyString, String ivString, String textPlain) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, RuntimeException
    {
        IvParameterSpec iv = generateIVFromBytes(Base64.getDecoder().decode(ivString));
        SecretKey sc = generateAESKeyFromBytes(Base64.getDecoder().decode(keyString));

        Cipher cipher = generateCipher(sc, iv, Cipher.ENCRYPT_MODE).orElseThrow(RuntimeException::new);

        // The plain text is encoded as UTF-8, which matches the decoding in decryptWithAES.
        byte[] encoded = cipher.doFinal(textPlain.getBytes(StandardCharsets.UTF_8));

        return Base64.getEncoder().encodeToString(encoded);
    }

    /**
     * The IV comes before the key here, the reverse of encryptWithAES, so callers must keep this
     * argument order.
     */
    public static String decryptWithAES(String ivString, String keyString, String textEncrypted) throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {

        IvParameterSpec iv = generateIVFromBytes(Base64.getDecoder().decode(ivString));
        SecretKey sc = generateAESKeyFromBytes(Base64.getDecoder().decode(keyString));

        Cipher cipher = generateCipher(sc, iv,Cipher.DECRYPT_MODE).get();
        byte[] result = cipher.doFinal(Base64.getDecoder().decode(textEncrypted));

        return new String(result, StandardCharsets.UTF_8);
    }

}
