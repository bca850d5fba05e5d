/*
 * Response tagged EGetHeadLinesResponse that adds a HeadLineVo list to the base status fields;
 * data is null until setData runs.
 */
package com.soltalio.tianshu.response;

import com.soltalio.tianshu.json.type.HeadLineVo;

import java.util.List;

public class GetHeadLinesResponse extends TianShuResponse{
		
	public GetHeadLinesResponse() {
		super(EGetHeadLinesResponse);
	}
	
	private List<HeadLineVo> data;

	public List<HeadLineVo> getData() {
		return data;
	}

	public void setData(List<HeadLineVo> data) {
		this.data = data;
	}
	
}
