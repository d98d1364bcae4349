/*
 * Turns text into a square QR image with ZXing, and reads text back from one. Each generator first
 * turns its input into text: plain JSON from a TransactionData, or encrypted JSON built by QRData
 * or QrDataSerializer. It then draws that text with GenerarImagen, and two generators also return
 * the image as PNG in Base64 through imgToBase64String. leerImagen goes the other way, from pixels
 * to decoded text, and the class keeps no state between calls.
 */
package py.com.bbva.QRConnector;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Hashtable;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.imageio.ImageIO;

/**
 * Utilidad para codificar datos en imagen QR (Base64, AES)
 */
public class QR {
	
	public BufferedImage GenerarImagenEncriptada (String Key, String IV, QRData data, Color PrimerPlano, Color Fondo, int Size) throws JsonProcessingException, WriterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, RuntimeException
	{
		// The image is returned as is; callers that need Base64 pass it to imgToBase64String
		// themselves.
		return GenerarImagen(data.toEncriptedJSON(Key, IV), PrimerPlano, Fondo, Size);
	}
	
	//Entrada: "color" en inglés
	public String GenerarImagenBase64(TransactionData data, Color PrimerPlano, Color Fondo, int Size) throws WriterException, IOException
	{
		// The QR holds the transaction's unencrypted JSON, one property per getter: c, m, f, a, t,
		// k and s.
		return imgToBase64String(GenerarImagen(data.toJSON(), PrimerPlano, Fondo, Size), "png");
	}

	//Entrada: "color" en inglés
	public String generarImagenEncriptada (String key, String iv, QrDataSerializer data, Color primerPlano, Color fondo, int size) throws WriterException, IOException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, RuntimeException
	{
		// The payload is the subclass's JSON, gzip-compressed, AES encrypted and Base64 encoded.
		return imgToBase64String(GenerarImagen(data.toEncryptedJSON(key, iv), primerPlano, fondo, size), "png");
	}
	
	/**
	 * If ImageIO has no writer for formatName, nothing is written and an empty Base64 string comes
	 * back instead of an exception.
	 */
	public String imgToBase64String(final RenderedImage img, final String formatName) throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        ImageIO.write(img, formatName, os);
        return Base64.getEncoder().encodeToString(os.toByteArray());
    }

	
	public BufferedImage GenerarImagen(String data, Color PrimerPlano, Color Fondo, int Size) throws JsonProcessingException, WriterException
	{
        Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
        // Level Q keeps the code readable with about a quarter of its codewords damaged, and
        // MARGIN is the quiet zone in modules.
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
        hintMap.put(EncodeHintType.MARGIN, 2);
        // ZXing's default byte-mode charset is ISO-8859-1, so UTF-8 is requested only when text
        // such as "€" falls outside that set.
        if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(data)) hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");

		QRCodeWriter qrCodeWriter = new QRCodeWriter();
	    BitMatrix bitMatrix = qrCodeWriter.encode(data, BarcodeFormat.QR_CODE, Size,Size, hintMap);
	    // The matrix can come back wider than Size when the code needs more modules than Size
	    // pixels, so the image is sized from the matrix.
	    int matrixWidth = bitMatrix.getWidth();
	    BufferedImage image = new BufferedImage(matrixWidth,matrixWidth,
	    BufferedImage.TYPE_INT_RGB);

	    Graphics2D graphics = image.createGraphics();
	    graphics.setColor(Fondo);
	    graphics.fillRect(0,0,matrixWidth,matrixWidth);
	    // Paint the image using the BitMatrix
	    graphics.setColor(PrimerPlano);

	    for (int i = 0; i < matrixWidth; i++) {
	        for (int j = 0; j < matrixWidth; j++) {
	            // get takes x then y, so i is the column and j the row.
	            if (bitMatrix.get(i,j)) {
	                graphics.fillRect(i,j,1,1);
	            }
	        }
	    }
	    return image;
	}

	 public String leerImagen(BufferedImage imagen)
	 {
		int ancho = imagen.getWidth(), alto = imagen.getHeight();
		int[] pixeles = imagen.getRGB(0, 0, ancho, alto, null, 0, ancho);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(ancho, alto, pixeles)));
		try {
			// A missing code and checksum or format errors all end as null, which callers must
			// check for.
			return new QRCodeReader().decode(bitmap).getText();
		} catch (ReaderException e) {
			return null;
		}
	 }
	
}
