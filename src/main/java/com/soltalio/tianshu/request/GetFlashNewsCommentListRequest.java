/*
 * getFlashNewsCommentList puts flashNewsId and the page number into the inherited values, sets
 * path and calls send without setting ifCache. createParser returns a parser that deserializes the
 * reply JSON into GetFlashNewsCommentListResponse.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.GetFlashNewsCommentListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/** 
 * 获取动态评论列表
 */
public class GetFlashNewsCommentListRequest extends TianShuRequest{

	public void getFlashNewsCommentList(String flashNewsId,int pageNo) {
		path = "getFlashNewsCommentList";
		values.put("flashNewsId", flashNewsId);
		// The page number travels as its decimal text, so 2 becomes "2".
		values.put("pageNo", String.valueOf(pageNo));
		send();
	}
	
	@Override
	protected TianShuResponseParser createParser() {
		return new TianShuJsonParser() {

			@Override
			public TianShuResponse parser(String json) {
				return JsonSerializer.getInstance().deserialize(json,GetFlashNewsCommentListResponse.class);
			}

		};
	}

}
