/*
 * One shared, eagerly created instance turns a JSON reply into a typed TianShuResponse subclass
 * and never returns null.
 */
package com.soltalio.tianshu.utils;

import com.alibaba.fastjson.JSON;
import com.soltalio.tianshu.response.TianShuResponse;

/**
 * JSON转response（fastjson）
 */
public class JsonSerializer {

	private static JsonSerializer instance = new JsonSerializer();

	private JsonSerializer() {
	}

	public static JsonSerializer getInstance() {
		return instance;
	}

	/**
	 * JSON格式错误（或为空）时返回result为STATUS_JSON_ERROR的新对象
	 */
	public <T extends TianShuResponse> T deserialize(String json, Class<T> clazz) {
		T response = null;
		try {
			response = JSON.parseObject(json, clazz);
		} catch (Exception e) {
			// 格式错误
		}
		// fastjson can return null, for instance on empty input, so a null result is handled the
		// same way as a parse exception.
		if (response == null) {
			try {
				// Needs a public no-arg constructor, which the response classes here have; if
				// reflection fails, the error is rethrown unchecked.
				response = clazz.getConstructor().newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			response.setResult(TianShuResponse.STATUS_JSON_ERROR);
		}
		return response;
	}
}
