/*
 * Reads and writes one custom document-information entry, the jit_signData key, in PDF files using
 * PDFBox. Each static method loads the whole file into a PDDocument, then either reads the entry
 * or sets it and saves. Failures are logged and signalled by returning "error" instead of
 * throwing. Otherwise the setters return "" and the getter returns the stored value.
 */
package cn.com.talvevo.assp.css.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.pdfbox.pdmodel.PDDocument;

public class PDFUtil {
	
	private static final Log LOGGER = LogFactory.getLog(PDFUtil.class);

    public PDFUtil() {
    }

    /**
     * 将签名数据重置成空
     * @param strFileNameIn
     * @return 
     */
    public static String setPDFSignDataNull(String strFileNameIn) {
        // The File is used only to put the absolute path into the log message.
        FileInputStream fis=null;
        PDDocument document = null;
        File f = new File(strFileNameIn);
        String strRet = "";
        try {
             fis = new FileInputStream(strFileNameIn);
             document = PDDocument.load(fis);
             // The key is kept with an empty value rather than removed, so getPDFSignData later
             // returns "".
             document.getDocumentInformation().setCustomMetadataValue("jit_signData", "");
             // The result is written back to the same path it was read from.
             document.save(new FileOutputStream(strFileNameIn));
        }
        catch(Exception e) {
        	// The caller sees "error" for any load or save failure and "" on success.
        	strRet = "error";
            LOGGER.error("load PDF file failed , the PDF file path: "+f.getAbsolutePath(),e);
        }
        finally{
    		// Close failures are swallowed so they cannot replace the result already chosen.
    		try{
    			if(document!=null){
    				document.close();
    			}
    			if(fis!=null){
    				fis.close();
    			}
    		}catch(Exception e){
    		}
    	}
        return strRet;
    }

    /**
     * 保存签名数据
     * @param signData
     * @param strFileNameIn
     * @param strFileNameOut
     * @return 
     */
    public static String setPDFSignData(String signData, String strFileNameIn, String strFileNameOut) {
    	FileInputStream fis=null;
        PDDocument document = null;
        File f = new File(strFileNameIn);
        String strRet = "";
        try {
            fis = new FileInputStream(strFileNameIn);
            document = PDDocument.load(fis);
            document.getDocumentInformation().setCustomMetadataValue("jit_signData", signData);
            // A null or empty output path means the input file is overwritten. For example, ("x",
            // "a.pdf", "") saves to a.pdf.
            if((strFileNameOut == null) || ("".equals(strFileNameOut))){
            	strFileNameOut = strFileNameIn;
            }
            document.save(new FileOutputStream(strFileNameOut));
        }
        catch(Exception e) {
        	strRet = "error"; 
            LOGGER.error("oprater PDF file failed , the PDF file path: "+f.getAbsolutePath(),e);
        }
        finally{
    		try{
    			if(document!=null){
    				document.close();
    			}
    			if(fis!=null){
    				fis.close();
    			}
    		}catch(Exception e){
    			
    		}
    	}
        return strRet;
    }

    /**
     * 读取PDF文件中的签名数据
     * @param strPDFFileName
     * @return 
     */
    public static String getPDFSignData(String strPDFFileName) {
    	FileInputStream fis=null;
    	PDDocument document = null;
        File f = new File(strPDFFileName);
        String retString = "";
        try {
            fis= new FileInputStream(strPDFFileName);
            document = PDDocument.load(fis);
            retString = document.getDocumentInformation().getCustomMetadataValue("jit_signData");
            // A missing key comes back as null and is turned into "", so an absent value and an
            // empty value look the same to callers.
            if(retString == null){
            	retString =  "";
            }
        }catch (Exception e) {
        	// On failure, "error" is returned in place of the stored data.
        	retString = "error";
            LOGGER.error("oprater PDF file failed , the PDF file path: "+f.getAbsolutePath(),e);
        }
        finally{
    		try{
    			if(document!=null){
    				document.close();
    			}
    			if(fis!=null){
    				fis.close();
    			}
    		}catch(Exception e){
    			
    		}
    	}
          
        return retString;
    }
}
