// Stand-in for xUtils' RequestParams: the form fields (texts and files) of a multipart body.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.put(name, file);
	}

	/** Name -> String or File, in the order added. */
	public Map<String, Object> getBodyParams() {
		return bodyParams;
	}
}
