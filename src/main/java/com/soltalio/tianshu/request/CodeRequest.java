/*
 * getCode sets path to sendTemplateSms and calls send without adding values or setting ifCache.
 * Replies are read by a parser that deserializes the JSON into CodeResponse via the JsonSerializer
 * singleton.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.CodeResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/**
 * 验证码
 */
public class CodeRequest extends TianShuRequest {

	public void getCode() {
		path = "sendTemplateSms";
		send();
	}

	@Override
	protected TianShuResponseParser createParser() {
		return new TianShuJsonParser() {

			@Override
			public TianShuResponse parser(String json) {
				return JsonSerializer.getInstance().deserialize(json,CodeResponse.class);
			}

		};
	}

}
