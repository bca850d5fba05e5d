/*
 * Response for one page of comments on a flash news item, together with the item's comment, like
 * and share totals and a flag for whether the current user has liked it. The constructor passes
 * the EGetFlashNewsCommentListResponse tag to TianShuResponse. All other fields are filled through
 * setters, for example when JsonSerializer parses a reply into this class.
 */
package com.soltalio.tianshu.response;

import com.soltalio.tianshu.json.type.FlashNewsCommentVo;

import java.util.List;

/**
 * 快讯的评论列表及评论、点赞、分享数
 */
public class GetFlashNewsCommentListResponse extends TianShuResponse {

	/**
	 * Paging values are primitive ints, so both read 0 when the reply leaves them out.
	 */
	private int pageNo;
	private int totalPageCount;
	private int commentCount;
	private int praiseCount;
	private int shareCount;
	/**
	 * Same 0-by-default int flag as FlashNewsVo.ifHasPraise.
	 */
	private int ifHasPraise;
	/**
	 * Stays null if the reply has no data field.
	 */
	private List<FlashNewsCommentVo> data;

	public GetFlashNewsCommentListResponse() {
		super(EGetFlashNewsCommentListResponse);
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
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

	public List<FlashNewsCommentVo> getData() {
		return data;
	}

	public void setData(List<FlashNewsCommentVo> data) {
		this.data = data;
	}
}
