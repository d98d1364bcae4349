/*
 * Round-trips QR images through leerImagen. It covers plain text, a transaction in plain and
 * encrypted form, and an encrypted QRData, and checks that an image without a code decodes to
 * null.
 */
package py.com.bbva.QRConnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class QRTest {

	final QR qr = new QR();
	/**
	 * A dark blue foreground shows that decoding does not require pure black.
	 */
	final Color azul = new Color(0, 0, 128);

	String leerBase64(String png) throws Exception {
		return qr.leerImagen(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(png))));
	}

	@Test
	void imagenDeTexto() throws Exception {
		BufferedImage imagen = qr.GenerarImagen("hola QR", azul, Color.WHITE, 200);
		assertEquals(200, imagen.getWidth());
		// The corner pixel is the background colour, so the code leaves a background margin.
		assertEquals(Color.WHITE.getRGB(), imagen.getRGB(0, 0));
		assertEquals("hola QR", qr.leerImagen(imagen));
	}

	@Test
	void imagenSinQR() {
		// An all-black image with no code gives null rather than an exception.
		assertNull(qr.leerImagen(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB)));
	}

	@Test
	void transaccionBase64() throws Exception {
		String png = qr.GenerarImagenBase64(QRDataTest.transaccion(), Color.BLACK, Color.WHITE, 300);
		assertEquals(QRDataTest.JSON, leerBase64(png));
	}

	@Test
	void transaccionEncriptadaBase64() throws Exception {
		// The lowercase generarImagenEncriptada takes a transaction and returns Base64 PNG text,
		// while GenerarImagenEncriptada takes a QRData and returns a BufferedImage.
		String png = qr.generarImagenEncriptada(QRDataTest.KEY, QRDataTest.IV, QRDataTest.transaccion(), Color.BLACK, Color.WHITE, 300);
		assertEquals(QRDataTest.transaccion().toEncryptedJSON(QRDataTest.KEY, QRDataTest.IV), leerBase64(png));
	}

	@Test
	void qrDataEncriptado() throws Exception {
		BufferedImage imagen = qr.GenerarImagenEncriptada(QRDataTest.KEY, QRDataTest.IV, QRDataTest.qrData(), azul, Color.WHITE, 400);
		assertEquals(QRDataTest.qrData().toEncriptedJSON(QRDataTest.KEY, QRDataTest.IV), qr.leerImagen(imagen));
	}
}
