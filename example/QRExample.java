/*
 * Builds a transaction from the first seven command-line arguments and wraps it in a QRData with
 * the eighth as access key. It then makes a random AES key and IV, prints them as Base64, and
 * writes a plain QR PNG at 300 pixels and an encrypted one at 400. Finally it reads both files
 * back and prints the decoded text.
 */
import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import py.com.bbva.QRConnector.QR;
import py.com.bbva.QRConnector.QRData;
import py.com.bbva.QRConnector.TransactionData;
import py.com.bbva.QRConnector.util.AESUtils;

/**
 * Ejemplo: genera el QR de una transaccion, plano y encriptado, y lo vuelve a leer.
 */
public class QRExample {

	public static void main(String[] args) throws Exception {
		// All eight arguments are required, and the program exits with status 1 before building
		// anything if fewer are given.
		if (args.length < 8) {
			System.err.println("Uso: QRExample c m f a t k s accessKey");
			System.exit(1);
		}
		TransactionData transaccion = new TransactionData(args[0], args[1], args[2], args[3], args[4], args[5], args[6]);
		QRData datos = new QRData();
		datos.setData(transaccion);
		datos.setAccessKey(args[7]);

		String key = Base64.getEncoder().encodeToString(AESUtils.generateAESKey().get().getEncoded());
		String iv = Base64.getEncoder().encodeToString(AESUtils.generateIV().getIV());
		System.out.println("Key: " + key);
		System.out.println("IV: " + iv);

		QR qr = new QR();
		File plano = new File("qr-transaccion.png");
		// GenerarImagenBase64 returns PNG bytes as Base64 text, so they are decoded before being
		// written to disk.
		Files.write(plano.toPath(), Base64.getDecoder().decode(qr.GenerarImagenBase64(transaccion, Color.BLACK, Color.WHITE, 300)));
		File encriptado = new File("qr-encriptado.png");
		ImageIO.write(qr.GenerarImagenEncriptada(key, iv, datos, Color.BLACK, Color.WHITE, 400), "png", encriptado);

		// leerImagen yields null when it finds no QR code, so a failed read prints "null".
		System.out.println(plano + ": " + qr.leerImagen(ImageIO.read(plano)));
		System.out.println(encriptado + ": " + qr.leerImagen(ImageIO.read(encriptado)));
	}
}
