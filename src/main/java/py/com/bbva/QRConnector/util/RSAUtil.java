/*
 * Encrypts a string with RSA under a private key the caller passes in and returns Base64 text. The
 * key field is only stored and read through its accessors.
 */
package py.com.bbva.QRConnector.util;

import com.google.common.io.BaseEncoding;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtil {

    private PrivateKey key;
    private Cipher cipher;

    public String encryptText(final String msg, PrivateKey key)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            UnsupportedEncodingException, IllegalBlockSizeException,
            BadPaddingException, InvalidKeyException {
        // Each call builds a new cipher into the field, replacing the previous one.
        this.cipher = Cipher.getInstance("RSA");
        this.cipher.init(Cipher.ENCRYPT_MODE, key);
        // The whole message goes through a single doFinal, so it must fit in one RSA block for the
        // key size.
        return BaseEncoding.base64().encode(cipher.doFinal(msg.getBytes("UTF-8")));
    }

    public PrivateKey getKey() {
        return key;
    }

    public void setKey(PrivateKey key) {
        this.key = key;
    }

}
