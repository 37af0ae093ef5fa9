/*
 * Shows the signed-in user's profile tab, filling the name, number, avatar and phone-binding
 * button from app().getSession() in init, with a header button to settings and grid entries that
 * open the notice, order, favourite, appointment and file lists. When there is no session user,
 * init stops early, so takePhoto stays null and the avatar cannot be changed. Tapping the avatar
 * opens a full-window popup to take or pick a photo. The cropped file comes back through
 * onActivityResult and is uploaded, then shown from the local file on success. On each resume
 * GetUserInfo fetches the user again, saves the merged session with setLoginSession and reloads
 * the avatar when it changed.
 */
package cn.telravio.ydxq.act;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.login.BindPhoneAct;
import cn.telravio.ydxq.act.tab4.UserFilesAct1;
import cn.telravio.ydxq.act.tab4.UserKeepListAct;
import cn.telravio.ydxq.act.tab4.UserNoticeListAct;
import cn.telravio.ydxq.act.tab4.UserOrderListAct;
import cn.telravio.ydxq.act.tab4.UserSubscribeListAct;
import cn.telravio.ydxq.act.tab4.setting.UserSettingAct;
import cn.telravio.ydxq.bean.UserBean;
import cn.telravio.ydxq.bean.UserLoginBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.utils.WKUploadUtil;
import cn.wk.libs4a.utils.camera.ITakePhoto;
import cn.wk.libs4a.utils.camera.WKTakePhotoUtils;
import cn.wk.libs4a.view.WKCircleImageView;
import cn.wk.libs4a.view.WKHeader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class TabAct04 extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	/**
	 * True while pop_linear is shown; it starts false (closed), and only popView flips it,
	 * swapping the arrow image at the same time.
	 */
	private boolean is_center = false;
	@ViewInject(id = R.id.header)
	private WKHeader header;

	@ViewInject(id = R.id.pop_linear, click = "onClick")
	// 展开和闭合
	private LinearLayout pop_linear;

	@ViewInject(id = R.id.center_img, click = "onClick")
	// 头像
	private WKCircleImageView image;

	@ViewInject(id = R.id.center_selectbtn)
	// 展开和闭合状态
	private ImageView center_selectbtn;

	@ViewInject(id = R.id.center_name)
	// 姓名
	private TextView center_name;

	@ViewInject(id = R.id.center_id)
	// 编号
	private TextView center_id;

	@ViewInject(id = R.id.center_bindphone)
	// 绑定手机号
	private Button center_bindphone;

	@ViewInject(id = R.id.pull_linear, click = "onClick")
	private LinearLayout pull_linear;

	/**
	 * The photo-source popup last shown, kept so selectionListener can dismiss it after any button
	 * tap.
	 */
	private PopupWindow popSelection;
	/**
	 * Made only by initTakePhoto, which runs only for a session user; the null checks in onClick
	 * and onActivityResult rely on this.
	 */
	private WKTakePhotoUtils takePhoto;

	@Override
	public void loadXml() {
		setContentView(R.layout.act_user_tab);
	}

	/**
	 * The activity's own copy of the session; GetUserInfo replaces it after each fetch, and
	 * onResume uses it to decide whether to fetch at all.
	 */
	private UserLoginBean session;

	@Override
	public void init() {
		header.setLeftImg("", R.drawable.y_user_settingimg, false, 0f);
		// The listener passed last opens UserSettingAct from the header's settings icon.
		getHeader().setClickListener(null, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, UserSettingAct.class);
				startActivity(intent);
			}
		});
		session = app().getSession();
		if (session == null || session.user == null) {
			return;
		}
		Resources res = getResources();
		// A non-empty phone shows the bound state and makes the button unclickable. A null or
		// empty phone shows the bind prompt and leaves it clickable, so a tap reaches the
		// center_bindphone case in onClick.
		if (session.user.phone != null && !session.user.phone.equals("")) {
			Drawable img_off = res.getDrawable(R.drawable.y_user_phone2);
			// setCompoundDrawables draws with the bounds the drawable already has, so without
			// setBounds the icon would have zero size.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			center_bindphone.setVisibility(View.VISIBLE);
			center_bindphone.setText("已绑定");
			center_bindphone.setClickable(false);
			center_bindphone.setTextColor(getResources().getColor(R.color.color_user_phone));
			center_bindphone.setCompoundDrawables(img_off, null, null, null);
		} else {
			Drawable img_on = res.getDrawable(R.drawable.y_user_phone1);
			img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
			center_bindphone.setVisibility(View.VISIBLE);
			center_bindphone.setText("绑定手机");
			center_bindphone.setTextColor(getResources().getColor(R.color.color_user_phone1));
			center_bindphone.setCompoundDrawables(img_on, null, null, null);
		}

		center_name.setText(session.user.name);
		center_id.setText("编号：" + session.user.id);
		app().imageLoader.displayImage(session.user.avatar, image);
		initTakePhoto();
	}

	@Override
	public void setData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the user again each time the tab becomes visible; the result refreshes the
		// stored session and the avatar. Without a session user there is none to fetch.
		if (session != null && session.user != null) {
			new GetUserInfo(ctx);
		}
	}

	private void popView() {
		if (!is_center) {
			pop_linear.setVisibility(View.VISIBLE);
			center_selectbtn.setBackgroundResource(R.drawable.city_selected);
			is_center = true;
		} else {
			pop_linear.setVisibility(View.GONE);
			center_selectbtn.setBackgroundResource(R.drawable.city_select);
			is_center = false;
		}
	}

	@Override
	public void onClick(View view) {
		// pop_linear and pull_linear both toggle the panel; each grid id starts its list screen
		// through the shared intent field.
		switch (view.getId()) {
		case R.id.pop_linear:
		case R.id.pull_linear:
			popView();
			break;
		case R.id.center_grid1:// 通知
			intent = new Intent(ctx, UserNoticeListAct.class);
			startActivity(intent);
			break;
		case R.id.center_grid2:// 订单
			intent = new Intent(ctx, UserOrderListAct.class);
			startActivity(intent);
			break;
		case R.id.center_grid3:// 收藏
			intent = new Intent(ctx, UserKeepListAct.class);
			startActivity(intent);
			break;
		case R.id.center_grid4:// 预约
			intent = new Intent(ctx, UserSubscribeListAct.class);
			startActivity(intent);
			break;
		case R.id.center_grid5:// 档案
			intent = new Intent(ctx, UserFilesAct1.class);
			startActivity(intent);
			break;
		case R.id.center_img:
			// The avatar is changed only with a session user, for whom takePhoto is made.
			if (takePhoto != null) {
				showSelection();
			}
			break;
		case R.id.center_bindphone:
			intent = new Intent(ctx, BindPhoneAct.class);
			startActivity(intent);
			break;
		}
	}

	private void showSelection() {
		// A new popup is built on every call. The touming and cancel buttons have no case of their
		// own in selectionListener, so they only dismiss it.
		View sView = View.inflate(ctx, R.layout.pop_takephoto_lay, null);
		sView.findViewById(R.id.touming).setOnClickListener(selectionListener);
		sView.findViewById(R.id.btn_selection_camera).setOnClickListener(selectionListener);
		sView.findViewById(R.id.btn_selection_photo).setOnClickListener(selectionListener);
		sView.findViewById(R.id.btn_selection_cancel).setOnClickListener(selectionListener);
		// MATCH_PARENT both ways, so the popup covers the whole window.
		popSelection = new PopupWindow(sView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// With a background drawable set and outside touch enabled, a touch outside the content
		// dismisses the popup.
		popSelection.setBackgroundDrawable(new BitmapDrawable());
		popSelection.setOutsideTouchable(true);
		popSelection.setFocusable(true);
		// Offsetting by minus the header height puts the popup's top at the header's top rather
		// than below it.
		popSelection.showAsDropDown(header, 0, -header.getHeight());
	}

	private void initTakePhoto() {
		takePhoto = new WKTakePhotoUtils();
		takePhoto.initApp(app());
		// These are set on the class, not the instance, so they apply to every WKTakePhotoUtils
		// user in the process.
		WKTakePhotoUtils.maxWidth = 400;
		WKTakePhotoUtils.CROP_WIDTH = 256;
	}

	private View.OnClickListener selectionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int selectionId = v.getId();
			switch (selectionId) {
			case R.id.btn_selection_camera:
				takePhoto.takePhoto(TabAct04.this);
				break;

			case R.id.btn_selection_photo:
				takePhoto.selectPhotoAndCrop(TabAct04.this);
				break;
			}
			// This runs for every id, including camera and gallery, so the popup closes as soon as
			// either flow starts.
			if (popSelection != null && popSelection.isShowing()) {
				popSelection.dismiss();
			}
		}
	};

	/**
	 * Posts the file to BASE_URL + "user/avatarUpload" with the session user's id under "uid".
	 * Both the callback and the Handler are passed, and on success either one shows the local file
	 * in the avatar without downloading it again. fn is copied to the final fn1 so the inner
	 * classes can read it.
	 */
	private void upLoadPhotoDealWithFn(String fn) {
		URL url = null;
		try {
			url = new URL(WKApplication.BASE_URL + "user/avatarUpload");
		} catch (MalformedURLException e) {
		}
		final String fn1 = fn;

		new WKUploadUtil().avatarUpload(url, fn, app().getSession().user.id + "", "uid", new WKUploadUtil.UploadCallBack() {
					@Override
					public void success(String result) {
						image.setImageBitmap(BitmapFactory.decodeFile(fn1));
						WKApplication.showMsg("上传成功");
					}

					@Override
					public void failed() {
						WKApplication.showMsg("上传出错");
					}
				},new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Only what == 1 with a body containing "success" counts as success; for
						// example, what 1 with a body holding "success" sets the image, while any
						// other what or body shows the error toast.
						if(msg.what==1){
							if(msg.obj.toString().contains("success")){
								image.setImageBitmap(BitmapFactory.decodeFile(fn1));
								WKApplication.showToast("上传成功");
							}else{
								WKApplication.showToast("上传出错");
							}
						}else{
							WKApplication.showToast("上传出错");
						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without takePhoto no photo request can be pending, so the result goes straight to the
		// superclass.
		if (takePhoto == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// The same result is offered in turn to the crop, gallery-crop and camera handlers, each
		// with an upload callback for a single file. The list variants are left empty because only
		// one avatar file is handled.
		takePhoto.cropBack(requestCode, resultCode, data, this, new ITakePhoto() {
			@Override
			public void handle(ArrayList<String> fnList) {
			}

			@Override
			public void handle(String fn) {
				upLoadPhotoDealWithFn(fn);
			}
		});

		takePhoto.selectPhotoAndCropBack(requestCode, resultCode, data, this, new ITakePhoto() {
			@Override
			public void handle(ArrayList<String> fnList) {
			}

			@Override
			public void handle(String fn) {
				upLoadPhotoDealWithFn(fn);
			}
		});

		takePhoto.takePhotoBack(requestCode, resultCode, data, new ITakePhoto() {
			@Override
			public void handle(ArrayList<String> fnList) {

			}

			@Override
			public void handle(String fn) {
				upLoadPhotoDealWithFn(fn);
			}
		});
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reloads the session user in the background: doInBackground asks app().net.user for the
	 * session user's id, passing isLocal through, and doOnPostExecute merges the reply into the
	 * stored session.
	 */
	class GetUserInfo extends WKAsyncTaskPro {

		public GetUserInfo(Context context) {
			super(context, false, false);
		}

		@Override
		protected String doInBackground(boolean... isLocal) {
			return app().net.user(app().getSession().user.id, isLocal);
		}

		@Override
		protected void doOnPostExecute(String response, boolean isLocal) {
			try {
				// The TypeToken subclass keeps the generic BaseBean<UserBean> type for Gson, which
				// a plain class literal would lose.
				Type userType = new TypeToken<BaseBean<UserBean>>() {
				}.getType();
				BaseBean<UserBean> user = new Gson().fromJson(response, userType);
				// Keeps the stored session object and swaps in only the fetched user, then
				// serialises the wrapper and saves it, so other session fields survive the
				// refresh.
				BaseBean<UserLoginBean> b = new BaseBean<UserLoginBean>();
				b.data = app().getSession();
				b.data.user = user.data.user;
				String save = new Gson().toJson(b);
				app().setLoginSession(save);
				// oldImg is read from the held session before it is replaced, so the comparison is
				// between the previous and the fetched avatar.
				String oldImg = session.getUser().avatar;
				String newImg = b.data.user.avatar;
				session = b.data;
				if (oldImg != newImg) {
					app().imageLoader.displayImage(b.data.user.avatar, image);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
