/*
 * Sends a praise for a scenic area, a flash news item or both to the "praise" path, and parses the
 * JSON reply into a PraiseResponse.
 */
package com.soltalio.tianshu.request;

import android.text.TextUtils;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.PraiseResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

public class PraiseRequest extends TianShuRequest 
{
	public void praise(String scenicAreaId, String flashNewsId)
	{
		this.path = "praise";
		// TextUtils.isEmpty is true for both null and "", so each id is sent only when present;
		// passing only scenicAreaId sends just that one key.
		if(!TextUtils.isEmpty(scenicAreaId)) {
			values.put("scenicAreaId", scenicAreaId);
		}
		
		if(!TextUtils.isEmpty(flashNewsId)) {
			values.put("flashNewsId", flashNewsId);
		}
		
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
				return JsonSerializer.getInstance().deserialize(jsonData, PraiseResponse.class);
			}
		};
	}
}
