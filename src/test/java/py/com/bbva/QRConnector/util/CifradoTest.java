/*
 * Checks that AESUtils encryption round-trips with a random key and IV, and that decrypting with a
 * different key throws. It also checks that RSAUtil text encrypted with a private key can be
 * recovered with the matching public key through a plain JDK cipher.
 */
package py.com.bbva.QRConnector.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

class CifradoTest {

	@Test
	void aesIdaYVuelta() throws Exception {
		String key = Base64.getEncoder().encodeToString(AESUtils.generateAESKey().get().getEncoded());
		String iv = Base64.getEncoder().encodeToString(AESUtils.generateIV().getIV());

		String cifrado = AESUtils.encryptWithAES(key, iv, "texto secreto");
		assertNotEquals("texto secreto", cifrado);
		// decryptWithAES takes the IV first and the key second, the reverse of encryptWithAES.
		assertEquals("texto secreto", AESUtils.decryptWithAES(iv, key, cifrado));
	}

	@Test
	void aesClaveEquivocadaFalla() throws Exception {
		// Two different 16-byte keys share one IV, so only the key differs between encryption and
		// decryption.
		String key = Base64.getEncoder().encodeToString(new byte[16]);
		String otra = Base64.getEncoder().encodeToString("otra clave AES!!".getBytes());
		String iv = Base64.getEncoder().encodeToString(new byte[16]);

		String cifrado = AESUtils.encryptWithAES(key, iv, "texto secreto");
		// With the wrong key the final block decrypts to bytes whose PKCS5 padding check fails for
		// these fixed inputs.
		assertThrows(BadPaddingException.class, () -> AESUtils.decryptWithAES(iv, otra, cifrado));
	}

	@Test
	void rsaConClavePrivada() throws Exception {
		KeyPairGenerator generador = KeyPairGenerator.getInstance("RSA");
		generador.initialize(2048);
		KeyPair par = generador.generateKeyPair();

		String cifrado = new RSAUtil().encryptText("mensaje", par.getPrivate());
		// On the standard JDK, plain "RSA" means RSA/ECB/PKCS1Padding, so RSAUtil output must use
		// that scheme to decrypt here.
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, par.getPublic());
		// The plaintext is read back as UTF-8 after the Base64 ciphertext is decoded.
		assertEquals("mensaje", new String(cipher.doFinal(Base64.getDecoder().decode(cifrado)), StandardCharsets.UTF_8));
	}
}
