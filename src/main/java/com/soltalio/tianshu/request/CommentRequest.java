/*
 * comment puts flashNewsId and content into the inherited values, sets path to comment and calls
 * send, leaving ifCache untouched. createParser returns a parser that maps the reply JSON onto
 * CommentResponse through the JsonSerializer instance.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.CommentResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/**
 * 评论
 */
public class CommentRequest extends TianShuRequest{

	public void comment(String flashNewsId,String content) {
		path = "comment";
		values.put("flashNewsId", flashNewsId);
		values.put("content", content);
		send();
	}
	
	@Override
	protected TianShuResponseParser createParser() {
		return new TianShuJsonParser() {

			@Override
			public TianShuResponse parser(String json) {
				return JsonSerializer.getInstance().deserialize(json,CommentResponse.class);
			}

		};
	}

}
