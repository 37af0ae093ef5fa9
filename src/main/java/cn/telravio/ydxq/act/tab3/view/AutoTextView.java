/*
 * Shows favorite and like state as the view's own text: setFav and setLike store a "Y"/"N" flag
 * and relabel the view, while getUnFav and getUnLike return the opposite flag.
 * setDefaultLikeStatus must run before setLike, since it decides how the count is shifted.
 */
package cn.telravio.ydxq.act.tab3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 收藏View
 */
public class AutoTextView extends TextView {

	private String fav;
	private String like;
	private boolean likeStatus = false;

	// 初始化与构造函数
	public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoTextView(Context context) {
		super(context);
	}

	public String getFav() {
		return fav;
	}

	public String getUnFav() {
		return fav.equals("Y") ? "N" : "Y";
	}

	public void setFav(String fav) {
		this.fav = fav;
		if (fav.equals("Y")) {
			setText("已收藏");
		} else {
			setText("收藏");
		}
	}

	public String getLike() {
		return like;
	}


	public void setLike(String like,int num) {
        this.like = like;
        // likeStatus true means num already includes this like: with num 5, "Y" shows 已赞5 and "N"
        // shows 赞4; when false, "Y" shows 已赞6 and "N" shows 赞5.
        if(likeStatus){
            if (like.equals("Y")) {
                setText("已赞" + (num));
            } else {
                setText("赞" + (num - 1));
            }
        }else{
            if (like.equals("Y")) {
                setText("已赞" + (num + 1));
            } else {
                setText("赞" + (num));
            }
        }

	}

	public String getUnLike() {
		return like.equals("Y") ? "N" : "Y";
	}

    //点赞默认状态
    public void setDefaultLikeStatus(boolean status){
        this.likeStatus = status;
    }
}
