/*
 * Builds an ad carousel from a ViewPager and a CircleFlowIndicator found inside a given view,
 * backed by ADPaperAdapter. setData fills the adapter, sizes the indicator to the page count and
 * keeps the indicator following the selected page. setAutoScroll starts a repeating task that
 * moves one page forward after each interval and wraps back to the first page. The view must
 * contain the gallery and circleFlowIndicator ids, or the constructors fail on a null pager.
 */
package cn.wk.libs4a.view.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.wk.libs4a.R;

import java.util.ArrayList;

public class ADViewUtils {

    private ViewPager viewpager;
    private CircleFlowIndicator flowIndicator;
    private ADPaperAdapter mHomeGalleryAdapter;
    private Context ctx;
    private Handler mPagerHandler;
    private View v;
    /**
     * Milliseconds between automatic page steps, here three seconds.
     */
    private long time = 3000;

    public ADViewUtils(Context ctx, View v) {
        this.ctx = ctx;
        this.v = v;
        viewpager = (ViewPager) v.findViewById(R.id.gallery);
        flowIndicator = (CircleFlowIndicator) v.findViewById(R.id.circleFlowIndicator);

        mHomeGalleryAdapter = new ADPaperAdapter(ctx);
        viewpager.setAdapter(mHomeGalleryAdapter);
    }

    public ADViewUtils(Context ctx, View v, boolean clickable) {
        this.ctx = ctx;
        this.v = v;
        viewpager = (ViewPager) v.findViewById(R.id.gallery);
        flowIndicator = (CircleFlowIndicator) v.findViewById(R.id.circleFlowIndicator);

        mHomeGalleryAdapter = new ADPaperAdapter(ctx, clickable);
        viewpager.setAdapter(mHomeGalleryAdapter);
    }

    public void setAutoScroll() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the UI thread.
        mPagerHandler = new Handler();
        mPagerHandler.postDelayed(mAutoPlayTask, time);
    }

    public void setData(ArrayList<ADViewBean> list) {
        mHomeGalleryAdapter.setData(list);
        // The indicator is sized from the adapter after the new list is in place, so both show the
        // same page count.
        flowIndicator.setGallery(mHomeGalleryAdapter.getCount());
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new CommentPageChangeListener());
    }

    private Runnable mAutoPlayTask = new Runnable() {
        public void run() {
            // The chain ends once the hosting screen is closing.
            if (ctx instanceof Activity && ((Activity) ctx).isFinishing())
                return;
            // With three pages, the steps run 0, 1, 2, then back to 0. With no pages, the bound is
            // -1, so the pager is simply asked for item 0.
            if (viewpager.getCurrentItem() < (mHomeGalleryAdapter.getCount() - 1))
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
            else
                viewpager.setCurrentItem(0);
            // Reposting itself keeps the loop going until the finishing check above stops it.
            mPagerHandler.postDelayed(mAutoPlayTask, time);
        }
    };

    class CommentPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            flowIndicator.setPosition(position);
        }

    }

}
