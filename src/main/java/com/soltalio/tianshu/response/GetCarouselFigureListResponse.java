/*
 * Response tagged EGetCarouselFigureListResponse that adds a list of CarouselFigureVo items to the
 * base status fields; the list stays null until setData is called.
 */
package com.soltalio.tianshu.response;

import com.soltalio.tianshu.json.type.CarouselFigureVo;

import java.util.List;

public class GetCarouselFigureListResponse extends TianShuResponse{
	
	List<CarouselFigureVo>data;
	
	public GetCarouselFigureListResponse() {
		super(EGetCarouselFigureListResponse);
	}

	public List<CarouselFigureVo> getData() {
		return data;
	}

	public void setData(List<CarouselFigureVo> data) {
		this.data = data;
	}
}
