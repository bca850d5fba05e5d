/*
 * Reports that a flash news item was shared by sending its id to "shareFlashNews", and parses the
 * JSON reply into a ShareFlashNewsResponse.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.ShareFlashNewsResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

public class ShareFlashNewsRequest extends TianShuRequest
{
	public void shareFlashNews(String flashNewsId)
	{
		this.path = "shareFlashNews";
		// Unlike PraiseRequest, the id is put without an emptiness check.
		values.put("flashNewsId", flashNewsId);
		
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
				return JsonSerializer.getInstance().deserialize(jsonData, ShareFlashNewsResponse.class);
			}
		};
	}
}
