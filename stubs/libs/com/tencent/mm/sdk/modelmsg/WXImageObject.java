// Stand-in for the WeChat SDK's WXImageObject: image content of a shared message, by file path.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;
}
