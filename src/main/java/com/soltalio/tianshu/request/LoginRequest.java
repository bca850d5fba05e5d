/*
 * Sends the password to the "login" path through the inherited TianShuRequest fields and send(),
 * and supplies a parser that turns the JSON reply into a LoginResponse. Path and parameter are
 * stored before send() is called.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.LoginResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

public class LoginRequest extends TianShuRequest 
{
	public void login(String password)
	{
		this.path = "login";
		values.put("password", password);
		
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
				return JsonSerializer.getInstance().deserialize(jsonData, LoginResponse.class);
			}
		};
	}
}
