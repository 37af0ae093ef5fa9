/*
 * Shows a full-screen image gallery whose intent supplies an array of image URLs and the index to
 * open at. Each page inflates a layout with a zoomable photo view and a progress bar, and loads
 * its image by URL with spaces encoded. A page counter follows the selected page, and toasts mark
 * the first and last page after the first selection. A download button copies the current image in
 * the background to external storage and reports the saved path or a failure. The adapter and
 * listener are attached in onResume, so every resume rebuilds the pages and starts again at
 * clickPosition.
 */
package cn.wk.libs4a.view.gallery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.wk.libs4a.R;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.WKBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WKGalleryActivity extends WKBaseActivity {

    private TextView viewpager_left_num;
    private TextView viewpager_right_num;
    /**
     * Defaults to 0 when the intent carries no index.
     */
    private int clickPosition;
    private ImageView comment_gridview_download_bg;
    private ProgressDialog pd;
    /**
     * Null when the images extra is missing, and getCount then reports zero pages.
     */
    private String[] originList;
    /**
     * False until the first page selection, so the first-page and last-page toasts skip that first
     * selection.
     */
    private boolean isSelected = false;
    /**
     * Written on the background thread and shown by onPostExecute once the download ends.
     */
    private String msg = "";
    private String imagePath;
    private ViewPager viewPager;
    private ViewGroup produceRoot;
    SamplePagerAdapter adapter;

    @Override
    public void loadXml() {
        // The root is inflated without a parent and then set as the whole content view.
        produceRoot = (ViewGroup) View.inflate(ctx, R.layout.wk_gallery, null);
        setContentView(produceRoot);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        this.clickPosition = intent.getIntExtra("clickPosition", 0);
        this.originList = intent.getStringArrayExtra("images"); // 得到原始数据
        findView();
        setListener();

    }

    private void findView() {
        this.viewpager_left_num = (TextView) findViewById(R.id.viewpager_left_num);
        this.viewpager_right_num = (TextView) findViewById(R.id.viewpager_right_num);
        
        viewPager = (WKViewPager) findViewById(R.id.producer_viewPager_view);
        this.comment_gridview_download_bg = (ImageView) findViewById(R.id.comment_gridview_download_bg);
        // Built here, but only attached to the pager in onResume.
        adapter = new SamplePagerAdapter();

    }

    private void setListener() {

        comment_gridview_download_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task runs for each click. onPreExecute and onPostExecute run on the UI
                // thread, and only the copy runs in the background.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // onPageSelected is not called for the page the gallery opens at.
                        imagePath = originList[viewPager.getCurrentItem()];

                        // A fresh dialog is made for each download and dismissed in onPostExecute.
                        pd = new ProgressDialog(ctx);
                        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pd.setMessage("正在下载中...");
                        pd.show();
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        // Downloads the shown image into the "affairs" folder of the external storage.
                        try {
                            // Naming the file by the current time in milliseconds gives each
                            // download its own file, so earlier downloads are kept.
                            File file = new File(Environment.getExternalStorageDirectory(), "affairs/" + System.currentTimeMillis() + ".jpg");
                            // Creates the folder when it is missing, so the output stream below
                            // can open the file.
                            file.getParentFile().mkdirs();
                            // URL does not encode spaces, so they are turned into %20 here; other
                            // characters are passed as they are.
                            InputStream in = new URL(imagePath.replace(" ", "%20")).openStream();
                            FileOutputStream out = new FileOutputStream(file);
                            byte[] buf = new byte[4096];
                            // read returns up to 4096 bytes at a time and -1 at the end. A
                            // 10000-byte image read in full blocks is written as 4096, 4096 and
                            // 1808 bytes.
                            for (int n; (n = in.read(buf)) > 0;) {
                                out.write(buf, 0, n);
                            }
                            in.close();
                            out.close();
                            msg = "已保存到" + file.getPath();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On an I/O error, the failure text replaces the message, so the user
                            // still sees a result.
                            msg = "下载失败";
                        }
                        return msg;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // Errors while dismissing or showing the message are only logged, so the
                        // task ends without throwing.
                        try {
                            pd.dismiss();
                            WKApplication.showMsg(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();

            }

        });

    }

    /**
     * 状态切换时的监听器
     */
    class CommentPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The counter is 1-based, so position 0 shows "1".
            viewpager_left_num.setText(String.valueOf(position + 1));
            imagePath = originList[position];
            System.out.println("imagePath----------------" + imagePath);
            // With five images, reaching position 4 after any earlier selection shows the
            // last-page toast. With a single image, position 0 is both first and last, so both
            // checks apply.
            if (position == 0 && isSelected) {
                WKApplication.showToast("已经到第一页!");
            }
            if (position == originList.length - 1 && isSelected) {
                WKApplication.showToast("已经到最后一页!");
            }
            // Set after the checks, so the selection that clears the flag never shows a toast
            // itself.
            isSelected = true;
        }
    }

    @Override
    public void setData() {

    }

    class SamplePagerAdapter extends PagerAdapter {
        /**
         * Remembers the container from the latest instantiateItem, and cleanBitmap walks its
         * children.
         */
        ViewGroup viewGroup;

        @Override
        public int getCount() {
            return originList == null ? 0 : originList.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the pager below.
            View contentView = View.inflate(ctx, R.layout.listitem_gallery, null);

            WKPhotoViewForGallery photoView = (WKPhotoViewForGallery) contentView.findViewById(R.id.pager);
            ProgressBar pb = (ProgressBar) contentView.findViewById(R.id.progress);
            photoView.setProgressBar(pb);
            photoView.setBigUrl(originList[position].replace(" ", "%20"));
            photoView.reload();

            ((ViewPager) container).addView(contentView);
            this.viewGroup = container;
            return contentView;

        }

        /**
         * Resets the image on each child that holds a photo view, using the default image or
         * nothing. Any exception is logged and ends the walk.
         */
        public void cleanBitmap() {
            try {
                if (viewGroup != null) {
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        if (viewGroup.getChildAt(i).findViewById(R.id.pager) != null) // 清理View中的bitmap
                        {
                            ((WKPhotoViewForGallery) viewGroup.getChildAt(i).findViewById(R.id.pager))
                                    .recycle(true);

                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Pages the pager drops leave the container; cleanBitmap walks the pages still in it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by the inflated layout that instantiateItem returned.
            return view == object;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Setting the adapter again drops the pages built before this resume.
            viewPager.setAdapter(adapter);
            // 配置监听器
            viewPager.setOnPageChangeListener(new CommentPageChangeListener());
            // 从所选的图片开始显示
            viewPager.setCurrentItem(clickPosition);
            // 设置当前页码和图片总数
            this.viewpager_left_num.setText(String.valueOf(clickPosition + 1));
            // A missing images array throws here, and the exception is caught and logged.
            this.viewpager_right_num.setText(String.valueOf(originList.length));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
