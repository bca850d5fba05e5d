/*
 * editInfo puts phoneNo and nickName into the inherited values, sets path to editUserInfo and
 * calls send. The parser from createParser deserializes the reply JSON into EditUserInfoResponse
 * through the shared JsonSerializer instance; neither argument is checked here.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.EditUserInfoResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/** 
 * 用户信息修改
 */
public class EditUserInfoRequest extends TianShuRequest{

	public void editInfo(String phoneNo,String nickName) {
		path = "editUserInfo";
		values.put("phoneNo", phoneNo);
		values.put("nickName", nickName);
		send();
	}
	
	@Override
	protected TianShuResponseParser createParser() {
		return new TianShuJsonParser() {
			
			@Override
			public TianShuResponse parser(String json) {
				return JsonSerializer.getInstance().deserialize(json,EditUserInfoResponse.class);
			}
		};
	}

}
