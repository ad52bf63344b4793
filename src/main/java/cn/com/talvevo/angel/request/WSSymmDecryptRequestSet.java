/*
 * Builds a WSdoSymDecrypt request document from encryptData and symmKey, writing EncryptedData and
 * then Key directly under Request.
 */
package cn.com.talvevo.angel.request;

public class WSSymmDecryptRequestSet implements WSRequestSet {
	private String symmKey;

	private String encryptData;

	/**
	 * The throws clause is omitted, which Java allows for an implementing method, so code holding
	 * this concrete type need not handle CSSException.
	 */
	public String write2XMLString() {
		StringBuffer bf = new StringBuffer(3000);

		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSdoSymDecrypt\">");
		// The encrypted data comes before the key; both are copied without escaping, and a value
		// that was never set appears as null.
		bf.append("<EncryptedData>").append(encryptData).append("</EncryptedData>");
		bf.append("<Key>").append(symmKey).append("</Key>");
		bf.append("</Request>");
		bf.append("</DSignContext>");

		return bf.toString();
	}

	public String getSymmKey() {
		return symmKey;
	}

	public void setSymmKey(String symmkey) {
		this.symmKey = symmkey;
	}

	public String getEncryptData() {
		return encryptData;
	}

	public void setEncryptData(String encryptData) {
		this.encryptData = encryptData;
	}
}
