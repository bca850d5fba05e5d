/*
 * Sends the page number to "myComplainList" and parses the reply into MyComplainListResponse, the
 * same path and reply type that MyComplainListRequest uses.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.MyComplainListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

public class MyComplainRequest extends TianShuRequest 
{
	//获取投诉列表
	public void getMyComplaint(int pageNo)
	{
		this.path = "myComplainList";
		values.put("pageNo", String.valueOf(pageNo));
		
		this.send();
	}

	@Override
	protected TianShuResponseParser createParser() {
		// Each request gets its own anonymous parser, which deserializes through the shared
		// JsonSerializer instance.
		return new TianShuJsonParser()
		{
			@Override
			public TianShuResponse parser(String jsonData) 
			{
				return JsonSerializer.getInstance().deserialize(jsonData, MyComplainListResponse.class);
			}
		};
	}
}
