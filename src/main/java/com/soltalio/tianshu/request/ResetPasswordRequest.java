/*
 * Submits a new password and a code to the "resetPassword" path and parses the JSON reply into a
 * ResetPasswordResponse.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.ResetPasswordResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

public class ResetPasswordRequest extends TianShuRequest 
{
	public void resetPassword(String passWord, String code)
	{
		this.path = "resetPassword";
		// The keys match those RegisterRequest uses, "password" and "code"; neither value is
		// checked for null or empty before send().
		values.put("password", passWord);
		values.put("code", code);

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
				return JsonSerializer.getInstance().deserialize(jsonData, ResetPasswordResponse.class);
			}
		};
	}
}
