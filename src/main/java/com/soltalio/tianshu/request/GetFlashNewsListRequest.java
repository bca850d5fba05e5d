/*
 * Both overloads put the coordinates into the inherited values as String.valueOf text (116.4
 * becomes "116.4"), set path to getFlashNewsList, turn on ifCache and call send. createParser
 * returns a parser that deserializes the reply JSON into GetFlashNewsListResponse.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.GetFlashNewsListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/** 
 * 获取动态列表
 */
public class GetFlashNewsListRequest extends TianShuRequest{
	
	public void getFlashNewsList(double coorX,double coorY) {
		path = "getFlashNewsList";
		values.put("coorX", String.valueOf(coorX));
		values.put("coorY", String.valueOf(coorY));
		ifCache = true;
		send();
	}
	
	/**
	 * Differs from the two-argument form only by also putting pageNo, as decimal text, before
	 * send.
	 */
	public void getFlashNewsList(double coorX,double coorY,int pageNo) {
		path = "getFlashNewsList";
		values.put("coorX", String.valueOf(coorX));
		values.put("coorY", String.valueOf(coorY));
		values.put("pageNo", String.valueOf(pageNo));
		ifCache = true;
		send();
	}

	@Override
	protected TianShuResponseParser createParser() {
		return new TianShuJsonParser() {

			@Override
			public TianShuResponse parser(String json) {
				return JsonSerializer.getInstance().deserialize(json,GetFlashNewsListResponse.class);
			}

		};
	}

}
