/*
 * Wraps the WeChat SDK's IWXAPI to send text, image and web page shares. The constructor must run
 * first: it reads the app key from ShareConfig into the static WEIXIN_ID, then creates and
 * registers the API object that every share method sends through. Each share fills a
 * WXMediaMessage and wraps it in a SendMessageToWX.Req. The request's transaction is the caller's
 * value, or the current time in milliseconds when that is null, and isTimeline chooses the
 * timeline scene over the chat session. The transaction is returned so a later response can be
 * matched to it, and image and URL shares attach a thumbnail 150 pixels high.
 */
package com.soltalio.tianshu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.soltalio.tianshu.context.ShareConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class WeixinShareTool
{
    /**
     * Thumbnail height in pixels; the width follows the picture's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    private IWXAPI wxApi = null;
    /**
     * Static, so it holds the key read by whichever instance was constructed last.
     */
    public static String WEIXIN_ID;

    public static String getAppId() {
        return WEIXIN_ID;
    }

    public WeixinShareTool(Context context)
    {
        WEIXIN_ID= ShareConfig.getInstance().getWX_APP_KEY();
        this.wxApi = WXAPIFactory.createWXAPI(context, WEIXIN_ID, true);
        this.wxApi.registerApp(WEIXIN_ID);
    }

    public IWXAPI getWxApi()
    {
        return wxApi;
    }

    /**
     * Returns null for empty text without sending; otherwise returns the transaction whether or
     * not sendReq reported success.
     */
    public String shareText(String text, boolean isTimeline,String transaction)
    {
        if (Tools.isEmpty(text)) {
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        msg.mediaObject = textObj;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        if(transaction==null){
            req.transaction = String.valueOf(System.currentTimeMillis());
        }else{
            req.transaction = transaction;
        }

        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        this.wxApi.sendReq(req);
        return req.transaction;
    }
    public static class WXShareObject{
        public String title;
        public String url;
        public String logoUrl;
        public String content;
        public String transaction;
        public Bitmap bitmap;
    }

    /**
     * The file path itself is sent as the image, and the decoded picture only feeds the thumbnail,
     * so a file that fails to decode is sent with no thumbnail. Returns null for an empty path or
     * when sendReq returns false.
     */
    public String shareImage(String filePath,String title,String desc ,boolean isTimeline,String transaction)
    {
        if(TextUtils.isEmpty(filePath)){
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = desc;

        WXImageObject imgObj=new WXImageObject();
        imgObj.imagePath=filePath;
        msg.mediaObject = imgObj;
        Bitmap bitmap = loadPicture(filePath);
        if(bitmap != null){
                // scale the thumbnail to THUMB_SIZE height, keeping the aspect ratio
                float width = (float) THUMB_SIZE * bitmap.getWidth() / bitmap.getHeight();
                // Example: a picture decoded at 600x400 gives a thumbnail of 225x150.
                Bitmap thumb= Bitmap.createScaledBitmap(bitmap,(int)(width),THUMB_SIZE,true);
                msg.thumbData = Tools.bmpToByteArray(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        if(transaction==null){
            req.transaction = String.valueOf(System.currentTimeMillis());
        }else{
            req.transaction = transaction;
        }

        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = this.wxApi.sendReq(req);
        return sent?req.transaction:null;
    }

    public String shareImage(String picFile,String title,String desc,boolean isTimeline,String transaction,boolean deletePicFile)
    {
        return shareImage(picFile, title, desc, isTimeline, transaction);
    }

    /**
     * The picture file is deleted right after decoding, and only if decoding succeeded. The picture
     * is scaled to a THUMB_SIZE high thumbnail, which is recycled once the request is sent.
     */
    public String shareURL(String url,String picFile,String title,String desc,boolean isTimeline,String transaction,boolean deletePicFile)
    {
        // decodeFile returns null when the file cannot be decoded, and the URL is then shared
        // without a thumbnail.
        Bitmap bitmap= loadPicture(picFile);
        if(bitmap != null && deletePicFile){
            File f=new File(picFile);
            f.delete();
        }
        if(bitmap != null){
            bitmap = Bitmap.createScaledBitmap(bitmap,(int)((float) THUMB_SIZE * bitmap.getWidth() / bitmap.getHeight()),THUMB_SIZE,true);
        }
        String result = shareURL(url, bitmap, title, desc, isTimeline, transaction);
        if(bitmap != null){
            bitmap.recycle();
        }
        return result;
    }
    /**
     * Shares a web page link, using the bitmap, if given, as the thumbnail at its current size.
     * Returns the transaction, or null when sendReq returns false.
     */
    public String shareURL(String url,Bitmap bitmap,String title,String desc,boolean isTimeline,String transaction)
    {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if(bitmap != null){
            msg.thumbData = Tools.bmpToByteArray(bitmap, false);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        if(transaction==null){
            req.transaction = String.valueOf(System.currentTimeMillis());
        }else{
            req.transaction = transaction;
        }

        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = this.wxApi.sendReq(req);
        return sent?req.transaction:null;
    }
    /**
     * Decodes the pixels, not just the bounds, with a sample size of 3, so the bitmap is smaller
     * than the file's full resolution; returns null if decoding fails.
     */
    private Bitmap loadPicture(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 3;
        return BitmapFactory.decodeFile(path, options);
    }
}
