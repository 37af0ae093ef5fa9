/*
 * Builds the user's timeline as a hand-made vertical column instead of a list. init creates
 * GetFilesTask; its doOnPostExecute parses the response into beanList, which is shared state that
 * every layout method reads, and then calls initDataLayout. That method appends one inflated view
 * per entry to linear: a top view for entry 0 and middle or bottom views for the rest, alternating
 * sides.
 */
package cn.telravio.ydxq.act.tab4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserFilesAct1 extends BaseActivity {

    @ViewInject(id = R.id.linear)
    private LinearLayout linear;
    UserTimeLineListBean beanList;

    @Override
    public void loadXml() {
        setContentView(R.layout.y_user_files_act);
    }

    @Override
    public void init() {
        new GetFilesTask(ctx);
    }

    @Override
    public void setData() {

    }

    private void initDataLayout() {
        // An empty or missing list adds nothing; a single entry gets only the top view.
        if (beanList.list == null || beanList.list.size() == 0) {
            return;
        } else if (beanList.list.size() == 1) {
            initTopLayout(true);
        } else if (beanList.list.size() > 1) {
            // With four entries this gives top for 0, middle for 1 and 2, and bottom for 3.
            for (int i = 0; i < beanList.list.size(); i++) {
                if (i == 0) {
                    initTopLayout(false);
                } else if (i == beanList.list.size() - 1) {
                    initBottomLayout(i, true);
                } else {
                    initBottomLayout(i, false);
                }
            }
        }
    }

    private void initTopLayout(boolean one) {

        View view = LayoutInflater.from(this).inflate(R.layout.y_files_top, null);
        // The top_bottom image appears only when more entries follow the first.
        if (!one) {
            ((ImageView) view.findViewById(R.id.top_bottom)).setVisibility(View.VISIBLE);
        }
        TextView timeView = (TextView) view.findViewById(R.id.time);
        TextView detailView = (TextView) view.findViewById(R.id.detail);
        ImageView img = (ImageView) view.findViewById(R.id.img);

        // Always reads entry 0, in both the single and multi entry cases.
        app().imageLoader.displayImage(beanList.list.get(0).img, img, app().options);
        timeView.setText(getNiceTime(beanList.list.get(0).date));
        detailView.setText(beanList.list.get(0).title);
        linear.addView(view);
    }

    private void initBottomLayout(int index, boolean bottom) {
        View view;
        // Only the last entry uses the bottom layout; every other later entry uses the middle one.
        if (bottom) {
            view = LayoutInflater.from(this).inflate(R.layout.y_files_bottom, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.y_files_middle, null);
        }

        RelativeLayout leftRelative = (RelativeLayout) view.findViewById(R.id.left);
        RelativeLayout rightRelative = (RelativeLayout) view.findViewById(R.id.right);
        TextView timeView;
        TextView detailView;
        ImageView img;
        // Odd indexes fill the left side and even ones the right, so entries 1, 2, 3 go left,
        // right, left; each side has its own view ids.
        if (index % 2 == 1) {
            leftRelative.setVisibility(View.VISIBLE);
            rightRelative.setVisibility(View.INVISIBLE);
            timeView = (TextView) view.findViewById(R.id.time);
            detailView = (TextView) view.findViewById(R.id.detail);
            img = (ImageView) view.findViewById(R.id.img);
        } else {
            leftRelative.setVisibility(View.INVISIBLE);
            rightRelative.setVisibility(View.VISIBLE);
            timeView = (TextView) view.findViewById(R.id.right_time);
            detailView = (TextView) view.findViewById(R.id.right_detail);
            img = (ImageView) view.findViewById(R.id.right_img);
        }

        app().imageLoader.displayImage(beanList.list.get(index).img, img, app().options);
        timeView.setText(getNiceTime(beanList.list.get(index).date));
        detailView.setText(beanList.list.get(index).title);
        linear.addView(view);
    }

    /**
     * Reads the first eight characters as year, month and day digits: "12345678" becomes
     * 1234年56月78日. Shorter input makes substring throw, which is caught and logged, so null is
     * returned.
     */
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

    class GetFilesTask extends WKAsyncTaskPro {

        public GetFilesTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... params) {
            return app().net.timeline(app().getSession().user.id, params);
        }

        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            // The TypeToken keeps the generic type so data is built as UserTimeLineListBean.
            Type cvbType = new TypeToken<BaseBean<UserTimeLineListBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseBean<UserTimeLineListBean> base = gson.fromJson(result, cvbType);
            // beanList must be assigned before initDataLayout, which reads it throughout.
            beanList = base.data;
            initDataLayout();
        }
    }
}
