/*
 * sendFeedBack puts contact and content into the inherited values, sets path to feedback and calls
 * send without setting ifCache. createParser returns a parser that deserializes the reply JSON
 * into FeedBackResponse via the JsonSerializer singleton.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.FeedBackResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.JsonSerializer;

/**
 * 意见反馈
 */
public class FeedBackRequest extends TianShuRequest{
	
	public void sendFeedBack(String contact,String content) {
		path = "feedback";
		values.put("contact", contact);
		values.put("content", content);
		send();
	}

	@Override
	protected TianShuResponseParser createParser() {
		return new TianShuJsonParser() {

			@Override
			public TianShuResponse parser(String json) {
				return JsonSerializer.getInstance().deserialize(json,FeedBackResponse.class);
			}

		};
	}

}
