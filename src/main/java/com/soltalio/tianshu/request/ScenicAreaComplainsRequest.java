/*
 * Requests one page of complaints for a single scenic area from "getScenicAreaComplainList" and
 * parses the JSON reply into a ScenicAreaComplainsResponse.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.ScenicAreaComplainsResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

//获取投诉列表
public class ScenicAreaComplainsRequest extends TianShuRequest 
{
	public void getScenicAreaComplains(String scenicAreaId, int pageNo)
	{
		this.path = "getScenicAreaComplainList";
		values.put("scenicAreaId", scenicAreaId);
		// The page number is sent as its decimal string, so pageNo 3 becomes "3"; the area id is
		// passed through unchanged.
		values.put("pageNo", String.valueOf(pageNo));
		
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
				return JsonSerializer.getInstance().deserialize(jsonData, ScenicAreaComplainsResponse.class);
			}
		};
	}
}
