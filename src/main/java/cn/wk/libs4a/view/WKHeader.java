/*
 * Title bar view that inflates its own layout, exposes its child views as public fields, and
 * switches between a text title and a search box. The constructor runs initView, which finds the
 * children and applies the static color settings, and then loadParams, which applies the XML
 * attributes. Because the static fields are read during construction, changing them only affects
 * headers built afterwards. Most setters return this so calls can be chained.
 */
package cn.wk.libs4a.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wk.libs4a.R;

public class WKHeader extends LinearLayout{

	public TextView leftTxt;
	public ImageButton leftImg;
	
	public ImageButton rightImg;
	public TextView rightTxt;
	public ImageView header_line;
	
	public TextView title;
	public ImageView searchBtn;
	public TextView head_search_txt;
	
	public AutoCompleteTextView search_edit;
	public ImageView clear_btn;
	public View search_view;
	public WKHeader setAutoCompleteAdapter(Context context,int id , String[] list){
		search_edit.setAdapter(new ArrayAdapter<String>(context, id, list));
		return this ;
	}
	/**
	 * Mutable static resource ids used by every header. Changes must be made before a header is
	 * constructed to take effect.
	 */
	public static int HEADER_BACK_ICO_ID = R.drawable.header_back_btn;
	public static int HEADER_BG_COLOR = R.color.gary ;
	public static int HEADER_TITLE_COLOR = R.color.tab_text ;
	public static int HEADER_RIGHT_TXT_COLOR = R.color.tab_text ;
	public WKHeader(Context context) {
		this(context,null);
	}
	
	public WKHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The inflated wk_header layout is the only child and fills this view, so every
		// findViewById in initView searches it.
		addView(View.inflate(context, R.layout.wk_header, null), 
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		initView() ;
		loadParams(attrs) ;
	}
	private void initView(){
		leftTxt = (TextView)findViewById(R.id.head_left_txt);
		leftImg = (ImageButton)findViewById(R.id.head_left_img);
		rightTxt = (TextView)findViewById(R.id.head_right_txt);
		rightImg = (ImageButton)findViewById(R.id.head_right_img);
		title = (TextView)findViewById(R.id.head_center_title);
		searchBtn = (ImageView)findViewById(R.id.head_search);
		head_search_txt = (TextView)findViewById(R.id.head_search_txt);
		search_edit = (AutoCompleteTextView)findViewById(R.id.search_edit_2);
		search_view = findViewById(R.id.search_view);
		clear_btn = (ImageView)findViewById(R.id.clear_btn);
		
		View bg = findViewById(R.id.root_view) ;
		// The static colors are resource ids and are resolved here, not stored ARGB values. Only
		// the inner root_view gets the background.
		bg.setBackgroundColor(this.getResources().getColor(this.HEADER_BG_COLOR));
		this.title.setTextColor(this.getResources().getColor(this.HEADER_TITLE_COLOR));
		rightTxt.setTextColor(this.getResources().getColor(this.HEADER_RIGHT_TXT_COLOR));
	}
	private void loadParams(AttributeSet attrs){
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.WKHeader) ;
		// Always runs, even when the attribute is absent; a missing title gives null, which puts
		// the header into search mode.
		String title = ta.getString(R.styleable.WKHeader_title);
		setTitle(title);
		String left = ta.getString(R.styleable.WKHeader_leftTxt);
		if(left!=null){
			this.leftTxt.setText(left) ;
		}
		String right = ta.getString(R.styleable.WKHeader_rightTxt) ;
		if(right!=null){
			this.rightTxt.setText(right);
		}
		Drawable titleImg = ta.getDrawable(R.styleable.WKHeader_titleimg);
		if(titleImg!=null)this.searchBtn.setImageDrawable(titleImg);
	
		// Defaults to false when the attribute is not set.
		Boolean leftAsBack = ta.getBoolean(R.styleable.WKHeader_leftAsBack, false);
		if(leftAsBack)setLeftAsBack() ;
		ta.recycle() ;
	}
	
	/**
	 * Replaces any listener on leftImg. The press goes to the Activity's back handling only if the
	 * context is an Activity; otherwise the click does nothing.
	 */
	public WKHeader setLeftAsBack(){
		leftImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context ctx = getContext() ;
				if(ctx instanceof Activity){
					((Activity)ctx).onBackPressed() ;
				}
			}
		});
		this.leftTxt.setText("") ;
		this.leftImg.setImageResource(HEADER_BACK_ICO_ID);
		return this ;
	}
	public void setRightTxt(String righttxt){
		rightTxt.setText(righttxt);
	}
	public WKHeader setTitle(String t){
		//初始时传入的标题是null或“”，则表示为搜索状态
		//当t为“search_edit”时，表示设置为搜索框模式
		//当t设为其它值时，表示设置为标题文本模式
		if(t==null||t.equals("")){
			title.setVisibility(View.GONE) ;
			search_view.setVisibility(View.VISIBLE) ;
		}else{
			if(t.equals("search_edit")){
				title.setVisibility(View.GONE) ;
				search_view.setVisibility(View.VISIBLE) ;
				head_search_txt.setVisibility(View.GONE) ;
				search_edit.setVisibility(View.VISIBLE);
			}else{
				title.setVisibility(View.VISIBLE);
				search_view.setVisibility(View.GONE) ;
				title.setText(t) ;
			}
		}
		return this ;
	}
	public WKHeader setTitleClick(OnClickListener l){
		title.setOnClickListener(l) ;
		return this ;
	}
	
	/**
	 * The clear button starts hidden. Clearing the field fires onTextChanged with empty text,
	 * which hides the button again.
	 */
	public void initSearchView(){
		title.setVisibility(View.GONE) ;
		search_view.setVisibility(View.VISIBLE) ;
		head_search_txt.setVisibility(View.GONE) ;
		search_edit.setVisibility(View.VISIBLE);
		
		clear_btn.setVisibility(View.GONE);
		clear_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search_edit.setText("");
			}
		});
		
		// Each call adds another watcher, so calling initSearchView twice registers duplicate
		// watchers on the field.
		search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String ss = s.toString();
				if(ss!=null&&!ss.equals("")){
					clear_btn.setVisibility(View.VISIBLE);
				}else{
					clear_btn.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Null arguments leave the existing listeners in place. The title listener is also put on
	 * head_search_txt, so tapping the search placeholder acts like tapping the title.
	 */
	public WKHeader setClickListener(
			OnClickListener l , OnClickListener t , OnClickListener r){
		if(t!=null){
			title.setOnClickListener(t) ;
			head_search_txt.setOnClickListener(t) ;
		}
		if(l!=null) this.leftImg.setOnClickListener(l);
		if(r!=null) this.rightImg.setOnClickListener(r);
		return this ;
	}
	
	public TextView getLeftTxt() {
		return leftTxt;
	}
	public TextView getRightTxt() {
		return rightTxt;
	}
	@SuppressLint("NewApi")
	public WKHeader setLeftImg(String txt, int id ,boolean isLeft ,float txtSize){
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
		// minimum size first.
		Drawable img_off= getResources().getDrawable(id);  
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
		// With text, the icon sits above the text inside the TextView and txtSize is applied in
		// setTextSize's default sp unit. Without text, the text is cleared and the icon goes to
		// the ImageButton instead.
		if(isLeft){
			if(txt!=null){
				leftTxt.setTextSize(txtSize) ;
				leftTxt.setText(txt);
				leftTxt.setCompoundDrawables(null, img_off, null, null);
			}else{
				leftTxt.setText("");
				leftImg.setImageDrawable(img_off) ;
			}
		}else{
			if(txt!=null){
				rightTxt.setTextSize(txtSize);
				rightTxt.setText(txt);
				rightTxt.setCompoundDrawables(null, img_off, null, null);
			}else{
				rightTxt.setText("");
				rightImg.setImageDrawable(img_off) ;
			}
		}
		return this;
	}
	/**
	 * color is a resource id. It colors this LinearLayout itself, while initView colored the inner
	 * root_view.
	 */
	public WKHeader setBackColor(int color){
		this.setBackgroundColor(this.getResources().getColor(color));
		return this ;
	}
}
