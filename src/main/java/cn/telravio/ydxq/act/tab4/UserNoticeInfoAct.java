/*
 * Shows one notice whose fields arrive as Intent extras. init copies the extras into a NoticeBean
 * and, when the notice is unread, creates SetReadAsyn to report it as read with the user and
 * notice ids; setData then fills the title, formatted time and content.
 */
package cn.telravio.ydxq.act.tab4;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.bean.NoticeBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserNoticeInfoAct extends BaseActivity {

    @ViewInject(id = R.id.noticeinfo_title)
    private TextView title;
    @ViewInject(id = R.id.noticeinfo_time)
    private TextView time;
    @ViewInject(id = R.id.noticeinfo_content)
    private TextView content;

    private NoticeBean bean = new NoticeBean();

    @Override
    public void loadXml() {
        setContentView(R.layout.act_user_notice_info);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // Missing extras fall back to 0 or null; a missing "status" reads as 0, so the notice is
        // treated as unread.
        bean.setId(intent.getLongExtra("id", 0));
        bean.setNoti_type(intent.getIntExtra("type", 0));
        bean.setTime(intent.getLongExtra("time", 0));
        bean.setContent(intent.getStringExtra("content"));
        bean.setIs_read(intent.getIntExtra("status", 0));
        bean.setTitle(intent.getStringExtra("title"));
        if (bean.is_read == 0) {
            new SetReadAsyn(ctx);
        }
    }

    @Override
    public void setData() {
        title.setText(bean.title);
        // The long time is turned into decimal digits and read as yyyyMMdd; a value under eight
        // digits, such as the default 0, gives null.
        time.setText(getNiceTime(bean.time + ""));
        content.setText(bean.content);
    }

    private String getNiceTime(String time) {
        String str = null;
        try {
            str = new StringBuilder(time.substring(0, 4)).append("年").append(time.substring(4, 6))
                    .append("月").append(time.substring(6, 8)).append("日").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    class SetReadAsyn extends WKAsyncTaskPro {

        public SetReadAsyn(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.noticeUpdate(app().getSession().user.id + "",bean.id+"");
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            Type cvbType = new TypeToken<BaseBean>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean bean = gson.fromJson(result, cvbType);
        }
    }
}
