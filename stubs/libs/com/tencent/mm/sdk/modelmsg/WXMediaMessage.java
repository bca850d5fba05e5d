// Stand-in for the WeChat SDK's WXMediaMessage: a shared message (title, description, thumbnail, content object).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	/** The content: WXTextObject, WXImageObject or WXWebpageObject. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
