/*
 * Lists the session user's favorited news in a paged pull-to-refresh list through WKListViewUtils,
 * which calls back getData, getDataBack, createViewHolder and getItemViewId. Each row shows an
 * image or text summary, a view count and a media type badge. Tapping a row raises that entry's
 * view count in place, redraws the list and opens SunNewsInfoAct with the entry under the
 * "newsBean" extra.
 */
package cn.telravio.ydxq.act.tab4;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.BaseBean;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab3.NewsBean;
import cn.telravio.ydxq.act.tab3.NewsListBean;
import cn.telravio.ydxq.act.tab3.SunNewsInfoAct;
import cn.wk.libs4a.utils.L;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

//我的收藏
public class UserKeepListAct extends BaseActivity implements WKListViewInterface, AdapterView.OnItemClickListener {

    @Override
	public void loadXml() {
        setContentView(R.layout.common_layout);
    }

    @Override
    public void init() {
        getHeader().setTitle("我的收藏");
        getHeader().setLeftAsBack();
        initList();
    }

    @Override
    public void setData() {
        listUtils.updateData();
    }

    private WKListViewUtils<NewsBean, NewsListBean> listUtils;
    private void initList() {
        PullToRefreshListView pList = (PullToRefreshListView) findViewById(R.id.wk_pull_refresh_list);
        listUtils = new WKListViewUtils<NewsBean, NewsListBean>() {};
        listUtils.init(ctx, this, pList);
        listUtils.pullRefreshListView.setOnItemClickListener(this);
    }

    @Override
	public String getData(boolean... isLocal) {
        // Paging state lives in listUtils, so page and pageCount are read from the helper on every
        // request; the user id is sent as a string.
        return app().net.mylikes(app().getSession().user.id+"",listUtils.page,listUtils.pageCount, isLocal);
    }

    @Override
    public void getDataBack(String result, boolean isLocal) {
        Type cvbType =  new TypeToken<BaseBean<NewsListBean>>() {}.getType();
        Gson gson = new Gson();
        listUtils.bean = gson.fromJson(result, cvbType);
		// The entries come from the news field; they are appended to the existing list before the
		// adapter is notified.
		listUtils.list.addAll(listUtils.bean.data.news);
        listUtils.adapter.notifyDataSetChanged();
    }

    @Override
    public WKViewHolder createViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewId() {
        return R.layout.act_news_list_item;
    }

    class MyViewHolder extends WKViewHolder<NewsBean> {
        ImageView keep_item_img;
        TextView keep_item_content;
        TextView keep_item_count;
        ImageView keep_item_type;
        RelativeLayout relativeLayout;

        /**
         * Expects the clicked view's tag to hold a NewsBean, which it opens through gotoNews.
         */
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsBean b = (NewsBean) v.getTag();
                gotoNews(b);
            }
        };

        public MyViewHolder(View view) {
            keep_item_img = (ImageView) view.findViewById(R.id.keep_item_img);
            keep_item_content = (TextView) view.findViewById(R.id.keep_item_content);
            keep_item_count = (TextView) view.findViewById(R.id.keep_item_count);
            keep_item_type =(ImageView) view.findViewById(R.id.keep_item_type);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relative);
        }
        @Override
        public void setData(NewsBean t) {
            // The title is set first and only replaced when the row has no image but has a
            // summary.
            keep_item_content.setText(t.title);
            keep_item_count.setText(t.views+"");
            // With an image the text is held to one line beside it; without one, the summary is
            // preferred over the title, given two lines, and the image is removed from layout.
            if(t.img != null && !t.img.equals("")){
                keep_item_content.setLines(1);
                keep_item_img.setVisibility(View.VISIBLE);
                app().imageLoader.displayImage(t.img, keep_item_img, app().options);
            }else{
                if(t.summary != null && !t.summary.equals("")){
                    keep_item_content.setText(t.summary);
                }else{
                    keep_item_content.setText(t.title);
                }
                keep_item_content.setLines(2);
                keep_item_img.setVisibility(View.GONE);
            }

            // Type "1" hides the badge, "2" and "3" show the video or music drawable; any other
            // value leaves the badge as it was.
            if(t.type.equals("1")){
                relativeLayout.setVisibility(View.GONE);
            }else if(t.type.equals("2")){
                relativeLayout.setVisibility(View.VISIBLE);
                keep_item_type.setBackgroundResource(R.drawable.y_newslist_video);
            }else if(t.type.equals("3")){
                relativeLayout.setVisibility(View.VISIBLE);
                keep_item_type.setBackgroundResource(R.drawable.y_newslist_music);
            }
        }
    }

    /**
     * Starts the detail screen from ctx with the given bean, under the same extra key that
     * onItemClick uses.
     */
    public void gotoNews(NewsBean b){
        Intent mIntent = new Intent(ctx, SunNewsInfoAct.class);//阳光列表
        mIntent.putExtra("newsBean", b);
        ctx.startActivity(mIntent);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // position is offset by one from the list index, so position 1 maps to item 0.
        NewsBean bean = listUtils.list.get(position - 1);
        // The count is raised locally so the row shows the new value at once, and the same updated
        // bean is later sent to the detail screen.
        bean.views++;
        // Removing and re-adding at the same index keeps the list order unchanged.
        listUtils.list.remove(position-1);
        listUtils.list.add(position-1, bean);
        listUtils.adapter.notifyDataSetChanged();
        Intent mIntent = new Intent(ctx, SunNewsInfoAct.class);//阳光列表
        L.wj("list likes : "+listUtils.list.get(position - 1).likes);
        mIntent.putExtra("newsBean", listUtils.list.get(position - 1));
        startActivity(mIntent);
    }

}
