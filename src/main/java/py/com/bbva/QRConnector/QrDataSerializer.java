/*
 * Base class for payloads that write themselves to JSON with one shared Jackson mapper. It can
 * also turn that JSON into a compact encrypted string: the UTF-8 bytes are gzip-compressed,
 * encrypted with AES in CBC mode with PKCS5 padding, and Base64 encoded. Subclasses only add
 * fields and getters, and both methods work on whatever properties the subclass exposes.
 */
package py.com.bbva.QRConnector;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

public class QrDataSerializer {

	protected static Logger logger = Logger.getLogger(QrDataSerializer.class);

	private static final ObjectMapper mapper = new ObjectMapper();

    public String toJSON() throws JsonProcessingException
    {
        return mapper.writeValueAsString(this);
    }

    public String toEncryptedJSON(String key, String iv) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, RuntimeException {
        String jsonBytesCompressedEncryptedBase64 = null;
        try {
            String json = toJSON();
            final byte[] jsonBytes = json.getBytes(StandardCharsets.UTF_8);

            // Comprimimos con GZIP
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(jsonBytes);
            // close writes the gzip trailer, so out must be read only after it.
            gzip.close();
            final byte[] jsonBytesCompressed = out.toByteArray();

            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key and IV come in as Base64. The key must decode to 16, 24 or 32 bytes and the
            // IV to 16, or init throws.
            final SecretKey aesKey = new SecretKeySpec(Base64.getDecoder().decode(key), "AES");

            final IvParameterSpec ivParameterSpec = new IvParameterSpec(Base64.getDecoder().decode(iv));

            // Cifrado de la transacción comprimida
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivParameterSpec);
            // Padding rounds up to the next 16-byte block, so 100 compressed bytes become 112,
            // then 152 Base64 characters.
            final byte[] jsonBytesCompressedEncrypted = cipher.doFinal(jsonBytesCompressed);

            jsonBytesCompressedEncryptedBase64 = Base64.getEncoder().encodeToString(jsonBytesCompressedEncrypted);
        } catch (IOException e) {
            // On an IOException the error is only logged, and the method returns null.
            logger.error("Error: " + e);
        }
        return jsonBytesCompressedEncryptedBase64;
    }

}
