/*
 * Holds the result of a time-stamp verification: the base and certificate details arrive as two
 * maps, and typed getters pull single values out of them. Each getter first uses its own field.
 * Only when that field is null or empty does it copy the map entry into the field, so a value set
 * by a setter wins, and a copied value stays even if the map later changes.
 */
package cn.com.talvevo.assp.client.response;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TSAVerifyResponseSet extends AbstractRespSet {

    private static final long serialVersionUID = 6038433639941882063L;

    private String signedTime;
    
    private String subjectdn;
    
    private String issuerdn;
    
    private String digestalg;
    
    private String serialnumber;
    
    /**
     * Keyed by lower-case names such as digestalg and signedtime; getDigestalg and getSignedTime
     * read from it, so it must not be set to null while those fields are empty.
     */
    private Map dsBaseInfo = new HashMap();
    
    private Map dsCertInfo = new HashMap();
    
    public TSAVerifyResponseSet(String version){
        super(8, version);
    }
    
    public String getSignedTime() {
        if(this.signedTime == null || this.signedTime.length() <= 0)
            this.signedTime = (String)this.dsBaseInfo.get("signedtime");
        // Whatever value was found is normalised to this pattern and stored back, so later calls
        // re-parse text that is already normalised.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new DateFormatSymbols( Locale.SIMPLIFIED_CHINESE ));
        if (this.signedTime != null) {
            try {
                // Parsing is lenient and reads only a leading match, so single-digit fields come
                // back zero-padded and trailing text such as fractional seconds is dropped. Text
                // that does not start with the pattern keeps its original form.
                this.signedTime = formatter.format(formatter.parse(this.signedTime));
            } catch (ParseException e) {
                // keep the value as received when it does not match the pattern
            }
        }

        return signedTime;
    }

    public void setSignedTime(String signedTime) {
        this.signedTime = signedTime;
    }

    public String getSubjectdn() {
        if(this.subjectdn==null || this.subjectdn.length() <= 0)
            this.subjectdn = (String)this.dsCertInfo.get("subjectdn");
        
        return subjectdn;
    }

    public void setSubjectdn(String subjectdn) {
        this.subjectdn = subjectdn;
    }

    public String getIssuerdn() {
        if(this.issuerdn == null || this.issuerdn.length() <= 0)
            this.issuerdn = (String)this.dsCertInfo.get("issuerdn");
            
        return issuerdn;
    }

    public void setIssuerdn(String issuerdn) {
        this.issuerdn = issuerdn;
    }

    public String getDigestalg() {
        if(this.digestalg == null || this.digestalg.length() <= 0)
            this.digestalg = (String)this.dsBaseInfo.get("digestalg");
        
        return digestalg;
    }

    public void setDigestalg(String digestalg) {
        this.digestalg = digestalg;
    }

    public String getSerialnumber() {
        if(this.serialnumber == null || this.serialnumber.length() <= 0)
            this.serialnumber = (String)this.dsCertInfo.get("serialnumber");
            
        return serialnumber;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public Map getDsBaseInfo() {
        return dsBaseInfo;
    }

    public void setDsBaseInfo(Map dsBaseInfo) {
        this.dsBaseInfo = dsBaseInfo;
    }

    public Map getDsCertInfo() {
        return dsCertInfo;
    }

    public void setDsCertInfo(Map dsCertInfo) {
        this.dsCertInfo = dsCertInfo;
    }

    /**
     * Unlike the other getters, this one caches nothing and returns null when dsCertInfo is null.
     */
    public String getCertVersion() {
        return dsCertInfo != null ? (String)dsCertInfo.get("version") : null;
    }
}
