/*
 * changePassword puts both passwords into the inherited values under oldPassword and newPassword,
 * sets path and then calls send; createParser returns null, so no reply parser is supplied.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuResponseParser;

/** 
 * 修改密码
 */
public class ChangePasswordRequest extends TianShuRequest{

	public void changePassword(String oldPassword,String newPassword) {
		path = "changePassword";
		values.put("oldPassword", oldPassword);
		values.put("newPassword", newPassword);
		send();
	}
	
	@Override
	protected TianShuResponseParser createParser() {
		return null;
	}

}
