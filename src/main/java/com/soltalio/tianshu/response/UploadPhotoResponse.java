/*
 * Response tagged EUploadPhotoResponse that adds a photoUrl string, null until setPhotoUrl is
 * called.
 */
package com.soltalio.tianshu.response;

public class UploadPhotoResponse extends TianShuResponse{

	private String photoUrl;
	
	public UploadPhotoResponse(){
		super(EUploadPhotoResponse);
	}
	
	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	
}
