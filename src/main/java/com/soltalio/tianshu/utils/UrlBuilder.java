/*
 * Holds a base URL, an optional path and a table of string parameters, and turns them into either
 * a full URL or a form-encoded body. getFullUrl joins url and path, adding a slash only when the
 * url lacks a trailing one. getData and getTestUrl both walk the same Hashtable to produce
 * key=value pairs joined by '&', with each value URL-encoded in the given charset. A Hashtable is
 * iterated in no set order, so parameters need not come out in the order they were added.
 * BuildUrlESCBuf is a separate escaper that works on any string and touches no fields.
 */
package com.soltalio.tianshu.utils;

import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.context.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class UrlBuilder {
    public static final String TAG = UrlBuilder.class.getName();
    String url;
    String path;
    /**
     * Parameter store; keys are unique, so adding a key again replaces its value.
     */
    private Hashtable<String, String> values;

    /**
     * Example: url "base/" with path "p" gives "base/p", and url "base" with path "p" also gives
     * "base/p"; a path that Tools.isEmpty accepts returns url unchanged.
     */
    public String getFullUrl() {
        if (Tools.isEmpty(path)) {
            return url;
        } else {
            if (url.endsWith("/")) {
                return url + path;
            } else {
                return url + "/" + path;
            }
        }
    }

    public UrlBuilder(String url, String path) {
        super();
        this.url = url;
        this.path = path;
        values = new Hashtable<String, String>();
    }

    public void addParam(String key, String value) {
        // Nulls are dropped here without notice because Hashtable throws on a null key or value.
        if (key == null || value == null) {
            return;
        }
        values.put(key, value);
    }

    /**
     * Builds a body such as a=1&b=x%26y, where keys are written as given and only values pass
     * through URLEncoder. Returns null if getBytes does not support the charset name.
     */
    public byte[] getData(String encode) {
        StringBuffer temp = new StringBuffer();

        Enumeration<String> keys = values.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            if (key != null) {
                String value = values.get(key);
                temp.append(key);
                temp.append('=');
                try {
                    temp.append(URLEncoder.encode(value, encode));
                } catch (UnsupportedEncodingException e) {
                    // On an unsupported charset the value is left out, so the pair is written as
                    // just key=.
                    temp.append("");
                }
                temp.append('&');
            }
        }
        // Removes the trailing '&' left by the loop; with no parameters the buffer is empty and
        // nothing is removed.
        if (temp.length() > 1) {
            temp.deleteCharAt(temp.length() - 1);
        }
        byte[] result = null;
        try {
            String t = temp.toString();
            // The full body, including every value, is printed to stdout at the debug log level or higher.
            if (AppContext.getInstance().getAppConfig().getLogLevel() >= AppLog.LEVEL_DEBUG) {
                System.out.println(t);
            }
            result = t.getBytes(encode);
        } catch (UnsupportedEncodingException e) {
            AppLog.debug(TAG, "encoding is unsupported. ", e);
        }
        return result;
    }

    public byte[] getData() {
        return getData("utf-8");
    }

    private String HEX = "0123456789ABCDEF";

    /**
     * Percent-encodes a string for a URL. Every char above 127 becomes the uppercase hex of its
     * UTF-8 bytes, and the reserved ASCII chars # [ ] + / & space = ? % become their %XX forms.
     * All other ASCII passes through, and unlike URLEncoder a space becomes %20 rather than '+'.
     */
    String BuildUrlESCBuf(String aBuf)
    {
        StringBuffer temp = new StringBuffer();
        for (int i = 0; i < aBuf.length(); i++)
        {
            char c = aBuf.charAt(i);
            if (c > 127)
            {
                byte[] d;
                try {
                    // a character outside the BMP is a surrogate pair: encode both halves together
                    int n = Character.charCount(aBuf.codePointAt(i));
                    d = aBuf.substring(i, i+n).getBytes("utf-8");
                    // Skips the low surrogate, which was already encoded together with its high
                    // half.
                    i += n - 1;
                    for ( int j = 0; j < d.length; j++) {
                        // Java bytes are signed, so the UTF-8 byte 0xC3 reads as -61; adding 256
                        // gives 195, which splits into 12 ('C') and 3 ('3') for %C3, so 'é' comes
                        // out as %C3%A9.
                        int k = d[j];
                        if (k < 0) {
                            k += 256;
                        }
                        int c1 = k / 16;
                        int c2 = k % 16;
                        temp.append("%" +HEX.substring(c1,c1+1) +HEX.substring(c2,c2+1));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                switch (c)
                {
                    case '#':
                        temp.append("%23");
                        break;
                    case '[':
                        temp.append("%5B");
                        break;
                    case ']':
                        temp.append("%5D");
                        break;
                    case '+':
                        temp.append("%2B");
                        break;
                    case '/':
                        temp.append("%2F");
                        break;
                    case '&':
                        temp.append("%26");
                        break;
                    case ' ':
                        temp.append("%20");
                        break;
                    case '=':
                        temp.append("%3D");
                        break;
                    case '?':
                        temp.append("%3F");
                        break;
                    // '%' itself is escaped so an existing %XX in the input is not read back as an
                    // escape.
                    case '%':
                        temp.append("%25");
                        break;
                    default:
                        temp.append(c);
                        break;
                };
            }
        }
        return temp.toString();
    }


    /**
     * Appends the encoded parameters, in the same format as getData, to the url argument after a
     * '&'; the url field is not used here.
     */
    public String getTestUrl(String url, String encode) {
        StringBuffer temp = new StringBuffer();

        Enumeration<String> keys = values.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            if (key != null) {
                String value = values.get(key);
                temp.append(key);
                temp.append('=');
                try {
                    temp.append(URLEncoder.encode(value, encode));
                } catch (UnsupportedEncodingException e) {
                    temp.append("");
                }
                temp.append('&');
            }
        }
        if (temp.length() > 1) {
            temp.deleteCharAt(temp.length() - 1);
        }
        return url + "&" + temp;
    }


}
