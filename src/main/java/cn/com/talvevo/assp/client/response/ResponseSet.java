package cn.com.talvevo.assp.client.response;

/**
 * Shared view of a reply. Implementations report the service type, version, success flag and error
 * details.
 */
public interface ResponseSet {
    
    /**
     * Get svc type
     * 
     * @return int
     */
    public int getSvcType();
    

    /**
     * Set svc type
     * 
     * @param svcMode
     */
    public void setSvcType(int svcMode);

    /**
     * @return the version
     */
    public String getVersion();

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(String version);

    /**
     * @return the succeed
     */
    public boolean isSucceed();

    /**
     * @param succeed
     *            the succeed to set
     */
    public void setSucceed(boolean succeed);

    /**
     * @return the errorCode
     */
    public String getErrorCode();

    /**
     * @param errorCode
     *            the errorCode to set
     */
    public void setErrorCode(String errorCode);

    /**
     * @return the errorMessage
     */
    public String getErrorMessage();

    /**
     * @param errorMessage
     *            the errorMessage to set
     */
    public void setErrorMessage(String errorMessage);
   
}
