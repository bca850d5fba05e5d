/*
 * appConfigInfo stores "appConfigInfo" in the inherited path, sets ifCache and calls send with no
 * values of its own. createParser supplies a parser that deserializes the reply JSON into
 * AppConfigInfoResponse through the shared JsonSerializer instance.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.AppConfigInfoResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/**
 * app配置信息
 */
public class AppConfigInfoRequest extends TianShuRequest {
	
	public void appConfigInfo() {
		path = "appConfigInfo";
		ifCache = true;
		send();
	}

	@Override
	protected TianShuResponseParser createParser() {
		return new TianShuJsonParser() {

			@Override
			public TianShuResponse parser(String json) {
				return JsonSerializer.getInstance().deserialize(json,AppConfigInfoResponse.class);
			}

		};
	}
}
