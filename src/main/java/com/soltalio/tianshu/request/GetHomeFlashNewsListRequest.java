/*
 * getHomeFlashNewsList puts both coordinates into the inherited values as String.valueOf text,
 * sets path to getHomeFlashNewsList, turns on ifCache and calls send. Its parser deserializes
 * replies into GetFlashNewsListResponse, the same type the plain flash-news request uses.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.GetFlashNewsListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/** 
 * 获取主页动态列表
 */
public class GetHomeFlashNewsListRequest extends TianShuRequest{
	
	public void getHomeFlashNewsList(double coorX,double coorY) {
		path = "getHomeFlashNewsList";
		values.put("coorX", String.valueOf(coorX));
		values.put("coorY", String.valueOf(coorY));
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
