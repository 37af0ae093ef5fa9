/*
 * Wraps one UMSocialService from the Umeng social SDK for sharing and third-party authorization.
 * showShareView stores the title, text and link in fields and registers the QZone and QQ SSO
 * handlers with the given Activity. initUmShare then registers the remaining handlers once, builds
 * per-platform content from those fields and opens the share panel. The host must pass its
 * activity results to activityResult so the registered SSO handler can finish authorization.
 * oAuthAction and logoutOAuth report success by sending a Handler message whose what is the
 * caller's id and whose obj is true, and show toasts on failure. getPlatformInfo saves returned
 * user info under a per-platform key.
 */
package cn.wk.libs4a.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.wk.libs4a.WKApplication;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;
import java.util.Set;

/**
 * 分享类
 *
 */
public class WKUmShareUtils {
    /**
     * Passed to both UMWXHandler instances in initSDK, so only the values present at the first
     * share take effect.
     */
    public String weixinAppID = "";
    public String weixinAppSecret = "";

    /**
     * Read by setQZoneSDK on every showShareView call.
     */
    public String tencentAppID = "";
    public String tencentAppKEY = "";
    /**
     * Defaults only; showShareView overwrites all three before initContent reads them.
     */
    private String txt = "分享的txt";
    private String title = "分享的title";
    private String url = "http://www.umeng.com";
    /**
     * All configuration, share content, authorization and info requests go through this one
     * service object.
     */
    public final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private Context ctx;
    /**
     * Set on the first initSDK call so later shares do not register the platform handlers again.
     */
    boolean isInitOK = false;

    public WKUmShareUtils(Context ctx, String weixinAppID, String weixinAppSecret, String tencentAppID, String tencentAppKEY) {
        this.ctx = ctx;
        this.weixinAppID = weixinAppID;
        this.weixinAppSecret = weixinAppSecret;
        this.tencentAppID = tencentAppID;
        this.tencentAppKEY = tencentAppKEY;
    }

    /**
     * The cast throws ClassCastException unless ctx's application object is a WKApplication.
     */
    public WKApplication app() {
        return (WKApplication) ctx.getApplicationContext();
    }

    /*
    * 显示分享界面
    */
    public void showShareView(final String title, final String txt, final String url, UMImage image, Activity ctx) {
        // The fields must be set before initUmShare, because initContent reads them and takes no
        // text parameters.
        this.txt = txt;
        this.title = title;
        this.url = url;
        setQZoneSDK(ctx);
        initUmShare(image);
    }

    /**
     * Unlike initSDK, this runs on every share and builds new QZone and QQ handlers bound to the
     * given Activity. Setting them on the config lets activityResult find them by request code.
     */
    public void setQZoneSDK(Activity activity) {
        // 参数1为当前Activity, 参数2为开发者在QQ互联申请的APP ID,
        // 参数3为开发者在QQ互联申请的APP kEY.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
                this.tencentAppID,
                this.tencentAppKEY);   //appId  是咱们的APPid  appKey是咱们的APPkey
        qZoneSsoHandler.addToSocialSDK();
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, this.tencentAppID, this.tencentAppKEY);
        qqSsoHandler.addToSocialSDK();
        mController.getConfig().setSsoHandler(qZoneSsoHandler);
        mController.getConfig().setSsoHandler(qqSsoHandler);
    }

    private void initSDK() {
        if (!isInitOK) {
            isInitOK = true;
            //新浪微博SSO授权登录
            mController.getConfig().setSsoHandler(new SinaSsoHandler());
            mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
            //微信和朋友圈SDK第三方平台配置代码
            UMWXHandler wxHandler = new UMWXHandler(ctx, weixinAppID, weixinAppSecret);
            wxHandler.addToSocialSDK();
            // 支持微信朋友圈
            UMWXHandler wxCircleHandler = new UMWXHandler(ctx, weixinAppID, weixinAppSecret);
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
        }
    }

    /**
     * The generic content joins the fields with newlines: title "T", txt "hi" and url "u" give
     * "T\nhi\nu". Each platform then gets its own content object with the same text and image.
     */
    private void initContent(UMImage image) {
        // 设置分享内容
        mController.setShareContent(title + "\n" + txt + "\n" + url);
        // QQ
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(txt);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(image);
        qqShareContent.setTargetUrl(url);
        mController.setShareMedia(qqShareContent);

        // QQ空间
        QZoneShareContent qzone = new QZoneShareContent();
        //设置分享文字
        qzone.setShareContent(txt);
        //设置点击消息的跳转URL
        qzone.setTargetUrl(url);
        //设置分享内容的标题
        qzone.setTitle(title);
        //设置分享图片
        qzone.setShareImage(image);
        mController.setShareMedia(qzone);

        // 微信好友
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(txt);//设置分享文字
        weixinContent.setTitle(title);//设置分享标题
        // The link is attached only when url is non-empty, while the QQ and QZone content set it
        // unconditionally.
        if (url != null && !url.equals("")) {
            weixinContent.setTargetUrl(url);//设置点击消息的跳转URL
        }
        weixinContent.setShareImage(image);//设置分享图片
        mController.setShareMedia(weixinContent);
        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(txt);
        //设置朋友圈title
        circleMedia.setTitle(txt);
        if (url != null && !url.equals("")) {
            circleMedia.setTargetUrl(url);
        }
        mController.setShareMedia(circleMedia);
    }

    public void setWeixinContent() {
    }

    /**
     * 初始化分享操作
     */
    private void initUmShare(UMImage image) {

        initSDK();
        initContent(image);

        // The share panel offers these four platforms in this order.
        mController.getConfig().setPlatforms(SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        // The panel opens on WKApplication.curAct, not on the Activity given to showShareView.
        mController.openShare(WKApplication.curAct, false);
    }

    /**
     * 授权回调
     */
    public void activityResult(int requestCode, int resultCode, Intent data) {
        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // Request codes with no matching SSO handler are ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    /**
     * 授权登录
     */
    public void oAuthAction(final SHARE_MEDIA platform, final int id, final Handler handler, Context context) {
        mController.doOauthVerify(context, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                WKApplication.showToast("授权出错");
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // 获取uid
                String uid = value.getString("uid");
                // Authorization counts as successful only when the result bundle has a non-empty
                // uid; for example, id 5 sends a message with what 5 and obj Boolean.TRUE.
                if (!TextUtils.isEmpty(uid)) {
                    // uid不为空，通知授权成功
                    Message msg = handler.obtainMessage();
                    msg.what = id;
                    msg.obj = true;
                    msg.sendToTarget();
                } else {
                    WKApplication.showToast("授权失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                WKApplication.showToast("您已经取消授权操作");
            }
        });
    }

    /**
     * 获取用户信息以及操作
     */
    public void getPlatformInfo(final SHARE_MEDIA platform) {
        //获取相关授权信息or用戶信息
        mController.getPlatformInfo(ctx, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {

                // Only status 200 with a non-null map is handled; the key names are logged one per
                // line, so keys a and b log "a\r\nb\r\n".
                if (status == 200 && info != null) {
                    // 授权成功 可以获取相关信息或者操作部分
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    for (String key : keys) {
                        sb.append(key + "\r\n");
                    }
                    Log.d("UMengData", sb.toString());
                    // 判断三方平台
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        // Each platform's info is stored under its own key; platforms other than
                        // these four are only logged.
                        WKAccessTokenKeeper.writeAccessTokenUM("wiki_weixin_sdk_android", ctx, info);
                    } else if (platform == SHARE_MEDIA.TENCENT) {
                        WKAccessTokenKeeper.writeAccessTokenUM("wiki_qq_sdk_android", ctx, info);
                    } else if (platform == SHARE_MEDIA.QZONE) {
                        WKAccessTokenKeeper.writeAccessTokenUM("wiki_qzone_sdk_android", ctx, info);
                    } else if (platform == SHARE_MEDIA.SINA) {
                        WKAccessTokenKeeper.writeAccessTokenUM("wiki_sina_sdk_android", ctx, info);
                    }

                } else {
                    // 发生错误：错误码
                    Log.d("UMengData", "发生错误：" + status);
                }
            }
        });
    }

    /**
     * 取消授权操作
     */
    public void logoutOAuth(final SHARE_MEDIA platform, final int id, final Handler handlerLogout, Context context) {

        // deleteOauth is started from a new background thread. Its callback sends the logout
        // Handler message on status 200 and shows a toast otherwise.
        new Thread() {

            public void run() {

                mController.deleteOauth(context, platform,
                        new SocializeListeners.SocializeClientListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(int status, SocializeEntity entity) {
                                if (status == 200) {
                                    Message msg = handlerLogout.obtainMessage();
                                    msg.what = id;
                                    msg.obj = true;
                                    msg.sendToTarget();
                                } else {
                                    WKApplication.showToast("取消授权失败");
                                }
                            }
                        });
            }
        }.start();
    }

}
