/*
 * Submits a password and a code to the "register" path and parses the JSON reply into a
 * RegisterResponse.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.RegisterResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

public class RegisterRequest extends TianShuRequest 
{
	public void register(String passWord, String code)
	{
		this.path = "register";
		// Both values are put under the keys "password" and "code" before send() is called;
		// neither is checked for null or empty here.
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
				return JsonSerializer.getInstance().deserialize(jsonData, RegisterResponse.class);
			}
		};
	}
}
