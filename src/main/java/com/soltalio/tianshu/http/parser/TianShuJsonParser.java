/*
 * Reads a whole response stream as UTF-8 text and hands it to a subclass's parser(String). parse
 * first creates a SimpleResponse so that it always has an object to return. It has two error
 * paths. Any exception during decoding or parsing marks the response STATUS_SERVER_ERROR. A result
 * of STATUS_JSON_ERROR from the subclass leads to a scan of the raw text for <result> and
 * <resultDesc> tags.
 */
package com.soltalio.tianshu.http.parser;

import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.context.AppLog;
import com.soltalio.tianshu.response.SimpleResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.Tools;

import java.io.InputStream;

public abstract class TianShuJsonParser extends TianShuResponseParser {

    public abstract TianShuResponse parser(String jsonStr);

    @Override
    public TianShuResponse createResponse() {
        return new SimpleResponse();
    }

    @Override
    public TianShuResponse parse(InputStream inStream) {
        response = createResponse();
        String strData = "";
        // If no bytes come back, strData stays empty, parser is never called, and the default
        // response goes on to the fallback check.
        byte[] data = Tools.inputStreamToBytes(inStream);
        if (data != null) {
            try {
                strData = new String(data, 0, data.length, "utf-8");
                // The raw body is logged only when the app config is in testing mode.
                if (AppContext.getInstance().getAppConfig().isTesting()) {
                    AppLog.info(TAG, strData);
                }
                response = parser(strData);
            } catch (Exception e) {
                response.setResult(TianShuResponse.STATUS_SERVER_ERROR);
                return response;
            }
        }
        // fall back to pulling <result> / <resultDesc> out of the raw payload
        if (response.getResult() == TianShuResponse.STATUS_JSON_ERROR) {
            // When the tags are absent, the result and description are left as the subclass set
            // them.
            if (strData.contains("result")) {
                int rdStart = strData.indexOf("<resultDesc>");
                int rdEnd = strData.indexOf("</resultDesc>");
                int rStart = strData.indexOf("<result>");
                int rEnd = strData.indexOf("</result>");

                String resultMatch = "<result>";
                String resultDescMatch = "<resultDesc>";
                if (rStart != -1 && rEnd != -1) {
                    // "<result>0</result>" yields "0". The '>' right after "result" keeps
                    // "<result>" from matching "<resultDesc>".
                    String result = strData.substring(rStart + resultMatch.length(), rEnd);
                    response.setResult(Tools.parseInt(result));
                }
                if (rdEnd != -1 && rdStart != -1) {
                    String resultDesc = strData.substring(rdStart + resultDescMatch.length(), rdEnd);
                    response.setResultDesc(resultDesc);
                }
            } else {
                response.setResult(TianShuResponse.STATUS_SERVER_ERROR);
            }
        }
        return response;
    }
}
