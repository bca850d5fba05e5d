/*
 * getHeadLines sets path to getHeadLines, turns on ifCache and calls send with no values of its
 * own. createParser supplies a parser that deserializes the reply JSON into GetHeadLinesResponse
 * through the shared JsonSerializer instance.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.GetHeadLinesResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/** 
 * 获取头条列表
 */
public class GetHeadLinesRequest extends TianShuRequest{

	public void getHeadLines() {
		path = "getHeadLines";
		ifCache = true;
		send();
	}

	@Override
	protected TianShuResponseParser createParser() {
		return new TianShuJsonParser() {

			@Override
			public TianShuResponse parser(String json) {
				return JsonSerializer.getInstance().deserialize(json,GetHeadLinesResponse.class);
			}

		};
	}

}
