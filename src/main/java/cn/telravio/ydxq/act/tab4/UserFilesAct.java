/*
 * Shows the session user's timeline in a pull-to-refresh list. initList hands this activity to
 * WKListViewUtils as its WKListViewInterface, so the helper calls back getData for the request,
 * getDataBack to parse it, and createViewHolder with getItemViewId to build rows. setData starts
 * loading through updateData, so initList must already have created listUtils.
 */
package cn.telravio.ydxq.act.tab4;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

//心理档案
public class UserFilesAct extends BaseActivity implements WKListViewInterface,AdapterView.OnItemClickListener {

    @Override
    public void loadXml() {
        setContentView(R.layout.common_layout);
    }

    @Override
    public void init() {
        getHeader().setTitle("心理档案");
        getHeader().setLeftAsBack();
        initList();
    }

    @Override
    public void setData() {
        listUtils.updateData();
    }

    private WKListViewUtils<UserTimeLineBean, UserTimeLineListBean> listUtils;
    private void initList() {
        PullToRefreshListView pList = (PullToRefreshListView) findViewById(R.id.wk_pull_refresh_list);
        // The empty braces make an anonymous subclass, which keeps the generic arguments in its
        // class signature.
        listUtils = new WKListViewUtils<UserTimeLineBean, UserTimeLineListBean>() {};
        listUtils.init(ctx, this, pList);
        // Follows init, which received the list view this listener is set on.
        listUtils.pullRefreshListView.setOnItemClickListener(this);
    }

    @Override
    public String getData(boolean... isLocal) {
        // Requests the whole timeline by user id only, with no page arguments; isLocal is passed
        // on unchanged.
        return app().net.timeline(app().getSession().user.id, isLocal);
    }

    @Override
    public void getDataBack(String result, boolean isLocal) {
        // The TypeToken keeps the full generic type, so Gson builds data as UserTimeLineListBean.
        // Without it, data would be a plain map and reading its list below would fail.
        Type cvbType =  new TypeToken<BaseBean<UserTimeLineListBean>>() {}.getType();
        Gson gson = new Gson();
        listUtils.bean = gson.fromJson(result, cvbType);
        // Appends rather than replaces, then notifies the adapter so the new rows are drawn.
        listUtils.list.addAll(listUtils.bean.data.list);
        listUtils.adapter.notifyDataSetChanged();
    }

    @Override
    public WKViewHolder createViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewId() {
        return R.layout.y_timeline_item;
    }

    class MyViewHolder extends WKViewHolder<UserTimeLineBean> {
       TextView title;//标题
       TextView date;//时间
       ImageView avatar;

        public MyViewHolder(View view) {
            title = (TextView)view.findViewById(R.id.title);
            date = (TextView)view.findViewById(R.id.date);
            avatar = (ImageView)view.findViewById(R.id.avatar);
        }

        @Override
        public void setData(UserTimeLineBean t) {
            app().imageLoader.displayImage(t.img, avatar);
            // Concatenating with an empty string shows a null title or date as the text "null"
            // instead of throwing.
            title.setText(""+t.title);
            date.setText(""+t.date);
        }
    }

    /**
     * Rows have no click action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }
}
