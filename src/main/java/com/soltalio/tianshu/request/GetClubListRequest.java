/*
 * getClubList sets path to getClubList, turns on ifCache and calls send with no values of its own.
 * createParser supplies a parser that deserializes the reply JSON into GetClubListResponse through
 * the shared JsonSerializer instance.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.GetClubListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/** 
 * 获取同好社信息列表
 */
public class GetClubListRequest extends TianShuRequest{
	
	public void getClubList() {
		path = "getClubList";
		ifCache = true;
		send();
	}

	@Override
	protected TianShuResponseParser createParser() {
		return new TianShuJsonParser() {

			@Override
			public TianShuResponse parser(String json) {
				return JsonSerializer.getInstance().deserialize(json,GetClubListResponse.class);
			}

		};
	}

}
