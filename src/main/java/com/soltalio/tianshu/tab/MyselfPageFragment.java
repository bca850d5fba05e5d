/*
 * Shows the user's profile tab and lets them change their photo. Login state comes from
 * SharePreferenceUtil: an empty phone number means logged out, and setStyle switches the controls
 * to match. Tapping the photo opens a bottom dialog that starts either the camera or a gallery
 * picker. Both return through onActivityResult, which scales the image, shows it, saves it over
 * the shared temp file and calls uploadPhoto to post it. Login, profile editing and settings are
 * started for a result so that setStyle can refresh the view when they close.
 */
package com.soltalio.tianshu.tab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltalio.tianshu.EditUserInfoActivity;
import com.soltalio.tianshu.FeedbackActivity;
import com.soltalio.tianshu.GetPwdActivity;
import com.soltalio.tianshu.LoginActivity;
import com.soltalio.tianshu.MyComplainActivity;
import com.soltalio.tianshu.R;
import com.soltalio.tianshu.SetActivity;
import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.response.UploadPhotoResponse;
import com.soltalio.tianshu.type.Constants;
import com.soltalio.tianshu.utils.DialogUtil;
import com.soltalio.tianshu.utils.ImageTools;
import com.soltalio.tianshu.utils.JsonSerializer;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.widget.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 个人资料界面
 */
public class MyselfPageFragment extends BaseFragment implements
		View.OnClickListener {

	private View view;

	private TextView tv_myself_nickname;
	private RelativeLayout rl_myself_nickname;
	private ImageView img_myself_nickname_arrows;
	private TextView tv_myself_phone;
	private RelativeLayout rl_myself_phone;
	private RelativeLayout rl_myself_mycomplain;
	private RelativeLayout rl_myself_set;
	private RelativeLayout rl_myself_reset_password;
	private RelativeLayout rl_myself_feedback;
	private CircleImageView cimg_myself_photo;
	private Button btn_myself_login;
	private Button btn_myself_quit;

	/**
	 * Photo-source dialog. It is built once in initDialog and reused on every tap of the photo;
	 * its three controls report back to this fragment's onClick.
	 */
	private Dialog dialogSelectPhoto;
	private View viewSelectPhoto;
	private LinearLayout ll_select_photo_top;
	private LinearLayout ll_select_photo_bottom;
	private Button btn_select_photo_cancel;

	/**
	 * Request codes that onActivityResult uses to tell returning screens apart. The
	 * profile-editing screen also reuses LOGIN, since it only needs the same refresh.
	 */
	private static final int LOGIN = 0x01;
	private static final int CAMERA_WITH_DATA = 0x02;
	private static final int PHOTO_PICKED_WITH_DATA = 0x03;
	private static final int RESET_PASSWORD = 0x05;

	/**
	 * One file serves three steps: the camera's output target, the destination for the scaled
	 * image, and the file uploadPhoto sends.
	 */
	private File myHeadImage_tmp = new File(Constants.PATH, "HeadImage_temp.jpg");
	/**
	 * Divisor for both image sides. It starts at 5, and a gallery pick overwrites it, so a later
	 * camera capture in the same fragment uses whatever value the last pick left.
	 */
	private int SCALE = 5;

	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myself, container, false);

		initView();

		return view;
	}

	private void initView() {
		// Must exist before setStyle runs, because every login check and profile field below reads
		// from it.
		sharePreferenceUtil = new SharePreferenceUtil(getActivity(),
				SharePreferenceUtil.USER_SP);

		tv_myself_nickname = (TextView) view
				.findViewById(R.id.tv_myself_nickname);
		tv_myself_nickname.setOnClickListener(this);

		tv_myself_phone = (TextView) view.findViewById(R.id.tv_myself_phone);
		tv_myself_phone.setOnClickListener(this);

		rl_myself_nickname = (RelativeLayout) view
				.findViewById(R.id.rl_myself_nickname);
		rl_myself_nickname.setOnClickListener(this);

		img_myself_nickname_arrows = (ImageView) view
				.findViewById(R.id.img_myself_nickname_arrows);

		rl_myself_phone = (RelativeLayout) view
				.findViewById(R.id.rl_myself_phone);
		rl_myself_phone.setOnClickListener(this);

		rl_myself_mycomplain = (RelativeLayout) view
				.findViewById(R.id.rl_myself_mycomplain);
		rl_myself_mycomplain.setOnClickListener(this);

		rl_myself_set = (RelativeLayout) view.findViewById(R.id.rl_myself_set);
		rl_myself_set.setOnClickListener(this);

		rl_myself_reset_password = (RelativeLayout) view
				.findViewById(R.id.rl_myself_reset_password);
		rl_myself_reset_password.setOnClickListener(this);

		rl_myself_feedback = (RelativeLayout) view
				.findViewById(R.id.rl_myself_feedback);
		rl_myself_feedback.setOnClickListener(this);

		cimg_myself_photo = (CircleImageView) view
				.findViewById(R.id.cimg_myself_photo);
		cimg_myself_photo.setOnClickListener(this);

		btn_myself_login = (Button) view.findViewById(R.id.btn_myself_login);
		btn_myself_login.setOnClickListener(this);

		btn_myself_quit = (Button) view.findViewById(R.id.btn_myself_quit);
		btn_myself_quit.setOnClickListener(this);

		// Runs after all the views are bound, since setStyle changes their visibility and text.
		initDialog();
		setStyle();
	}

	private void initDialog() {
		dialogSelectPhoto = new Dialog(getActivity(),
				R.style.transparentFrameWindowStyle);
		viewSelectPhoto = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_select_photo, null);
		ll_select_photo_top = (LinearLayout) viewSelectPhoto
				.findViewById(R.id.ll_select_photo_top);
		ll_select_photo_bottom = (LinearLayout) viewSelectPhoto
				.findViewById(R.id.ll_select_photo_bottom);
		btn_select_photo_cancel = (Button) viewSelectPhoto
				.findViewById(R.id.btn_select_photo_cancel);

		// 绑定监听器
		ll_select_photo_top.setOnClickListener(this);
		ll_select_photo_bottom.setOnClickListener(this);
		btn_select_photo_cancel.setOnClickListener(this);
		// Must be called before setContentView; window features cannot be requested once content
		// is set.
		dialogSelectPhoto.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSelectPhoto.setContentView(viewSelectPhoto,
				new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT));
		Window window = dialogSelectPhoto.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsets the window by the full display height so the dialog sits at the bottom edge,
		// spanning the width.
		wl.y = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		// 设置显示位置
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Applies the modified attributes to the dialog's window so the position and size above
		// take effect.
		dialogSelectPhoto.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialogSelectPhoto.setCanceledOnTouchOutside(true);
	}

	/**
	 * 设置控件风格
	 */
	private void setStyle() {
		// With no stored phone number the user counts as logged out. The photo and quit button are
		// hidden, and the nickname row is disabled so it cannot open the profile editor.
		if (TextUtils.isEmpty(sharePreferenceUtil.getPhoneNo())) {
			cimg_myself_photo.setVisibility(View.GONE);
			btn_myself_login.setVisibility(View.VISIBLE);
			btn_myself_quit.setVisibility(View.GONE);

			img_myself_nickname_arrows.setVisibility(View.GONE);
			rl_myself_nickname.setEnabled(false);
		} else {
			cimg_myself_photo.setVisibility(View.VISIBLE);
			btn_myself_login.setVisibility(View.GONE);
			btn_myself_quit.setVisibility(View.VISIBLE);

			img_myself_nickname_arrows.setVisibility(View.VISIBLE);
			rl_myself_nickname.setEnabled(true);
		}

		// Only loads when a URL is stored. Otherwise the photo view keeps whatever it currently
		// shows, such as a freshly picked bitmap.
		if (!TextUtils.isEmpty(sharePreferenceUtil.getPhotoUrl())) {
			Picasso.with(getActivity()).load(sharePreferenceUtil.getPhotoUrl())
					.placeholder(R.drawable.img_load_fail).into(cimg_myself_photo);
		}

		// Both texts are set in either state. After the quit button clears preferences, they show
		// whatever the cleared preferences return.
		tv_myself_nickname.setText(sharePreferenceUtil.getNickName());
		tv_myself_phone.setText(sharePreferenceUtil.getPhoneNo());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shown for every returning request code and dismissed at the end of the method, whichever
		// branch ran.
		DialogUtil.showProgressDialog(getActivity(), "更新中...");
		switch (requestCode) {
		// Covers both the login screen and the profile editor, which were started with this code;
		// the view is redrawn from preferences.
		case LOGIN:
			setStyle();
			break;
		case CAMERA_WITH_DATA:
			// A cancelled camera leaves an earlier capture in the file, and an empty file decodes to null.
			Bitmap bitmap = null;
			if (resultCode == Activity.RESULT_OK && myHeadImage_tmp.exists()) {
				bitmap = BitmapFactory.decodeFile(myHeadImage_tmp.toString());
			}
			if (bitmap != null) {
				// Uses the current SCALE. With the initial 5, a 4000x3000 capture becomes 800x600.
				Bitmap newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth()
						/ SCALE, bitmap.getHeight() / SCALE);
				cimg_myself_photo.setImageBitmap(newBitmap);
				bitmap.recycle();
				// Overwrites the captured original with the smaller image, so the upload sends the
				// scaled file.
				ImageTools.savePhotoToSDCard(newBitmap, Constants.PATH, "HeadImage_temp.jpg");
				uploadPhoto();
			}
			break;
		case PHOTO_PICKED_WITH_DATA:
			// A cancelled picker delivers no Intent, so nothing is loaded.
			if (data != null) {
				ContentResolver resolver = getActivity()
						.getContentResolver();
				Uri originalUri = data.getData();
				try {
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					if (photo != null) {
						// 按像素数选择缩放比例
						int photoSize = photo.getWidth() * photo.getHeight();
						// Larger images are shrunk harder. For example, 4000x3000 is 12,000,000
						// pixels, which is above 7,000,000, so SCALE becomes 8 and the result is
						// 500x375. 8000x4000 is 32,000,000 pixels, giving SCALE 10.
						if (photoSize > 30000000) {
							SCALE = 10;
						} else if (photoSize > 7000000) {
							SCALE = 8;
						} else {
							SCALE = 3;
						}
						// Integer division truncates, so 1001 / 3 yields 333.
						Bitmap smallBitmap = ImageTools.zoomBitmap(photo,
								photo.getWidth() / SCALE,
								photo.getHeight() / SCALE);
						cimg_myself_photo.setImageBitmap(smallBitmap);
						// The full-size bitmap is released only after the scaled copy exists,
						// because zoomBitmap reads from it.
						photo.recycle();
						ImageTools.savePhotoToSDCard(smallBitmap, Constants.PATH,
								"HeadImage_temp.jpg");
						uploadPhoto();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// The settings screen returns here; the view is redrawn in case its actions changed the
		// stored login data.
		case RESET_PASSWORD:
			setStyle();
			break;
		default:
			break;
		}
		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cimg_myself_photo:
			// Each photo source first dismisses this dialog, then starts its own activity for a
			// result.
			dialogSelectPhoto.show();
			break;
		case R.id.ll_select_photo_top:
			if (dialogSelectPhoto.isShowing()) {
				dialogSelectPhoto.dismiss();
			}
			getPicFromCapture();
			break;
		case R.id.ll_select_photo_bottom:
			if (dialogSelectPhoto.isShowing()) {
				dialogSelectPhoto.dismiss();
			}
			getPicFromContent();
			break;
		case R.id.btn_select_photo_cancel:
			if (dialogSelectPhoto.isShowing()) {
				dialogSelectPhoto.dismiss();
			}
			break;
		// Started for a result so that, on return, the LOGIN branch of onActivityResult redraws
		// the view with the new session.
		case R.id.btn_myself_login:
			Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(loginIntent, LOGIN);
			break;
		case R.id.rl_myself_nickname:
			Intent editUserInfoIntent = new Intent(getActivity(),
					EditUserInfoActivity.class);
			startActivityForResult(editUserInfoIntent, LOGIN);
			break;
		// My-complaints and reset-password both require a stored phone number; without one, a
		// toast appears and no screen opens.
		case R.id.rl_myself_mycomplain:
			// 判断用户是否登录
			if (TextUtils.isEmpty(sharePreferenceUtil.getPhoneNo())) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			Intent myComplainIntent = new Intent(getActivity(),
					MyComplainActivity.class);
			startActivity(myComplainIntent);
			break;
		// Started with RESET_PASSWORD, so the view is refreshed when settings closes.
		case R.id.rl_myself_set:
			Intent SetIntent = new Intent(getActivity(), SetActivity.class);
			startActivityForResult(SetIntent, RESET_PASSWORD);
			break;
		case R.id.rl_myself_reset_password:
			// 判断用户是否登录
			if (TextUtils.isEmpty(sharePreferenceUtil.getPhoneNo())) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			Intent resetPasswordIntent = new Intent(getActivity(),
					GetPwdActivity.class);
			startActivity(resetPasswordIntent);
			break;
		case R.id.rl_myself_feedback:
			Intent feedbackIntent = new Intent(getActivity(),
					FeedbackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.btn_myself_quit:
			// Logging out wipes all stored user data, including the photo URL. setStyle then
			// switches back to the logged-out layout.
			sharePreferenceUtil.clear();
			setStyle();
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照获取
	 */
	private void getPicFromCapture() {
		// The camera writes the full image into the temp file rather than returning it in the
		// result Intent, which is why the CAMERA_WITH_DATA branch reads the file.
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(myHeadImage_tmp));
		startActivityForResult(captureIntent, CAMERA_WITH_DATA);
	}

	/**
	 * 选取本地照片获取
	 */
	private void getPicFromContent() {
		// Any image type is accepted; the returned content URI is read through the ContentResolver
		// in onActivityResult.
		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.setType("image/*");
		startActivityForResult(pickIntent, PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * 上传头像
	 */
	private void uploadPhoto() {
		// Guards against the temp file never having been written; in that case only a toast is
		// shown.
		if (myHeadImage_tmp.exists()) {
			HttpUtils http = new HttpUtils();

			// Built from the configured server address on each call, so a configuration change
			// applies to the next upload.
			String uploadHost = "http://"
					+ AppContext.getInstance().getAppConfig().getServer()
							.getUrl() + "/editUserInfo";
			RequestParams params = new RequestParams();
			// The phone number identifies the account to the server, and the image is sent as a
			// multipart file part.
			params.addBodyParameter("phoneNo", sharePreferenceUtil.getPhoneNo());
			params.addBodyParameter("image", myHeadImage_tmp);
			http.send(HttpRequest.HttpMethod.POST, uploadHost, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The server answers with its result, which may refuse the photo.
							UploadPhotoResponse uploadPhotoResponse = JsonSerializer.getInstance()
									.deserialize(responseInfo.result, UploadPhotoResponse.class);
							// An HTTP success can still carry a refusal. It is passed to onFailure
							// so both cases show the same failure toast and nothing is stored.
							if (!uploadPhotoResponse.isSuccessful()) {
								onFailure(null, uploadPhotoResponse.getResultDesc());
								return;
							}
							// Stores the server's URL so later calls to setStyle load the photo
							// from it through Picasso.
							sharePreferenceUtil.setPhotoUrl(uploadPhotoResponse.getPhotoUrl());
							Toast.makeText(getActivity(), "上传成功",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Any transport error or server refusal ends here. The photo view
							// keeps the locally picked image, and no URL is saved.
							Toast.makeText(getActivity(), "上传失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
		}
	}
}
