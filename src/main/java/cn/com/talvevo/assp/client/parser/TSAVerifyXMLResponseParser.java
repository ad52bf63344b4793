/*
 * Converts the Response element of a timestamp verification reply into a TSAVerifyResponseSet with
 * service type 8. parse reads the verifyDSignResult status and, on failure, the error code and
 * message, then stops; a ReturnContent element is handed to parserRtnInfo, which turns its DSInfo
 * and DSCertInfo children into maps through getItemMap. Each map holds Item texts under lowercased
 * names plus a decoded fileName entry.
 */
package cn.com.talvevo.assp.client.parser;

import cn.com.talvevo.assp.client.response.ResponseSet;
import cn.com.talvevo.assp.client.response.TSAVerifyResponseSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/** TSA验证的XML响应报文解析器。Response元素下被处理的子元素：
 * verifyDSignResult（属性status、errcode、errdesc）和ReturnContent。<br/>
 * 其中，errcode,errdesc仅当status不为true时才有效。<br/>
 * ReturnContent下包含DSInfo和DSCertInfo，二者均由若干Item子元素组成：
 * &lt;Item name="" fileName=""&gt;item data&lt;/Item&gt;，
 * fileName属性为Base64编码。
*/
public class TSAVerifyXMLResponseParser extends XMLResponseParser {
    /** TSA验证的响应报文部分的解析。<br/>
     * 
     * @param selement 报文主体的Response元素，其子元素的说明参见上文。
     * @return TSA验证签名服务的响应对象：{@link TSAVerifyResponseSet}型，里面包含成功或出错信息及具体的结果内容。
     * @throws IOException 报文解析读取错误时抛出。
     */
    protected ResponseSet parse(SimpleElement selement)
            throws IOException {
        TSAVerifyResponseSet _response = new TSAVerifyResponseSet("1.0");
        _response.setSvcType(8);
        boolean tBoolResult;
        SimpleElement vSimElement;
        String tStr;
        
        Object[] vObjse = selement.getChildElements();
        for (int j = 0; j < vObjse.length; j++) {
            vSimElement = (SimpleElement) vObjse[j];
            if (vSimElement == null) continue;
            if (vSimElement.getTagName().equals("verifyDSignResult")) {
                //设置status
                tStr = vSimElement.getAttribute("status");
                // Any status other than "true" in some letter case, including a missing one, makes
                // the result a failure and triggers the break below, so a ReturnContent after it
                // is never parsed.
                tBoolResult = new Boolean(tStr).booleanValue();
                _response.setSucceed(tBoolResult);
                
                // 如果status不为true，设置错误码和错误信息
                if (!tBoolResult) {
                    // 设置错误码
                    tStr = vSimElement.getAttribute("errcode");
                    _response.setErrorCode(tStr);
                    // 设置错误信息
                    tStr = vSimElement.getAttribute("errdesc");
                    _response.setErrorMessage(tStr);
                    // 结束读
                    break;
                }
            } else if (vSimElement.getTagName().equals("ReturnContent")) {
                parserRtnInfo(vSimElement,_response);
            }
        }
        return _response;
    }
    
    /**
     * 解析验签返回的详细信息
     * @param _selement 要解析的元素
     * @param _response 响应对象
     * @throws IOException 
     */
    public void parserRtnInfo(SimpleElement _selement,
                TSAVerifyResponseSet _response ) throws IOException{
    	// A repeated DSInfo or DSCertInfo element replaces the map set by the earlier one, since
    	// each match calls the setter again.
    	Object[] tobjse = _selement.getChildElements();
        for (int j = 0; j < tobjse.length; j++) {
        	SimpleElement ttse = (SimpleElement) tobjse[j];
            if (ttse == null) continue;
            if (ttse.getTagName().equals("DSInfo")) {
            	_response.setDsBaseInfo(getItemMap(ttse));
            } else if (ttse.getTagName().equals("DSCertInfo")) {
            	_response.setDsCertInfo(getItemMap(ttse));
            }
        }
    }
    
    /**
     * 抽取一个元素下所有的Item类型的子元素值至一个map中，键为小写的name属性；
     * fileName属性经Base64解码后以"fileName"为键存入。
     * @param _selement 要解析的元素
     * @return 包含所有的Item类型的子元素值的map，没有子元素时返回null
     * @throws IOException 
     */
    private Map getItemMap(SimpleElement _selement) throws IOException {
        // Stays null when the element has no children, so callers must allow a null map; it
        // becomes an empty map when children exist but none is an Item with a name or fileName.
        HashMap tmap = null;
    	Object[] tobjse = _selement.getChildElements();
    	if ((tobjse != null) && (tobjse.length > 0)) {
            tmap = new HashMap(tobjse.length);
            for (int j = 0; j < tobjse.length; j++) {
            	SimpleElement ttse = (SimpleElement) tobjse[j];
                if (ttse != null && ttse.getTagName().equals("Item")) {
                    String tname = ttse.getAttribute("name");
                    if (tname != null && tname.length() > 0) {
                        String tvalue = ttse.getText(); 
                        // Keys are lowercased, so name="SignTime" and name="signtime" share the
                        // key "signtime" and the later Item's text wins.
                        tmap.put(tname.toLowerCase(), tvalue);
                    }
                    tname = ttse.getAttribute("fileName");
                    if (tname != null && tname.length() > 0) {
                        // Every Item with a fileName writes the same fixed "fileName" key, so only
                        // the last one is kept; no lowercased name can equal this key because it
                        // holds an uppercase letter. The decoded bytes become a String in the
                        // platform default charset.
                        tmap.put("fileName", new String(Base64.decodeBase64(tname.getBytes())));
                    }
                }
            }
        }
        return tmap;
    }
}
