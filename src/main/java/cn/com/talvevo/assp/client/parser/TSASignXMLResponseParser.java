/*
 * Builds a TSASignResponseSet with service type 7 from the Response element of a timestamp signing
 * reply. Child elements are visited in document order; a false status on doDSignResult records
 * errcode and errdesc and ends the walk, while DTsaData and DTsaSid supply the signed timestamp
 * data and its serial number.
 */
package cn.com.talvevo.assp.client.parser;

import cn.com.talvevo.assp.client.response.ResponseSet;
import cn.com.talvevo.assp.client.response.TSASignResponseSet;

import java.io.IOException;

/** TSA签名的XML响应报文解析器。Response元素下被处理的子元素：
 * doDSignResult（属性status、errcode、errdesc）、DTsaData、DTsaSid。<br/>
 * 其中，errcode,errdesc仅当status不为true时才有效。
 */
public class TSASignXMLResponseParser extends XMLResponseParser {
    /** TSA签名的响应报文部分的解析。<br/>
     * 
     * @param selement 报文主体的Response元素，其子元素的说明参见上文。
     * @return TSA签名服务的响应对象：{@link TSASignResponseSet}型，里面包含成功或出错信息及具体的结果内容。
     * @throws IOException 报文解析读取错误时抛出。
     */
    protected ResponseSet parse(SimpleElement selement)
            throws IOException {
        TSASignResponseSet _response = new TSASignResponseSet("1.0");
        _response.setSvcType(7);
        
        boolean tBoolResult;
        SimpleElement vSimElement;
        String tStr;
        
        Object[] vObjse = selement.getChildElements();
        for (int j = 0; j < vObjse.length; j++) {
            vSimElement = (SimpleElement) vObjse[j];
            if (vSimElement == null) continue;
            if (vSimElement.getTagName().equals("doDSignResult")) {
                //设置status
                tStr = vSimElement.getAttribute("status");
                // Only the text "true", compared without regard to letter case, gives success; a
                // null or any other status value is treated as a failure and stops the loop below.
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
            } else if (vSimElement.getTagName().equals("DTsaData")) {
                //时间戳签名数据
                _response.setTsaDataReader(vSimElement.getReader4Text());
            } else if (vSimElement.getTagName().equals("DTsaSid")) {
                //时间戳流水号
                _response.setTsaSid(vSimElement.getText());
            }
        }
        return _response;
    }

}
