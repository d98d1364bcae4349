/*
 * Bundles a transaction with an access key and builds the JSON that goes into a QR. toJSON gives
 * it in plain form, while toEncriptedJSON encrypts the transaction and the access key with AES.
 * getHash gives a SHA-256 fingerprint of the same values.
 */
package py.com.bbva.QRConnector;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import py.com.bbva.QRConnector.util.AESUtils;

/**
 * Datos de transacción y de acceso que se codifican en el QR.
 */
public class QRData {

	TransactionData data;
	String AccessKey;
	String EncriptionData;
	
	public TransactionData getData() {
		return data;
	}
	public void setData(TransactionData data) {
		this.data = data;
	}
	public String getAccessKey() {
		return AccessKey;
	}
	public void setAccessKey(String accessKey) {
		AccessKey = accessKey;
	}
	public String getEncriptionData() {
		return EncriptionData;
	}
	public void setEncriptionData(String encriptionData) {
		EncriptionData = encriptionData;
	}

	public String toJSON() throws JsonProcessingException
	{
	  // Jackson takes properties from the public getters, so the output holds data, accessKey and
	  // encriptionData, and also hash, because getHash is a getter too.
	  return new ObjectMapper().writeValueAsString(this);
	}

	//Para que en el QR los datos vayan encriptados
	public String toEncriptedJSON(String Key, String IV) throws JsonProcessingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, RuntimeException
	{
        Data data = new Data();
        
        //Encriptamos
		data.setData(this.data.toEncryptedJSON(Key, IV));
		//Encriptamos
		data.setAccessKey(BaseEncoding.base64().encode(AESUtils.encryptWithAES(Key, IV, getAccessKey()).getBytes()));

		data.setEncriptionData(Key + "||||" + IV);

	  return new ObjectMapper().writeValueAsString(data);
	}
	
	
	@Override
	public String toString() {
		// A null access key or encryption data shows as the text null, and a null transaction
		// throws NullPointerException.
		return getAccessKey() + getEncriptionData() + data.toString();
	}

	public String getHash() throws JsonProcessingException
	{
	    // The result is 64 lowercase hex characters.
	    return Hashing.sha256()
		        .hashString(toString(), StandardCharsets.UTF_8).toString();
	}
}
