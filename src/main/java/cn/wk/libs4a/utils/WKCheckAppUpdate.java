/*
 * Checks whether a newer app version exists through one shared instance. The caller passes a
 * GetDataForUpdate whose getData() runs on a background thread. CheckAppUpdateTask hands its raw
 * result to the CheckAppUpdateBack registered with setCheckUpdateback. check() clears clickCheck
 * while clickCheck() sets it, so only a manual check shows the already-latest dialog and the
 * bad-URL toast. dealWithString, called from GetAdListTask, reads version, url and info from a
 * data object into a VersionBean. dealWithBean compares that version with the installed version
 * code and may offer a download dialog. The activity, fetcher and flag are overwritten by each
 * call.
 */
package cn.wk.libs4a.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.WKBaseActivity;
import cn.wk.libs4a.bean.VersionBean;
import cn.wk.libs4a.net.WKAsyncTask;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import org.json.JSONException;
import org.json.JSONObject;

public class WKCheckAppUpdate {
    /**
     * Fields persist between checks, so dialogs use whichever activity was passed last.
     */
    private static WKCheckAppUpdate cp;
    private WKBaseActivity activity;
    private CheckAppUpdateBack checkBack;
    private GetDataForUpdate getData;

    /**
     * Created lazily on first call, without synchronization.
     */
    public static WKCheckAppUpdate getInstance() {
        if (cp == null)
            cp = new WKCheckAppUpdate();
        return cp;
    }

    public interface CheckAppUpdateBack {
        void checkBack(String result);
    }

    /**
     * Clears clickCheck so that a current version produces no dialog, then starts the fetch with
     * the given activity as context.
     */
    public void check(WKBaseActivity act, GetDataForUpdate get) {
        clickCheck = false;
        this.activity = act;
        getData = get;
        new CheckAppUpdateTask(activity).execute();
    }

    public boolean clickCheck = false;

    public void clickCheck(WKBaseActivity act, GetDataForUpdate get) {
        clickCheck = true;
        this.activity = act;
        getData = get;
        new CheckAppUpdateTask(activity).execute();
    }

    public void setCheckUpdateback(CheckAppUpdateBack back) {
        checkBack = back;
    }

    public interface GetDataForUpdate {
        String getData();
    }

    /**
     * Passes the fetched string unparsed to checkBack, so setCheckUpdateback must be called before
     * the task finishes or the post step throws NullPointerException.
     */
    class CheckAppUpdateTask extends WKAsyncTask<String, String, String> {

        public CheckAppUpdateTask(Context ctx) {
            super(ctx);
        }

        @Override
        protected void doOnPostExecute(String result) {
            checkBack.checkBack(result);
        }

        @Override
        protected String doInBackground(String... params) {
            return getData.getData();
        }
    }

    /**
     * 获取更新数据
     */
    class GetAdListTask extends WKAsyncTaskPro {

        public GetAdListTask(Context ctx) {
            super(ctx);
        }

        /**
         * The isLocal flag is ignored; every result goes through the same JSON handling.
         */
        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            dealWithString(result);
        }

        @Override
        protected String doInBackground(boolean... isLocal) {
            return getData.getData();
        }
    }

    /**
     * Expects a top-level object holding a data object. A parse failure is logged and leaves o
     * null, so nothing more happens. optString turns a missing field into an empty string.
     */
    private void dealWithString(String result) {
        VersionBean bean = new VersionBean();
        JSONObject o = null;
        try {
            o = new JSONObject(result).getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (o == null)
            return;
        bean.version = o.optString("version");
        bean.url = o.optString("url");
        bean.info = o.optString("info");
        dealWithBean(bean);
    }

    /**
     * 从bean里面判断当前版本是否需要更新
     *
     * @param bean
     */
    private void dealWithBean(VersionBean bean) {
        try {
            // Dots are stripped and the rest read as an integer, e.g. "1.2.3" becomes 123, which
            // is compared with the installed version code. An empty or non-numeric version throws
            // and ends in the catch, which shows the server-error toast.
            int ver = Integer.valueOf(bean.version.replace(".", ""));
            int CurVer = WKUtils.getVersionCode(activity);
            if (CurVer >= ver) {// ,当前版本已经是最新版本
                if (clickCheck) {
                    AlertDialog.Builder b = new AlertDialog.Builder(activity);
                    b.setTitle("更新提示");
                    b.setMessage("已经是最新版本了! ");
                    b.show();
                }
            } else {
                ver = ver - CurVer;
                if (ver > 0) {// 有新版本
                    // Only a URL ending in .apk gets the download dialog; any other URL is
                    // reported only on a manual check.
                    if (bean.url.endsWith(".apk")) {
                        showDownloadDialog(bean.url, bean.info);
                    } else {
                        if (clickCheck)
                            WKApplication.showToast("下载地址不正确:" + bean.url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKApplication.showToast("服务器异常");
        }
    }

    /**
     * 提示下载
     *
     * @param downloadUrl
     */
    public void showDownloadDialog(final String downloadUrl, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        // The info text is rendered as HTML, so tags in it format the message.
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW leaves the download to whichever app handles the URL.
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * With force set, back key and outside touches cannot dismiss the dialog and no cancel button
     * is added. Confirming then casts mContext to Activity, so a forced call needs an Activity
     * context.
     */
    public void showDownloadDialog(final Context mContext,
                                   final String downloadUrl, String msg, final boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        if (force)
            builder.setCancelable(false);
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                dialog.dismiss();
                // A forced update closes the screen that showed the dialog.
                if (force)
                    ((Activity) mContext).finish();
            }
        });
        if (!force) {
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }
}
