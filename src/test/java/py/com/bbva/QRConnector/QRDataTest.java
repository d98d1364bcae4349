/*
 * Checks that TransactionData and QRData give the expected JSON, that their encrypted forms can be
 * reversed with a fixed key and IV, and that the QRData hash is the SHA-256 of its toString. The
 * helpers build new objects on every call, so no test shares state with another.
 */
package py.com.bbva.QRConnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

import py.com.bbva.QRConnector.util.AESUtils;

class QRDataTest {

	/**
	 * Sixteen ASCII bytes give a 128-bit AES key, passed as Base64 like every key and IV here.
	 */
	static final String KEY = Base64.getEncoder().encodeToString("0123456789abcdef".getBytes());
	static final String IV = Base64.getEncoder().encodeToString("fedcba9876543210".getBytes());
	/**
	 * The keys follow the constructor's argument order, and the accented characters check UTF-8
	 * handling.
	 */
	static final String JSON = "{\"c\":\"1001\",\"m\":\"Café yvỹ\",\"f\":\"1\",\"a\":\"50000\",\"t\":\"V\",\"k\":\"7\",\"s\":\"ws-9\"}";

	static TransactionData transaccion() {
		return new TransactionData("1001", "Café yvỹ", "1", "50000", "V", "7", "ws-9");
	}

	static QRData qrData() {
		QRData qr = new QRData();
		qr.setData(transaccion());
		qr.setAccessKey("clave-ñandú");
		qr.setEncriptionData("datos");
		return qr;
	}

	@Test
	void transaccionJSONYEncriptado() throws Exception {
		assertEquals(JSON, transaccion().toJSON());

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(KEY), "AES"),
				new IvParameterSpec(Base64.getDecoder().decode(IV)));
		// This fixes the encrypted format: the JSON is gzipped, then encrypted with AES/CBC/PKCS5,
		// then Base64-encoded. The test undoes those steps in reverse.
		byte[] gzip = cipher.doFinal(Base64.getDecoder().decode(transaccion().toEncryptedJSON(KEY, IV)));
		String json = new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(JSON, json);
	}

	@Test
	void transaccionRechazaCampoNulo() {
		// A null field fails when the object is built, not later at serialisation.
		assertThrows(NullPointerException.class, () -> new TransactionData("1001", "Café yvỹ", "1", null, "V", "7", "ws-9"));
	}

	@Test
	void qrDataEncriptado() throws Exception {
		JsonNode json = new ObjectMapper().readTree(qrData().toEncriptedJSON(KEY, IV));
		assertEquals(3, json.size());
		// This passes only because encryption with the same key and IV gives the same output.
		assertEquals(transaccion().toEncryptedJSON(KEY, IV), json.get("data").asText());
		// The accessKey field is Base64 over the AES Base64 text, so it is decoded once before
		// decryptWithAES, which takes the IV before the key.
		String accessKey = new String(Base64.getDecoder().decode(json.get("accessKey").asText()));
		assertEquals("clave-ñandú", AESUtils.decryptWithAES(IV, KEY, accessKey));
		// The field is the key and IV joined by four pipe characters.
		assertEquals(KEY + "||||" + IV, json.get("encriptionData").asText());
	}

	@Test
	void qrDataJSONYHash() throws Exception {
		QRData qr = qrData();
		JsonNode json = new ObjectMapper().readTree(qr.toJSON());
		// Comparing trees makes field order irrelevant.
		assertEquals(new ObjectMapper().readTree(JSON), json.get("data"));
		assertEquals("clave-ñandú", json.get("accessKey").asText());
		assertEquals("datos", json.get("encriptionData").asText());

		// The hash must be lowercase hex of SHA-256 over the UTF-8 bytes of toString.
		byte[] sha256 = MessageDigest.getInstance("SHA-256").digest(qr.toString().getBytes(StandardCharsets.UTF_8));
		assertEquals(HexFormat.of().formatHex(sha256), qr.getHash());
		assertEquals(qr.getHash(), json.get("hash").asText());
	}
}
