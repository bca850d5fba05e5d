/*
 * Two methods share one parser: both put the coordinates as text into the inherited values, turn
 * on ifCache and call send, but with different path names. Either reply is deserialized into
 * GetScenicAreaListResponse through the JsonSerializer singleton.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.GetScenicAreaListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/** 
 * 获取景区列表
 */
public class GetScenicAreaListRequest extends TianShuRequest{
	
	public void getScenicAreaList(double coorX,double coorY,int pageNo) {
		path = "getScenicAreaList";
		values.put("coorX", String.valueOf(coorX));
		values.put("coorY", String.valueOf(coorY));
		values.put("pageNo", String.valueOf(pageNo));
		ifCache = true;
		send();
	}

	/**
	 * Unlike getScenicAreaList, this call adds no pageNo value of its own.
	 */
	public void getRecommendedScenicList(double coorX, double coorY) {
		path = "getRecommendedScenicList";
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
				return JsonSerializer.getInstance().deserialize(json,GetScenicAreaListResponse.class);
			}

		};
	}

}
