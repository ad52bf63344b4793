package cn.com.talvevo.assp.client.response;

import cn.com.talvevo.assp.css.client.log.ErrorProcess;

import java.io.Serializable;

/**
 * Holds the state common to every reply. Subclasses fix svcType in their constructors: 1 for
 * DSignResponseSet, 4 for DecryptEnvelopResponseSet and 8 for TSAVerifyResponseSet.
 */
public abstract class AbstractRespSet implements ResponseSet,Serializable{
    
    private static final long serialVersionUID = -7000980412929229278L;
    
    /**
     * ResponseSet type, equals sign, verify sign, envelope encrypt,envelope decrypt,encrypt, decrypt,...
     */
    private int svcType;

    /**
     * The version of message
     */
    private String version;

    /**
     * The flag of result
     */
    private boolean succeed = false;

    /**
     * The error code
     */
    private String errorCode = null;

    /**
     * The error message
     */
    private String errorMessage = null;
    
    /**
     * 
     * @param svcType
     * @param version
     */
    protected AbstractRespSet(int svcType, String version) {
        this.svcType = svcType;
        this.version = version;
    }
    
    /* (non-Javadoc)
     * @see cn.com.talvevo.assp.client.response.ResponseSet#getSvcType()
     */
    public int getSvcType() {
        return svcType;
    }
    
    /**
     * Overrides the type given to the constructor. No range check is made.
     */
    public void setSvcType(int intSvcMode){
        this.svcType = intSvcMode;
    }
    

    /* (non-Javadoc)
     * @see cn.com.talvevo.assp.client.response.ResponseSet#getVersion()
     */
    public String getVersion() {
        return  version;

    }

    /* (non-Javadoc)
     * @see cn.com.talvevo.assp.client.response.ResponseSet#setVersion(java.lang.String)
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /* (non-Javadoc)
     * @see cn.com.talvevo.assp.client.response.ResponseSet#isSucceed()
     */
    public boolean isSucceed() {
        return succeed;
    }

    /* (non-Javadoc)
     * @see cn.com.talvevo.assp.client.response.ResponseSet#setSucceed(boolean)
     */
    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    /* (non-Javadoc)
     * @see cn.com.talvevo.assp.client.response.ResponseSet#getErrorCode()
     */
    public String getErrorCode() {
        return errorCode;
    }

    /* (non-Javadoc)
     * @see cn.com.talvevo.assp.client.response.ResponseSet#setErrorCode(java.lang.String)
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /* (non-Javadoc)
     * @see cn.com.talvevo.assp.client.response.ResponseSet#getErrorMessage()
     */
    public String getErrorMessage() {
        // A null or blank message is filled in from ErrorProcess using errorCode and then stored.
        // Later calls reuse it unless it is blank, and setErrorMessage replaces it.
        if (this.errorMessage == null || this.errorMessage.trim().length() <= 0) {
            ErrorProcess errProcess = ErrorProcess.getInstance();
            this.errorMessage = errProcess.getErrDesc(this.errorCode, ErrorProcess.vDefServerInfo);
        }

        return errorMessage;
    }

    /* (non-Javadoc)
     * @see cn.com.talvevo.assp.client.response.ResponseSet#setErrorMessage(java.lang.String)
     */
    public void setErrorMessage(String errorDescription) {
        this.errorMessage = errorDescription;

    }
}
