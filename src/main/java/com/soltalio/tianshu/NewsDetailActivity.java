/*
 * Shows one news item passed in through the intent: its header (head image, title, type, place,
 * time, image carousel, share, comment and praise counts) sits as a list header above a paged list
 * of comments. onCreate reads the item, builds the views in initView, asks for comment page 1 and
 * registers a receiver for share results, which onDestroy unregisters. Comment pages come back
 * through onTianShuRequestCompleted, which replaces the list on the first answer, appends later
 * pages and overwrites the counts with the server's values. Scrolling to the end asks for the next
 * page while pageNo is below totalPage. Sending a comment, praising and a successful share raise
 * the on-screen counts at once, before any server answer.
 */
package com.soltalio.tianshu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltalio.tianshu.adapter.NewsCommentAdapter;
import com.soltalio.tianshu.bean.WXShareModel;
import com.soltalio.tianshu.json.type.FlashNewsCommentVo;
import com.soltalio.tianshu.json.type.FlashNewsVo;
import com.soltalio.tianshu.request.CommentRequest;
import com.soltalio.tianshu.request.GetFlashNewsCommentListRequest;
import com.soltalio.tianshu.request.PraiseRequest;
import com.soltalio.tianshu.request.ShareFlashNewsRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.GetFlashNewsCommentListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.AlertMessage;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.utils.Tools;
import com.soltalio.tianshu.utils.WeixinShareTool;
import com.soltalio.tianshu.widget.FlashView;
import com.soltalio.tianshu.widget.ListViewEx2;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BaseActivity implements OnScrollListener,
		OnClickListener, TianShuRequestObserver {
	/**
	 * Intent extra key for a serializable FlashNewsVo; onCreate casts it and initView reads it
	 * right away, so callers must supply it.
	 */
	public static final String PARAM_FLASH_NEWS_VO = "flashNewsVo";
	
	private ImageView img_news_headfigure;
	private TextView tv_news_title, tv_news_type, tv_news_scenic_name,
			tv_news_time, tv_news_content, tv_news_detail_share_count,
			tv_news_detail_complain_count, tv_news_detail_praise_count,
			tv_write_comment,title_name;
	private EditText et_write_comment;
	private LinearLayout ll_title_return;

	private FlashView mFlashView;

	private FlashNewsVo flashNewsVo;

	private ListViewEx2 lv_news_comment;
	private List<FlashNewsCommentVo> flashNewsCommentList;
	private NewsCommentAdapter newsCommentAdapter;
	private View header_news_view;
	private View loadingViews;
	private WXShareModel wxShareModel;

	private WeixinShareTool wxTools;
	private SharePreferenceUtil sharePreferenceUtil;

	private WXShareNewsReceiver wxShareReceiver;

	/**
	 * Last comment page received. It starts at 1 to match the first request, is replaced by the
	 * page number of each list response, and is raised by one in onScrollStateChanged just before
	 * the next page is asked for.
	 */
	private int pageNo = 1;
	/**
	 * Page count from the last list response; while it stays 1, scrolling asks for no further
	 * page.
	 */
	private int totalPage = 1;
	/**
	 * After the first list response this becomes 2, so later pages are appended; that first clear
	 * also drops any comment added locally before the answer arrived.
	 */
	private int isFirst = 1; // 第一次加载数据，需将列表中数据删除一次

	/**
	 * Keeps the send button in step with the input: disabled and drawn at alpha 80 of 255 (about
	 * 31% white) while the field is empty, enabled and fully white otherwise. It also runs when
	 * sendComment clears the field, which disables the button again.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(et_write_comment.getText())) {
				tv_write_comment.setEnabled(false);
				tv_write_comment.setTextColor(Color.argb(80, 255, 255, 255));
			} else {
				tv_write_comment.setEnabled(true);
				tv_write_comment.setTextColor(Color.argb(255, 255, 255, 255));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		flashNewsVo = (FlashNewsVo) getIntent().getSerializableExtra(
				PARAM_FLASH_NEWS_VO);
		sharePreferenceUtil = new SharePreferenceUtil(NewsDetailActivity.this,
				SharePreferenceUtil.USER_SP);
		initView();
		// The first page is only requested here; its answer arrives later in
		// onTianShuRequestCompleted, so the comment list stays empty until then.
		refresh(1);

		// The receiver is registered for the share result action and must stay paired with
		// unregisterReceiver in onDestroy.
		wxShareReceiver = new WXShareNewsReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("intent.WEIXIN_SHARE_RESULT");
		registerReceiver(wxShareReceiver, intentFilter);
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("快讯");

		lv_news_comment = (ListViewEx2) findViewById(R.id.lv_news_comment);
		header_news_view = this.getLayoutInflater().inflate(
				R.layout.header_news_detail_info, lv_news_comment, false);
		img_news_headfigure = (ImageView) header_news_view
				.findViewById(R.id.img_flashnews_item);
		// Picasso loads the head image asynchronously and shows the img_load_fail drawable as the
		// placeholder while it loads.
		Picasso.with(NewsDetailActivity.this)
				.load(flashNewsVo.getHeadFigureUrl()).placeholder(R.drawable.img_load_fail).into(img_news_headfigure);
		tv_news_title = (TextView) header_news_view
				.findViewById(R.id.tv_flash_news_item_title);
		tv_news_title.setText(flashNewsVo.getTitle());
		tv_news_type = (TextView) header_news_view
				.findViewById(R.id.tv_flashnews_item_type);
		tv_news_type.setText(flashNewsVo.getNewsType());
		tv_news_scenic_name = (TextView) header_news_view
				.findViewById(R.id.tv_flash_news_item_name);
		tv_news_scenic_name.setText(flashNewsVo.getScenicAreaName());
		tv_news_time = (TextView) header_news_view
				.findViewById(R.id.tv_flash_news_date);
		tv_news_time.setText(flashNewsVo.getReleaseTime());
		tv_news_detail_share_count = (TextView) header_news_view
				.findViewById(R.id.tv_news_detail_share_count);
		// Counts are shown as plain integer text; the praise, comment and share handlers later
		// parse these same texts with Integer.valueOf to add one.
		tv_news_detail_share_count.setText(flashNewsVo.getShareCount() + "");
		tv_news_detail_share_count.setOnClickListener(this);

		tv_news_detail_complain_count = (TextView) header_news_view
				.findViewById(R.id.tv_news_detail_complain_count);
		tv_news_detail_complain_count.setOnClickListener(this);

		tv_news_detail_praise_count = (TextView) header_news_view
				.findViewById(R.id.tv_news_detail_praise_count);
		tv_news_detail_praise_count.setText(flashNewsVo.getPraiseCount() + "");
		tv_news_detail_praise_count.setOnClickListener(this);
		// 已点赞则将图标置亮并禁止再次点赞
		if (flashNewsVo.getIfHasPraise() == 1) {
			tv_news_detail_praise_count.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_praise_pressed, 0, 0, 0);
			tv_news_detail_praise_count.setEnabled(false);
		} else {
			tv_news_detail_praise_count.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_praise_normal, 0, 0, 0);
			tv_news_detail_praise_count.setEnabled(true);
		}
		mFlashView = (FlashView) header_news_view
				.findViewById(R.id.newsdetail_flash_view);

		// The carousel keeps its layout visibility unless the item has at least one image URL.
		if (flashNewsVo.getImageUrl() != null
				&& flashNewsVo.getImageUrl().size() > 0) {
			mFlashView.setImageUris(flashNewsVo.getImageUrl());
			mFlashView.setVisibility(View.VISIBLE);
		}

		// The header is added before setAdapter below; on older Android versions a ListView only
		// shows headers and footers added before the adapter is set.
		lv_news_comment.addHeaderView(header_news_view);

		tv_news_content = (TextView) findViewById(R.id.tv_news_content);
		tv_news_content.setText(flashNewsVo.getContent());
		tv_write_comment = (TextView) findViewById(R.id.tv_write_comment);
		tv_write_comment.setOnClickListener(this);
		tv_write_comment.setEnabled(false);
		tv_write_comment.setTextColor(Color.argb(80, 255, 255, 255));

		et_write_comment = (EditText) findViewById(R.id.et_write_comment);
		et_write_comment.addTextChangedListener(textWatcher);
		loadingViews = this.getLayoutInflater().inflate(R.layout.loading_item,
				lv_news_comment, false);
		// The loading footer is added before setAdapter and removed right after, so that
		// onTianShuRequestCompleted can add it again later when more pages exist.
		lv_news_comment.addFooterView(loadingViews);
		lv_news_comment.setOnScrollListener(this);
		loadingViews.setDrawingCacheEnabled(false);
		// The adapter shares this list by reference; sendComment and the list response change it
		// in place and then tell the adapter.
		flashNewsCommentList = new ArrayList<FlashNewsCommentVo>();
		newsCommentAdapter = new NewsCommentAdapter(this, flashNewsCommentList);
		lv_news_comment.setAdapter(newsCommentAdapter);
		lv_news_comment.removeFooterView(loadingViews);
		// Share data: title is the scenic area name, content is the news title, and the icon is
		// the local launcher drawable, so shareWX takes its local-icon branch.
		wxShareModel = new WXShareModel();
		wxShareModel.setTitle(flashNewsVo.getScenicAreaName());
		wxShareModel.setContent(flashNewsVo.getTitle());
		wxShareModel.setLocalIconId(R.drawable.ic_launcher);
		wxShareModel.setUrl("http://www.news-portal.example");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_write_comment:
			sendComment();
			break;
		case R.id.tv_news_detail_share_count: // 分享
			shareWX(); // 分享快讯到微信
			break;
		case R.id.tv_news_detail_complain_count: // 评论
			// A tap on the comment count only focuses the input and toggles the soft keyboard;
			// nothing is sent.
			et_write_comment.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.tv_news_detail_praise_count: // 点赞
			praiseFlashNews();
			break;
		case R.id.ll_title_return:
			finish();
			break;

		}

	}

	/**
	 * 分享快讯到微信
	 */
	private void shareWX() {
		// The share tool is built on the first share, from the application context, and kept for
		// later shares.
		if (wxTools == null) {
			wxTools = new WeixinShareTool(this.getApplicationContext());
		}

		// Install and API-support checks come first; each failure only shows an alert and nothing
		// is shared.
		if (!wxTools.getWxApi().isWXAppInstalled()) {
			AlertMessage.show(this, getString(R.string.wx_no_installed));
		} else if (!wxTools.getWxApi().isWXAppSupportAPI()) {
			AlertMessage.show(this, getString(R.string.wx_no_api));
		} else {
			if (wxShareModel != null) {

				String linkUrl = wxShareModel.getUrl();
				// With a link, a URL share to the timeline (true) is made; without one, only the
				// content text is shared.
				if (!Tools.isEmpty(linkUrl)) { // 是否有Url
					if (wxShareModel.getLocalIconId() != -1) { // 本地图标
						Bitmap setBitmap = BitmapFactory.decodeResource(
								this.getResources(),
								wxShareModel.getLocalIconId());

						// A resource that cannot be decoded stops the share with a log line only.
						if (setBitmap == null) {
							Log.e("SharePlugin", "微信图片为空");
							return;
						}
						// 32768 bytes is 32 × 1024, the 32K limit named in the log; a larger
						// encoded icon stops the share without telling the user.
						if (Tools.Bitmap2Bytes(setBitmap).length > 32768) { // 图标为本地图片，大小做验证
							Log.e("SharePlugin", "微信图片大于32K");
							return;
						}
						// The resource is decoded a second time for the share itself; the first
						// bitmap only served the size check.
						wxTools.shareURL(linkUrl, BitmapFactory
								.decodeResource(this.getResources(),
										wxShareModel.getLocalIconId()),
								wxShareModel.getTitle(),
								wxShareModel.getContent(), true,
								wxShareModel.getTransaction());
					} else { // 图标为网络图片，需重新加载
						shareWXFromWeb(true); // true:微信朋友圈 false:微信好友
					}
				} else {
					wxTools.shareText(wxShareModel.getContent(), true,
							wxShareModel.getTransaction());
				}
			}
		}
	}

	/**
	 * 从网络获取分享的URL图片
	 * 
	 * @param isTimeline
	 */
	private void shareWXFromWeb(final boolean isTimeline) {
		// A logo URL is loaded into a throwaway ImageView so that Picasso's callback can read the
		// loaded drawable.
		if (!Tools.isEmpty(wxShareModel.getLogoUrl())) {
			final ImageView imageView = new ImageView(
					this.getApplicationContext());

			Picasso.with(this.getApplicationContext())
					.load(wxShareModel.getLogoUrl())
					.into(imageView, new Callback() {

						@Override
						public void onSuccess() {
							// An image whose encoded bytes exceed 32768 stops the share; a missing
							// drawable or bitmap falls back to the launcher icon.
							Bitmap bitmap = null;
							BitmapDrawable mDrawable = (BitmapDrawable) imageView
									.getDrawable();

							if (mDrawable != null) {
								bitmap = mDrawable.getBitmap();
								if (bitmap != null) {
									if (Tools.Bitmap2Bytes(bitmap).length > 32768) {
										Log.e("SharePlugin", "微信图片大于32K");
										return;
									}
								}
							}

							if (bitmap == null) {
								bitmap = BitmapFactory.decodeResource(
										NewsDetailActivity.this.getResources(),
										R.drawable.ic_launcher);
							}

							wxTools.shareURL(wxShareModel.getUrl(), bitmap,
									wxShareModel.getTitle(),
									wxShareModel.getContent(), isTimeline,
									wxShareModel.getTransaction());
						}

						@Override
						public void onError() {
							// A load failure only shows a short toast; nothing is shared.
							Toast.makeText(NewsDetailActivity.this,
									"图片加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			// With no logo URL, the launcher icon is shared directly.
			Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ic_launcher);
			wxTools.shareURL(wxShareModel.getUrl(), bm, wxShareModel.getTitle(),
					wxShareModel.getContent(), isTimeline,
					wxShareModel.getTransaction());
		}
	}

	/**
	 * Marks the praise as done at once: the icon turns pressed, the shown count goes up by one
	 * (for example "12" becomes "13"), and the button is disabled so a second tap cannot add
	 * again. A later list response may reset both count and state from the server.
	 */
	private void praiseFlashNews() {
		PraiseRequest praiseRequest = new PraiseRequest();
		// No observer is set, so the result never reaches this activity; the count shown is the
		// one on screen plus one.
		praiseRequest.praise(null, flashNewsVo.getFlashNewsId());
		//在点击点赞后，不管点赞是否成功直接将点赞数加1
		tv_news_detail_praise_count.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_praise_pressed, 0, 0, 0);
		tv_news_detail_praise_count
				.setText((Integer.valueOf(tv_news_detail_praise_count.getText().toString().trim()) + 1) + "");
		tv_news_detail_praise_count.setEnabled(false);
	}

	/**
	 * Requests one comment page for this item; its answer is delivered to
	 * onTianShuRequestCompleted through the observer set here.
	 */
	private void refresh(int pageNo) {
		GetFlashNewsCommentListRequest getFlashNewsCommentListRequest = new GetFlashNewsCommentListRequest();
		getFlashNewsCommentListRequest.getFlashNewsCommentList(
				flashNewsVo.getFlashNewsId(), pageNo);
		getFlashNewsCommentListRequest.setObserver(this);
	}

	/**
	 * Does nothing when checkNetWork is false. Otherwise it disables the send button, hides the
	 * keyboard and posts the comment, then shows it at once at the top of the list with the
	 * current time and the saved user's name, phone and photo, and adds one to the comment count.
	 */
	private void sendComment() {
		if (checkNetWork()) {
			if (tv_write_comment.isEnabled()) {
				tv_write_comment.setEnabled(false);
				tv_write_comment.setTextColor(Color.argb(80, 255, 255, 255));
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			CommentRequest commentRequest = new CommentRequest();
			// The text is read here and for the local copy before the field is cleared below;
			// clearing first would post and show an empty comment.
			commentRequest.comment(flashNewsVo.getFlashNewsId(), et_write_comment.getText()
					.toString());
			commentRequest.setObserver(this);
			FlashNewsCommentVo flashNewsCommentVo = new FlashNewsCommentVo();
			// Minute precision in the device's default time zone, built only for the local copy.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			flashNewsCommentVo.setCommentTime(format.format(System
					.currentTimeMillis()));
			flashNewsCommentVo.setContent(et_write_comment.getText().toString());
			flashNewsCommentVo.setName(sharePreferenceUtil.getNickName());
			flashNewsCommentVo.setPhoneNo(sharePreferenceUtil.getPhoneNo());
			flashNewsCommentVo.setPhoto(sharePreferenceUtil.getPhotoUrl());
			// Index 0 puts the new comment above all older ones.
			flashNewsCommentList.add(0, flashNewsCommentVo);
			newsCommentAdapter.notifyDataSetChanged();
			tv_news_detail_complain_count.setText((Integer.valueOf(tv_news_detail_complain_count
					.getText().toString().trim()) + 1) + "");
			// Clearing triggers the text watcher, which disables the send button.
			et_write_comment.setText("");
			et_write_comment.setHint("评论...");
		}

	}

	@Override
	public void onTianShuRequestCompleted(TianShuResponse tianShuResponse) {
		// The footer is removed on every answer, including failed ones and answers to other
		// requests using this observer; it is put back below only when more pages remain.
		lv_news_comment.removeFooterView(loadingViews);
		if (tianShuResponse == null || !tianShuResponse.isSuccessful()) {
			return;
		}
		switch (tianShuResponse.getResponseType()) {
		case TianShuResponse.EGetFlashNewsCommentListResponse: // 快讯评论列表

			GetFlashNewsCommentListResponse getFlashNewsCommentListResponse = (GetFlashNewsCommentListResponse) tianShuResponse;
			if (getFlashNewsCommentListResponse == null
					|| !getFlashNewsCommentListResponse.isSuccessful()) {
				return;
			}

			// Example: a first answer with pageNo 1 and totalPage 3 puts the footer back; after
			// two scroll loads, pageNo 3 equals totalPage, so there is no footer and no further
			// requests.
			totalPage = getFlashNewsCommentListResponse.getTotalPageCount();
			pageNo = getFlashNewsCommentListResponse.getPageNo();

			if (isFirst == 1) {
				flashNewsCommentList.clear();
				isFirst++;
			}

			flashNewsCommentList.addAll(getFlashNewsCommentListResponse
					.getData());
			if (pageNo < totalPage) {
				lv_news_comment.addFooterView(loadingViews);
			}
			// Server counts and praise state overwrite what was shown, including local increments
			// from praising or commenting.
			tv_news_detail_complain_count.setText(getFlashNewsCommentListResponse.getCommentCount()+"");
			tv_news_detail_praise_count.setText(getFlashNewsCommentListResponse.getPraiseCount()+"");
			tv_news_detail_share_count.setText(getFlashNewsCommentListResponse.getShareCount()+"");
			if(getFlashNewsCommentListResponse.getIfHasPraise() == 1){
				tv_news_detail_praise_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_pressed, 0 ,0 ,0);
				tv_news_detail_praise_count.setEnabled(false);
			} else {
				tv_news_detail_praise_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_normal, 0, 0, 0);
				tv_news_detail_praise_count.setEnabled(true);
			}
			newsCommentAdapter.refresh();

			break;

		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs when scrolling stops with the last row visible. getCount includes the header and
		// any footer, so that last row is the footer when it is shown. pageNo is raised before the
		// request so that it matches the page asked for.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			if (pageNo < totalPage) {
				++pageNo;
				refresh(pageNo);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 接收分享的结果
	 */
	class WXShareNewsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the share result action is handled, and success is detected by comparing errStr
			// with the exact success text. On success, the shown share count goes up by one and
			// the server is told.
			if (intent.getAction().equals(
					"intent.WEIXIN_SHARE_RESULT")) {
				String errStr = intent.getStringExtra("errStr");
				if (errStr.equals("分享成功")) {// 分享成功后在快讯中增加一个分享
					int shareNums = Integer.valueOf(tv_news_detail_share_count
							.getText().toString().trim());
					tv_news_detail_share_count.setText((shareNums + 1) + "");
					shareFlashNewsCount();
				}
			}
		}
	}

	/**
	 * 分享后，将快讯分享数加1
	 */
	private void shareFlashNewsCount() {
		// Tells the server about one more share; no observer is set, so no answer reaches this
		// screen.
		ShareFlashNewsRequest shareFlashNewsRequest = new ShareFlashNewsRequest();
		shareFlashNewsRequest.shareFlashNews(flashNewsVo.getFlashNewsId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wxShareReceiver);
	}
}
