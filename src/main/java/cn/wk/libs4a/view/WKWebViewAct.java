/*
 * Shows one web page in a WebView with JavaScript and zoom turned on, plus back, forward and
 * reload buttons wired to the WebView's own history. init reads the url from the intent extras and
 * finds the WebView, and setData then configures the WebView and loads the page. Because setData
 * reads both url and webView, it relies on init having run first. A WebViewClient shows a progress
 * dialog while each page loads and stops it when the page finishes. goAppStore opens a market
 * listing for a package name only when some installed activity can handle that request.
 */
package cn.wk.libs4a.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.WKBaseActivity;

import java.util.List;

/**
 * Web page screen: loads the extra url; when isFrom is not "weibo" the title reads 详情.
 */
public class WKWebViewAct extends WKBaseActivity implements View.OnClickListener {

    /**
     * Stays empty when the extras cannot be read, and setData loads nothing for an empty url.
     */
    String url = "";
    boolean isListUrlModel = false;
    String title_name = null;
    WebView webView;
    String cookieStr = "";

    @Override
    public void loadXml() {
        setContentView(R.layout.wk_act_web_weibo);
    }

    @Override
    public void init() {

        WKHeader header = (WKHeader) findViewById(R.id.header);

        try {
            Intent in = getIntent();
            // Missing extras or a missing isFrom key raise a NullPointerException that is caught
            // below, so url keeps its empty default.
            if (in.getExtras().getString("isFrom").equals("weibo")) {
                // Both branches read the same url key; only the header title differs between them.
                url = in.getExtras().getString("url");
            } else {
                url = in.getExtras().getString("url");
                header.setTitle("详情");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        webView = (WebView) findViewById(R.id.content);

    }

    @Override
    public void setData() {
        try {
            // A failure here is only logged, and the WebView setup below still runs.
            CookieSyncManager.createInstance(this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {

            webView.setFocusable(true);// 使webview可以得到焦点
            webView.requestFocus();
            // Passing true also drops cached files on disk, so each opening fetches the page
            // again.
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true); // 设置可以支持缩放
            webView.getSettings().setBuiltInZoomControls(true); // 设置出现缩放工具
            WebSettings settings = webView.getSettings();
            // Together with overview mode, the page lays out at its own width and is then zoomed
            // out to fit the screen.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // With an empty url, neither the load nor the client is set up, so no progress dialog
            // appears.
            if (!url.equals("")) {

                webView.loadUrl(url);
                WebViewClient wc = new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Runs for every page start, including links followed inside the page, and
                        // onPageFinished stops the dialog again.
                        WKProgressDlg.showDialog(ctx, "");
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        WKProgressDlg.stopDialog();
                        refreshButtons();
                    }

                    @Override
                    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                        super.doUpdateVisitedHistory(view, url, isReload);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The default result lets the WebView load the link itself, so navigation
                        // stays inside this screen.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                };

                webView.setWebViewClient(wc);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the package manager for activities that match the market intent before starting it.
     * When nothing matches, it shows a message instead of starting an activity that has no
     * handler.
     */
    private void goAppStore(String packageName) {
        Intent intentM = new Intent(Intent.ACTION_VIEW);
        intentM.setData(Uri.parse("market://details?id=" + packageName));
        intentM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intentM,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            ctx.startActivity(intentM);
        } else {
            WKApplication.showMsg("您的手机上安装应用市场，请手动下载！");

        }
    }

    private ImageView nextButton, backButton, refreshButton;

    /**
     * Binds the three navigation buttons to this activity, and onClick tells them apart by view
     * id.
     */
    void findView() {
        webView = (WebView) findViewById(R.id.content);
        backButton = (ImageView) findViewById(R.id.imageButton_back);
        nextButton = (ImageView) findViewById(R.id.imageButton_next);
        refreshButton = (ImageView) findViewById(R.id.imageButton_refresh);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    public void refreshButtons() {
    }

    @Override
    public void onClick(View v) {
        // A click on any other id matches no branch and does nothing.
        int id = v.getId();
        if (id == R.id.imageButton_back) {
            webView.goBack();
        } else if (id == R.id.imageButton_next) {
            webView.goForward();
        } else if (id == R.id.imageButton_refresh) {
            webView.reload();
        }

    }
}
