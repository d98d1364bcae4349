/*
 * Plain bean with three package-private strings: data, access key and encryption data. Each setter
 * overwrites its field without checks, so null is stored as given.
 */
package py.com.bbva.QRConnector;

/**
 * Datos encriptados de QRData que se codifican en el QR.
 */
public class Data {

	String data;
	String AccessKey;
	String EncriptionData;

	public String getData() {
		return data;
	}
	public void setData(String data) {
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
}
