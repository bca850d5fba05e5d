/*
 * getCarouselFigureList sets path to getCarouselFigureList, turns on ifCache and calls send
 * without adding values. createParser returns a parser that deserializes the reply JSON into
 * GetCarouselFigureListResponse via the JsonSerializer singleton.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.GetCarouselFigureListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/** 
 * 获取轮播图信息列表
 */
public class GetCarouselFigureListRequest extends TianShuRequest{
	
	public void getCarouselFigureList() {
		path = "getCarouselFigureList";
		ifCache = true;
		send();
	}

	@Override
	protected TianShuResponseParser createParser() {
		return new TianShuJsonParser() {

			@Override
			public TianShuResponse parser(String json) {
				return JsonSerializer.getInstance().deserialize(json,GetCarouselFigureListResponse.class);
			}

		};
	}

}
