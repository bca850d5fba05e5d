/*
 * Requests one page of the user's complaints from the "myComplainList" path and parses the JSON
 * reply into a MyComplainListResponse.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.MyComplainListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

public class MyComplainListRequest extends TianShuRequest 
{
	public void getMyComplaint(int pageNo)
	{
		this.path = "myComplainList";
		// The page number goes out as its decimal string, so pageNo 2 becomes "2".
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
				return JsonSerializer.getInstance().deserialize(jsonData, MyComplainListResponse.class);
			}
		};
	}
}
