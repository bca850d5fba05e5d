/*
 * Searches scenic areas by keyword and position at "searchScenicAreas" and parses the JSON reply
 * into a GetScenicAreaListResponse.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.GetScenicAreaListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

//获取景点列表（根据关键字和坐标）
public class SearchScenicAreasRequest extends TianShuRequest 
{
	public void searchScenicAreas(String keyword, String coorX, String coorY)
	{
		this.path = "searchScenicAreas";
		values.put("keyword", keyword);
		// The coordinates are taken and sent as strings exactly as given; no number parsing or
		// range check happens here.
		values.put("coorX", coorX);
		values.put("coorY", coorY);
		
		this.send();
	}

	@Override
	protected TianShuResponseParser createParser() 
	{
		return new TianShuJsonParser()
		{
			@Override
			public TianShuResponse parser(String jsonData) 
			{
				return JsonSerializer.getInstance().deserialize(jsonData, GetScenicAreaListResponse.class);
			}
		};
	}
}
