/*
 * Response carrying a list of clubs in data; the constructor tags it with EGetClubListResponse for
 * TianShuResponse.
 */
package com.soltalio.tianshu.response;

import com.soltalio.tianshu.json.type.ClubVo;

import java.util.List;

/**
 * 俱乐部列表
 */
public class GetClubListResponse extends TianShuResponse {

	private List<ClubVo> data;

	public GetClubListResponse() {
		super(EGetClubListResponse);
	}

	public List<ClubVo> getData() {
		return data;
	}

	public void setData(List<ClubVo> data) {
		this.data = data;
	}
}
