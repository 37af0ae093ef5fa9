/*
 * Binds and unbinds the account to Sina Weibo, QZone and WeChat through WKUmShareUtils. Each
 * platform has an index (0 Sina, 1 QZone, 2 WeChat) used by setChecked and setUnChecked, and a
 * flag that decides whether its button starts authorization or logout. The helper reports back by
 * posting a Message whose what is the tapped button id and whose obj is a Boolean result: to
 * handler after authorizing, or to handlerLogout after logging out. setData seeds the flags from
 * stored access tokens, and onActivityResult hands activity results on to the helper.
 */
package cn.telravio.ydxq.act.tab4.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.IApplication;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.utils.WKAccessTokenKeeper;
import cn.wk.libs4a.utils.WKUmShareUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserSettingOAuthAct extends BaseActivity
{
	@ViewInject(click = "onClick", id = R.id.sina_oauth)
	private ImageButton sina;

	@ViewInject(click = "onClick", id = R.id.tencent_oauth)
	private ImageButton qq;

	@ViewInject(click = "onClick", id = R.id.weixin_oauth)
	private ImageButton weixin;

	@ViewInject(id = R.id.sina_o)
	private TextView sina_o;

	@ViewInject(id = R.id.tencent_o)
	private TextView qq_o;

	@ViewInject(id = R.id.weixin_o)
	private TextView weixin_o;

	private boolean sinaBool = false;
	private boolean qqBool = false;
	private boolean weixinBool = false;

	public WKUmShareUtils uMeng = null;

	/**
	 * Handles authorization results; a false result is ignored, so the button stays unbound.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			boolean success = (Boolean) msg.obj;
			if (success)
			{
				String plat = "";
				int id = msg.what;
				// On success each case requests the platform's user info, marks the matching index
				// bound and names the platform in the toast.
				switch (id)
				{
				case R.id.weixin_oauth:// 微信
					uMeng.getPlatformInfo(SHARE_MEDIA.WEIXIN);
					plat = "微信";
					setChecked(2);
					break;
				case R.id.tencent_oauth:// qq
					plat = "腾讯空间";
					uMeng.getPlatformInfo(SHARE_MEDIA.QZONE);
					setChecked(1);
					break;
				case R.id.sina_oauth:// 新浪
					uMeng.getPlatformInfo(SHARE_MEDIA.SINA);
					plat = "新浪微博";
					setChecked(0);
					break;
				}

				WKApplication.showToast(plat + " 授权成功");

			}
		}
	};

	/**
	 * 退出第三方Handler
	 */
	private Handler handlerLogout = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			boolean success = (Boolean) msg.obj;
			if (success)
			{
				String plat = "";
				int id = msg.what;
				// Each case clears the token stored under the key that setData reads for that
				// platform, so the platform still shows as unbound on the next visit, and then
				// resets its index.
				switch (id)
				{
				case R.id.weixin_oauth:// 微信
					plat = "微信";
					WKAccessTokenKeeper.clear("wiki_weixin_sdk_android", ctx);
					setUnChecked(2);
					break;
				case R.id.tencent_oauth:// qq
					plat = "腾讯空间";
					WKAccessTokenKeeper.clear("wiki_qzone_sdk_android", ctx);
					setUnChecked(1);
					break;
				case R.id.sina_oauth:// 新浪
					plat = "新浪微博";
					WKAccessTokenKeeper.clear("wiki_sina_sdk_android", ctx);
					setUnChecked(0);
					break;
				}
				WKApplication.showToast("已取消 " + plat + " 授权");
			}
		}
	};

	public void loadXml()
	{
		setContentView(R.layout.act_user_setting_oauth);
	}

	public void init()
	{
		// The helper is created here with the WeChat and Tencent credentials from IApplication;
		// onClick, both handlers and onActivityResult all use it.
		uMeng = new WKUmShareUtils(ctx, IApplication.weixinAppID, IApplication.weixinAppSecret, IApplication.tencentAppID, IApplication.tencentAppKEY);
		uMeng.setQZoneSDK(this);

	}

	public void setData()
	{
		// A non-empty access_token under a platform's key marks that platform bound; a platform
		// without one keeps the unbound default.
		String sinaUid = WKAccessTokenKeeper.readAccessTokenUM("wiki_sina_sdk_android", ctx).get("access_token")
				.toString();
		String tencentUid = WKAccessTokenKeeper.readAccessTokenUM("wiki_qzone_sdk_android", ctx).get("access_token")
				.toString();
		String weixinUid = WKAccessTokenKeeper.readAccessTokenUM("wiki_weixin_sdk_android", ctx).get("access_token")
				.toString();

		if (!TextUtils.isEmpty(sinaUid))
		{
			setChecked(0);
		}
		if (!TextUtils.isEmpty(tencentUid))
		{
			setChecked(1);
		}
		if (!TextUtils.isEmpty(weixinUid))
		{
			setChecked(2);
		}

	}

	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
		case R.id.sina_oauth:// 新浪
			// A bound platform is logged out and an unbound one is authorized; the button id is
			// passed along so the result message can be matched to its platform.
			if (sinaBool)
			{
				uMeng.logoutOAuth(SHARE_MEDIA.SINA, R.id.sina_oauth, handlerLogout, this);
			} else
			{
				// Sina gets its SSO handler set before authorization starts.
				uMeng.mController.getConfig().setSsoHandler(new SinaSsoHandler());
				uMeng.oAuthAction(SHARE_MEDIA.SINA, R.id.sina_oauth, handler, this);
			}
			break;
		case R.id.tencent_oauth:// qq
			if (qqBool)
			{
				uMeng.logoutOAuth(SHARE_MEDIA.QZONE, R.id.tencent_oauth, handlerLogout, this);
			} else
			{
				uMeng.oAuthAction(SHARE_MEDIA.QZONE, R.id.tencent_oauth, handler, this);
			}
			break;

		case R.id.weixin_oauth:// 微信
			if (weixinBool)
			{
				uMeng.logoutOAuth(SHARE_MEDIA.WEIXIN, R.id.weixin_oauth, handlerLogout, this);
			} else
			{
				// A WeChat handler with the app id and secret is added to the social SDK before
				// each WeChat authorization.
				UMWXHandler wxHandler = new UMWXHandler(ctx, IApplication.weixinAppID, IApplication.weixinAppSecret);
				wxHandler.addToSocialSDK();
				uMeng.oAuthAction(SHARE_MEDIA.WEIXIN, R.id.weixin_oauth, handler, this);
			}
			break;
		}

	}

	/**
	 * 微信 新浪回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		uMeng.activityResult(requestCode, resultCode, data);
	}

	/**
	 * 有第三方授权时显示
	 * 
	 * @param id
	 */
	private void setChecked(int id)
	{
		// The flag, checked icon, 已绑定 label and selected colour are set together, so the view and
		// the flag stay in step; an index outside 0 to 2 changes nothing.
		switch (id)
		{
		case 0:
			sinaBool = true;
			sina.setImageResource(R.drawable.user_setting_checked);
			sina_o.setText("已绑定");
			sina_o.setTextColor(getResources().getColor(R.color.tab_btn_txt_selected));
			break;
		case 1:
			qqBool = true;
			qq.setImageResource(R.drawable.user_setting_checked);
			qq_o.setText("已绑定");
			qq_o.setTextColor(getResources().getColor(R.color.tab_btn_txt_selected));
			break;
		case 2:
			weixinBool = true;
			weixin.setImageResource(R.drawable.user_setting_checked);
			weixin_o.setText("已绑定");
			weixin_o.setTextColor(getResources().getColor(R.color.tab_btn_txt_selected));
			break;
		}
	}

	/**
	 * 无授权时显示
	 * 
	 * @param id
	 */
	private void setUnChecked(int id)
	{
		// Mirrors setChecked, restoring the unchecked icon, the 未绑定 label and the bind colour;
		// other indexes change nothing.
		switch (id)
		{
		case 0:
			sinaBool = false;
			sina.setImageResource(R.drawable.user_setting_unchecked);
			sina_o.setText("未绑定");
			sina_o.setTextColor(getResources().getColor(R.color.bind));
			break;
		case 1:
			qqBool = false;
			qq.setImageResource(R.drawable.user_setting_unchecked);
			qq_o.setText("未绑定");
			qq_o.setTextColor(getResources().getColor(R.color.bind));
			break;
		case 2:
			weixinBool = false;
			weixin.setImageResource(R.drawable.user_setting_unchecked);
			weixin_o.setText("未绑定");
			weixin_o.setTextColor(getResources().getColor(R.color.bind));
			break;
		}
	}

}
