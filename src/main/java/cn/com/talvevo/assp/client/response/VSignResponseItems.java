package cn.com.talvevo.assp.client.response;

/**
 * Three lists of item names. Setters keep the caller's array itself, not a copy, so later edits to
 * it show through the getters. Null is stored as is.
 */
public class VSignResponseItems {
    private String[] dsBaseRtnItems;

    private String[] certBaseItems;

    private String[] certExtItems;

    /**
     * @return Returns the dsBaseRtnItems.
     */
    public String[] getDsBaseRtnItems() {
        return this.dsBaseRtnItems;
    }

    /**
     * @param dsBaseRtnItems
     *            The dsBaseRtnItems to set.
     */
    public void setDsBaseRtnItems(String[] dsBaseRtnItems) {
        this.dsBaseRtnItems = dsBaseRtnItems;
    }

    /**
     * @return Returns the certBaseItems.
     */
    public String[] getCertBaseItems() {
        return this.certBaseItems;
    }

    /**
     * @param certBaseItems
     *            The certBaseItems to set.
     */
    public void setCertBaseItems(String[] certBaseItems) {
        this.certBaseItems = certBaseItems;
    }

    /**
     * @return Returns the certExtItems.
     */
    public String[] getCertExtItems() {
        return this.certExtItems;
    }

    /**
     * @param certExtItems
     *            The certExtItems to set.
     */
    public void setCertExtItems(String[] certExtItems) {
        this.certExtItems = certExtItems;
    }

}
