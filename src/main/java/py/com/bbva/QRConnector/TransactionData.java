package py.com.bbva.QRConnector;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.ToString;

import org.apache.log4j.Logger;

/**
 * Esta clase representa a una transaccion generada desde el comercio que pagara con QR
 */

@ToString
@AllArgsConstructor
public class TransactionData extends QrDataSerializer{
	
	protected static Logger logger = Logger.getLogger(TransactionData.class);
	
	//Id. de la cuenta del comercio
	@NonNull
	private String c;

	//Concepto
	@NonNull
	private String m;

	//Moneda: PYG = 1, USD = 2;
	@NonNull
	private String f;
	
	//Monto
	@NonNull
	private String a;
	
	//Tipo de transaccion
	@NonNull
	private String t;
	
	
	//Ownership Id:
	@NonNull
	private String k;
	
	//Id de la sesion WS
	@NonNull
	private String s;

	@NonNull
	public String getC() {
		return c;
	}

	public void setC(@NonNull String c) {
		this.c = c;
	}

	@NonNull
	public String getM() {
		return m;
	}

	public void setM(@NonNull String m) {
		this.m = m;
	}

	@NonNull
	public String getF() {
		return f;
	}

	public void setF(@NonNull String f) {
		this.f = f;
	}

	@NonNull
	public String getA() {
		return a;
	}

	public void setA(@NonNull String a) {
		this.a = a;
	}

	@NonNull
	public String getT() {
		return t;
	}

	public void setT(@NonNull String t) {
		this.t = t;
	}

	@NonNull
	public String getK() {
		return k;
	}

	public void setK(@NonNull String k) {
		this.k = k;
	}

	@NonNull
	public String getS() {
		return s;
	}

	public void setS(@NonNull String s) {
		this.s = s;
	}

	
	
}
