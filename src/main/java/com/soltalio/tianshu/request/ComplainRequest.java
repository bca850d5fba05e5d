/*
 * complain copies its five arguments into the inherited values, each under its own parameter name,
 * sets path to complain and calls send. createParser returns a parser that turns the reply JSON
 * into ComplainResponse.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.ComplainResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/**
 * 投诉建议
 */
public class ComplainRequest extends TianShuRequest{
	
	public void complain(String nickName,String complainTags,String complainContent,String scenicAreaId,String scenicAreaName) {
		// All five strings go in as given; none of them is checked for null or emptiness here.
		path = "complain";
		values.put("nickName", nickName);
		values.put("complainContent", complainContent);
		values.put("complainTags", complainTags);
		values.put("scenicAreaId", scenicAreaId);
		values.put("scenicAreaName", scenicAreaName);
		send();
	}

	@Override
	protected TianShuResponseParser createParser() {
		return new TianShuJsonParser() {

			@Override
			public TianShuResponse parser(String json) {
				return JsonSerializer.getInstance().deserialize(json,ComplainResponse.class);
			}

		};
	}

}
