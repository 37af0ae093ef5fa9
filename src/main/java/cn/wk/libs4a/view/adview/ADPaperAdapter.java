/*
 * Turns a list of ADViewBean items into full-size, center-cropped image pages for an ad carousel.
 * Each page loads its image and stores its link as the view tag. When clicks are enabled, a click
 * opens WKWebAct with that link. A page leaving the pager has its image recycled before it is
 * removed from the container.
 */
package cn.wk.libs4a.view.adview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.view.WKWebAct;

import java.util.ArrayList;

public class ADPaperAdapter extends PagerAdapter {

    /**
     * Null until setData is called, and getCount treats null as zero pages.
     */
    private ArrayList<ADViewBean> mdata;
    /**
     * Holds only the index of the most recently built page and is overwritten on each
     * instantiateItem.
     */
    private int position;
    Context mContext;
    /**
     * The one-argument constructor leaves clicks enabled.
     */
    private boolean clickable = true;

    public ADPaperAdapter(Context context) {
        mContext = context;
    }

    public ADPaperAdapter(Context context, boolean clickable) {
        mContext = context;
        this.clickable = clickable;
    }

    /**
     * Casts the application context, so the app must run under WKApplication or a
     * ClassCastException follows.
     */
    public WKApplication app() {
        return (WKApplication) mContext.getApplicationContext();
    }

    public void setData(ArrayList<ADViewBean> data) {
        mdata = data;
        System.out.println("mdata   -  " + mdata);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mdata == null ? 0 : mdata.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int index) {
        GalleryImageView view = new GalleryImageView(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        position = index;
        // Target is preferred and url is the fallback: a bean with target null and url "x" gives
        // the link "x".
        String url = mdata.get(index).target;
        if(url==null)
            url=mdata.get(index).url;
        
        String item = mdata.get(index).img;
        
        // A bean without an image gets no image load and stays blank, but still carries its link.
        if (item != null) {
            view.setUrl(item);
            view.reload();

            view.setTag(position);
        }
        // The click handler reads this tag back as a String, so the link must be the last value
        // set as the tag.
        view.setTag(url);
        if(clickable)
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null link is passed on as a null url extra.
                String url = (String) v.getTag();
                Intent i = new Intent(mContext, WKWebAct.class);
                i.putExtra("url", url);
                i.putExtra("title", "广告页");
                mContext.startActivity(i);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            if (object != null) {
                ((GalleryImageView) object).recycle(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is built again after setData, so a new list shows its own images and links.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is its own key, since instantiateItem returns the view itself.
        return view == object;
    }

    /**
     * Splits a link on "/" and keeps the last and second-to-last pieces. For example, "a/b/c"
     * gives lastKey "c" and lastSecond "b", and "abc" gives only lastKey "abc". A lone "/" splits
     * into zero pieces, so both stay null.
     */
    class BtnClick implements View.OnClickListener {
        String[] keywords;

        String link, lastKey, lastSecond;
        int length;

        public BtnClick(String link) {
            this.link = link;

            keywords = link.split("/");
            length = keywords.length;
            if (length != 0) {
                lastKey = keywords[length - 1];
                if (length > 1) {
                    lastSecond = keywords[length - 2];
                }
            }

        }

        @Override
        public void onClick(View v) {
        }

    }

}
