/*
 * Turns the Response element of a timestamp lookup reply into a TSAFindResponseSet with service
 * type 10, walking its child elements in document order. A failed doDSignResult records the error
 * code and message and stops the walk, while DTsaData and DTsaSid fill in the timestamp data and
 * its serial number.
 */
package cn.com.talvevo.assp.client.parser;

import cn.com.talvevo.assp.client.response.ResponseSet;
import cn.com.talvevo.assp.client.response.TSAFindResponseSet;

import java.io.IOException;
import java.io.InputStream;

public class TSAFindXMLResponseParser extends XMLResponseParser {
    /*
     * 解析时间戳查询的response信息：
     * 
     * 1、doDSignResult的status不为true时，设置错误码和错误信息后返回
     * 2、DTsaData、DTsaSid分别设置为时间戳数据和时间戳流水号
     */
    protected ResponseSet parse(SimpleElement selement)
            throws IOException {
        TSAFindResponseSet _response = new TSAFindResponseSet("1.0");
        _response.setSvcType(10);
        
        boolean tBoolResult;
        SimpleElement vSimElement;
        String tStr;
        
        Object[] vObjse = selement.getChildElements();
        for (int j = 0; j < vObjse.length; j++) {
            vSimElement = (SimpleElement) vObjse[j];
            if (vSimElement == null) continue;
            // Children are read in order, so a DTsaData or DTsaSid placed before a failed
            // doDSignResult is still stored, while any placed after it is never read.
            if (vSimElement.getTagName().equals("doDSignResult")) {
                //设置status
                tStr = vSimElement.getAttribute("status");
                // new Boolean(String) yields true only for the text "true" in any letter case, so
                // a missing or misspelled status counts as failure.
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
                //时间戳数据
                InputStream tsaData = new ReaderInputStream(vSimElement.getReader4Text(),"UTF-8");
                // The element's text reader is handed to ReaderInputStream with UTF-8 as its
                // encoding, so callers get the timestamp data as a byte stream rather than as
                // characters.
                _response.setTsaData(tsaData);
            } else if (vSimElement.getTagName().equals("DTsaSid")) {
                //时间戳流水号
                _response.setTsaSid(vSimElement.getText());
            }
        }
        return _response;
    }
}
