/*
 * Reports that a scenic area was shared by sending its id to "shareScenicArea", and parses the
 * JSON reply into a ShareScenicAreaResponse.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.ShareScenicAreaResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

public class ShareScenicAreaRequest extends TianShuRequest 
{
	public void shareScenicArea(String scenicAreaId)
	{
		this.path = "shareScenicArea";
		// Unlike PraiseRequest, the id is put without an emptiness check.
		values.put("scenicAreaId", scenicAreaId);
		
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
				return JsonSerializer.getInstance().deserialize(jsonData, ShareScenicAreaResponse.class);
			}
		};
	}

}
