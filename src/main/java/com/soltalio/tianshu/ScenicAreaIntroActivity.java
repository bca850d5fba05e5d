/*
 * Shows one scenic area that the starting intent passes in as a serializable extra: a header with
 * its picture, details and share, complaint and praise counts, and below it a paged list of
 * complaints. Complaint pages arrive through the TianShuRequestObserver callback, which fills the
 * list shared with the adapter, updates the header counts and decides whether the loading footer
 * shows. Scrolling to the bottom at rest asks for the next page while pageNo is below totalPage.
 * Taps praise the area, open the complaint screen or share to WeChat, and a receiver registered in
 * onCreate and unregistered in onDestroy counts each successful share.
 */
package com.soltalio.tianshu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltalio.tianshu.adapter.ScenicAreaComplainAdapter;
import com.soltalio.tianshu.bean.WXShareModel;
import com.soltalio.tianshu.json.type.ComplainVo;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.request.PraiseRequest;
import com.soltalio.tianshu.request.ScenicAreaComplainsRequest;
import com.soltalio.tianshu.request.ShareScenicAreaRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.ScenicAreaComplainsResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.AlertMessage;
import com.soltalio.tianshu.utils.Tools;
import com.soltalio.tianshu.utils.WeixinShareTool;
import com.soltalio.tianshu.widget.ListViewEx2;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ScenicAreaIntroActivity extends BaseActivity implements
		AbsListView.OnScrollListener, View.OnClickListener, TianShuRequestObserver {
	
	public static final String PARAM_SCENIC_AREA_VO = "scenicAreaVo";
	
	private ImageView img_scenicareintro_headfigure;
	private TextView tv_scenicareintro_name;
	private TextView tv_scenicareintro_level;
	private TextView tv_scenicareintro_distance;
	private TextView tv_scenicareintro_description;
	private TextView title_name;
	private TextView tv_scenicareaintro_share_count;
	private TextView tv_scenicareaintro_complain_count;
	private TextView tv_scenicareaintro_praise_count;
	private LinearLayout ll_title_return;
	private View header_view;

	/**
	 * Both are overwritten from each complaint response; pageNo below totalPage is what allows the
	 * footer and the next page request.
	 */
	private int pageNo = 1;
	private int totalPage = 1;
	/**
	 * Starts at 1 so the first successful complaint response clears the list, then becomes 2 so
	 * every later page appends instead.
	 */
	private int isFirst = 1;
	
	private View loadingViews;
	private List<ComplainVo> complainVos;
	
	private ListViewEx2 lv_scenicareaintro_complain;
	private ScenicAreaComplainAdapter scenicAreaComplainAdapter;
	
	private WXShareModel wxShareModel;
	private WXShareScenicReceiver wxShareReceiver;
	private WeixinShareTool wxTools;
	
	private ScenicAreaVo scenicAreaVo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenicareaintro);
		// The caller must supply this extra, because initView and the share model dereference it
		// without a null check.
		scenicAreaVo = (ScenicAreaVo) getIntent().getSerializableExtra(PARAM_SCENIC_AREA_VO);
		initView();
		// Loads only the first page here; later pages come from onScrollStateChanged.
		refresh(1);
		wxShareModel = new WXShareModel();
    	wxShareModel.setTitle(scenicAreaVo.getScenicAreaName());
    	wxShareModel.setContent(scenicAreaVo.getScenicAreaDescription());
    	// A resource id is never -1, so shareWX takes the bundled-icon branch rather than
    	// shareWXFromWeb.
    	wxShareModel.setLocalIconId(R.drawable.ic_launcher);
    	// A non-empty URL keeps shareWX on the link-sharing path instead of sharing plain text.
    	wxShareModel.setUrl("http://www.scenic-share.example");
		
		wxShareReceiver = new WXShareScenicReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("intent.WEIXIN_SHARE_RESULT");
		// This receiver must be unregistered in onDestroy, which is the only place it is removed.
		registerReceiver(wxShareReceiver, filter);
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(scenicAreaVo.getScenicAreaName());
		lv_scenicareaintro_complain = (ListViewEx2) findViewById(R.id.lv_scenicareaintro_complain);
		// Inflating with the list as parent but without attaching gives the header list layout
		// params before addHeaderView adds it.
		header_view = getLayoutInflater().inflate(R.layout.header_scenicarea_intro,
				lv_scenicareaintro_complain, false);
		img_scenicareintro_headfigure = (ImageView) header_view.findViewById(R.id.img_scenicareintro_headfigure);
		Picasso.with(this).load(scenicAreaVo.getHeadFigureUrl()).placeholder(R.drawable.img_load_fail).into(img_scenicareintro_headfigure);
		tv_scenicareintro_name = (TextView) header_view.findViewById(R.id.tv_scenicareintro_name);
		tv_scenicareintro_name.setText(scenicAreaVo.getScenicAreaName());
		tv_scenicareintro_level = (TextView) header_view.findViewById(R.id.tv_scenicareintro_level);
		tv_scenicareintro_level.setText(scenicAreaVo.getLevelInfo());
		tv_scenicareintro_distance = (TextView) header_view.findViewById(R.id.tv_scenicareintro_distance);
		tv_scenicareintro_distance.setText(scenicAreaVo.getDistance());
		tv_scenicareintro_description = (TextView) header_view.findViewById(R.id.tv_scenicareintro_description);
		tv_scenicareintro_description.setText(scenicAreaVo.getScenicAreaDescription());
		tv_scenicareaintro_share_count = (TextView) header_view.findViewById(R.id.tv_scenicareaintro_share_count);
		tv_scenicareaintro_share_count.setText(scenicAreaVo.getShareCount()+"");
		tv_scenicareaintro_share_count.setOnClickListener(this);
		tv_scenicareaintro_complain_count = (TextView) header_view.findViewById(R.id.tv_scenicareaintro_complain_count);
		tv_scenicareaintro_complain_count.setText(scenicAreaVo.getComplainCount()+"");
		tv_scenicareaintro_complain_count.setOnClickListener(this);
		tv_scenicareaintro_praise_count = (TextView) header_view.findViewById(R.id.tv_scenicareaintro_praise_count);
		tv_scenicareaintro_praise_count.setText(scenicAreaVo.getPraiseCount()+"");
		tv_scenicareaintro_praise_count.setOnClickListener(this);
		// A value of 1 marks the area as already praised, so the button shows the pressed icon and
		// is disabled; any other value leaves it clickable.
		if(scenicAreaVo.getIfHasPraise() ==1){
			tv_scenicareaintro_praise_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_pressed, 0, 0, 0);
			tv_scenicareaintro_praise_count.setEnabled(false);
		}else{
			tv_scenicareaintro_praise_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_normal, 0, 0, 0);
			tv_scenicareaintro_praise_count.setEnabled(true);
		}
		lv_scenicareaintro_complain.addHeaderView(header_view);
		loadingViews = getLayoutInflater().inflate(R.layout.loading_item,
				lv_scenicareaintro_complain, false);
		// The footer is attached before setAdapter and removed right after, so the list starts
		// without the spinner while onTianShuRequestCompleted can still add it back later.
		lv_scenicareaintro_complain.addFooterView(loadingViews);
		lv_scenicareaintro_complain
				.setOnScrollListener(this);
		loadingViews.setDrawingCacheEnabled(false);
		// The adapter holds this same list, so filling it in onTianShuRequestCompleted and calling
		// refresh is how new complaints reach the screen.
		complainVos = new ArrayList<ComplainVo>();
		scenicAreaComplainAdapter = new ScenicAreaComplainAdapter(this, complainVos);
		lv_scenicareaintro_complain.setAdapter(scenicAreaComplainAdapter);
		lv_scenicareaintro_complain.removeFooterView(loadingViews);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_scenicareaintro_share_count:
			//微信分享
			shareWX();
			break;
		case R.id.tv_scenicareaintro_complain_count:
			//跳转到投诉页面
			Intent intentComplain = new Intent(this, ComplainActivity.class);
			// ComplainActivity receives the area id, name and phone under these keys.
			intentComplain.putExtra("scenicAreaId", scenicAreaVo.getScenicAreaId());
			intentComplain.putExtra("scenicAreaName", scenicAreaVo.getScenicAreaName());
			intentComplain.putExtra("complainPhone", scenicAreaVo.getPhone());
			startActivity(intentComplain);
			break;
		case R.id.tv_scenicareaintro_praise_count:
			praiseScenicAre();
			break;
		case R.id.ll_title_return:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 微信分享
	 */
	private void shareWX(){
		// The tool is created once, on the first share, with the application context.
		if (wxTools == null) {
			wxTools = new WeixinShareTool(getApplicationContext());
		}
		// 判断微信是否安装
		if (!wxTools.getWxApi().isWXAppInstalled()) {
			AlertMessage.show(this,
					getString(R.string.wx_no_installed));
		} else if (!wxTools.getWxApi().isWXAppSupportAPI()) {
			AlertMessage.show(this,
					getString(R.string.wx_no_api));
		} else {

			if (wxShareModel != null) {
				String linkUrl = wxShareModel.getUrl();

				// With no link, only the content text is shared and no image is needed.
				if (Tools.isEmpty(linkUrl)) {
					wxTools.shareText(wxShareModel.getContent(), true,
							wxShareModel.getTransaction());
					return;
				}

				// 有本地图标
				if (wxShareModel.getLocalIconId() != -1) {
					Bitmap setBitmap = BitmapFactory.decodeResource(getResources(), wxShareModel.getLocalIconId());
					if (setBitmap == null) {
						Log.e("SharePlugin", "微信图片为空");
						return;
					} else {
						// The icon is compressed to bytes only to measure it; 1024 * 32 is 32768
						// bytes, so a 40000-byte icon logs an error and the share stops.
						byte[] data = Tools.Bitmap2Bytes(setBitmap);
						if (data.length > 1024 * 32) {
							Log.e("SharePlugin", "微信图片大于32K");
							return;
						}
					}

					// The icon is decoded again here; the earlier bitmap only served the size
					// check.
					wxTools.shareURL(
							linkUrl,
							BitmapFactory.decodeResource(getResources(),
									wxShareModel.getLocalIconId()),
							wxShareModel.getTitle(), wxShareModel.getContent(),
							true, wxShareModel.getTransaction());

				} else {
					shareWXFromWeb(true);
				}
			}

		}
	}
	
	/**
	 * Uses a remote logo when one is set, with the launcher icon as fallback, and applies the same
	 * 32768-byte limit before sharing.
	 */
	private void shareWXFromWeb(final boolean isTimeline) {

		if (!Tools.isEmpty(wxShareModel.getLogoUrl())) {
			// This view never enters a layout; it only gives Picasso a target so the loaded bitmap
			// can be read back.
			final ImageView iamgeView = new ImageView(getApplicationContext());
			Picasso.with(getApplicationContext())
					.load(wxShareModel.getLogoUrl()).into(iamgeView, new Callback() {
						@Override
						public void onSuccess() {
							Bitmap bitmap = null;

							BitmapDrawable drawable = (BitmapDrawable) iamgeView.getDrawable();
							if (drawable != null) {
								bitmap = drawable.getBitmap();
								if (bitmap != null) {
									byte[] data = Tools.Bitmap2Bytes(bitmap);
									if (data.length > 1024 * 32) {
										Log.e("SharePlugin", "微信图片大于32K");
										return;
									}
								}
							}

							// An image view without a drawable or bitmap falls back to the
							// launcher icon rather than stopping the share.
							if (bitmap == null) {
								bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
							}

							wxTools.shareURL(wxShareModel.getUrl(),bitmap, wxShareModel.getTitle(),
									wxShareModel.getContent(), isTimeline,wxShareModel.getTransaction());
						}

						@Override
						public void onError() {
							// A failed logo load cancels the share and only shows this toast.
							Toast.makeText(ScenicAreaIntroActivity.this,
									"图片加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			wxTools.shareURL(wxShareModel.getUrl(), bitmap,
					wxShareModel.getTitle(), wxShareModel.getContent(),
					isTimeline, wxShareModel.getTransaction());
		}
	}
	
	/**
	 * 为该景区点赞
	 */
	private void praiseScenicAre(){
		// The view updates without waiting for the request. The shown count gains one, so 12
		// becomes 13, and disabling the view blocks a second praise.
		PraiseRequest praiseRequest = new PraiseRequest();
		// The result of this request is not read here; the header changes below do not depend on
		// it.
		praiseRequest.praise(scenicAreaVo.getScenicAreaId(), null);
		tv_scenicareaintro_praise_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_pressed, 0, 0, 0);
		// Parsing relies on the view holding a plain integer.
		tv_scenicareaintro_praise_count.setText((Integer.valueOf(tv_scenicareaintro_praise_count.getText().toString().trim())+1) + "");
		tv_scenicareaintro_praise_count.setEnabled(false);
	}
	
	/**
	 * 获取景区的投诉列表
	 */
	private void refresh(int pageNo){
		ScenicAreaComplainsRequest scenicAreaComplainsRequest = new ScenicAreaComplainsRequest();
		scenicAreaComplainsRequest.getScenicAreaComplains(scenicAreaVo.getScenicAreaId(), pageNo);
		// Registering this activity sends the result to onTianShuRequestCompleted.
		scenicAreaComplainsRequest.setObserver(this);
	}

	@Override
	public void onTianShuRequestCompleted(TianShuResponse response) {
		// Runs for every response, including share-count results and failures, so the spinner is
		// hidden even when nothing is added.
		lv_scenicareaintro_complain.removeFooterView(loadingViews);
		if (response == null || !response.isSuccessful()) {
			return;
		}
		switch(response.getResponseType()){
		case TianShuResponse.EScenicAreaComplainsResponse:
			// 景区投诉列表
			ScenicAreaComplainsResponse scenicAreaComplainsResponse = (ScenicAreaComplainsResponse) response;
			if(scenicAreaComplainsResponse == null || !scenicAreaComplainsResponse.isSuccessful()){
				return;
			}
			// The server's page numbers replace the local ones, correcting any advance made while
			// scrolling.
			totalPage = scenicAreaComplainsResponse.getTotalPageCount();
			pageNo = scenicAreaComplainsResponse.getPageNo();
			if(isFirst == 1){
				complainVos.clear();
				isFirst +=1;
			}
			complainVos.addAll(scenicAreaComplainsResponse.getData());
			// For page 2 of 3 the footer comes back to signal more; on page 3 of 3 it stays
			// hidden.
			if(pageNo<totalPage){
				lv_scenicareaintro_complain.addFooterView(loadingViews);
			}
			// Server totals replace the header counts, including any one-step increases made
			// locally after a praise or share.
			tv_scenicareaintro_complain_count.setText(scenicAreaComplainsResponse.getComplainCount() + "");
			tv_scenicareaintro_praise_count.setText(scenicAreaComplainsResponse.getPraiseCount() + "");
			tv_scenicareaintro_share_count.setText(scenicAreaComplainsResponse.getShareCount() + "");
			if(scenicAreaComplainsResponse.getIfHasPraise() ==1){
				tv_scenicareaintro_praise_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_pressed, 0, 0, 0);
				tv_scenicareaintro_praise_count.setEnabled(false);
			}else{
				tv_scenicareaintro_praise_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_normal, 0, 0, 0);
				tv_scenicareaintro_praise_count.setEnabled(true);
			}
			scenicAreaComplainAdapter.refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires once the list stops at its last position, with header and footer counted as items
		// in getCount.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			if (pageNo < totalPage) {
				// The field advances before the request, so with pageNo 1 and totalPage 3 this
				// asks for page 2.
				refresh(++pageNo);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wxShareReceiver);
	}
	
	/**
	 * 微信分享成功后接受分享成功广播
	 *
	 */
	class WXShareScenicReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the share-result action is handled; success is recognized by comparing errStr
			// with a fixed message.
			if (intent.getAction().equals("intent.WEIXIN_SHARE_RESULT")) {
				String errStr = intent.getStringExtra("errStr");

				// 分享成功
				if (errStr.equals("分享成功")) {
					// The visible count gains one at once, so 5 becomes 6, before the server is
					// told about the share.
					int shareCount = Integer.valueOf(tv_scenicareaintro_share_count.getText().toString().trim());
					tv_scenicareaintro_share_count.setText((shareCount + 1) + "");
					//请求服务器
					shareScenicAreaCount();
				}
			}
		}
	}
	
	/**
	 * Reports one share to the server; its response also goes to onTianShuRequestCompleted, which
	 * removes the footer and ignores it by type.
	 */
	private void shareScenicAreaCount(){
		ShareScenicAreaRequest shareScenicAreaRequest = new ShareScenicAreaRequest();
		shareScenicAreaRequest.shareScenicArea(scenicAreaVo.getScenicAreaId());
		shareScenicAreaRequest.setObserver(this);
	}
}
