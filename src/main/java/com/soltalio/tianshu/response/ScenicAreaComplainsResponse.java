/*
 * Paged response tagged EScenicAreaComplainsResponse that carries one page of ComplainVo items
 * plus its page position and several counters. Every field is a plain value filled through its
 * setter: the ints start at 0 and the list starts at null.
 */
package com.soltalio.tianshu.response;

import com.soltalio.tianshu.json.type.ComplainVo;

import java.util.List;

public class ScenicAreaComplainsResponse extends TianShuResponse{
	/**
	 * Position of this data page, paired with totalPageCount.
	 */
	private int pageNo;
	private int totalPageCount;
	private int praiseCount;
	private int complainCount;
	private int shareCount;
	/**
	 * Held as an int rather than a boolean, so it keeps whatever value the sender supplied and
	 * defaults to 0.
	 */
	private int ifHasPraise;
	
	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * The ComplainVo items for page pageNo; null until setData runs.
	 */
	private List<ComplainVo> data;
	
	
	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getComplainCount() {
		return complainCount;
	}

	public void setComplainCount(int complainCount) {
		this.complainCount = complainCount;
	}
	
	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
	
	public int getIfHasPraise() {
		return ifHasPraise;
	}

	public void setIfHasPraise(int ifHasPraise) {
		this.ifHasPraise = ifHasPraise;
	}

	public List<ComplainVo> getData() {
		return data;
	}

	public void setData(List<ComplainVo> data) {
		this.data = data;
	}
	
	
	 public ScenicAreaComplainsResponse(){
		 super(EScenicAreaComplainsResponse);
	 }
}
