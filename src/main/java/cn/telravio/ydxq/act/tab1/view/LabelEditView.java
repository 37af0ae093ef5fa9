/*
 * Compound form row that inflates the label_edit_view_lay layout into itself, keeps its label
 * TextView and EditText, and configures them from the LabelText styleable attributes given in XML.
 * The two-argument constructor works in a fixed order: inflate, look up the child views, then read
 * attributes, because reading attributes writes into the views it has just looked up. Callers then
 * read and write the field's text as a plain string.
 */
package cn.telravio.ydxq.act.tab1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.R;

public class LabelEditView extends LinearLayout{

    private TextView tv_label;
    private EditText editText;

    public LabelEditView(Context context) {
        this(context, null);
    }
    public LabelEditView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Used by XML inflation; the one-argument constructor also reaches this path, passing null
     * attrs.
     */
    public LabelEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(LayoutInflater.from(context).inflate(R.layout.label_edit_view_lay, null));
        initView();
        loadParams(attrs);
    }

    private void loadParams(AttributeSet attrs) {
        TypedArray ta=getContext().obtainStyledAttributes(attrs, R.styleable.LabelText);
        // index 0: label text, index 1: numeric keyboard flag
        String labelTxt=ta.getString(R.styleable.LabelText_labeltxt);
        if(!TextUtils.isEmpty(labelTxt)){
            tv_label.setText(labelTxt);
        }
        // A missing flag defaults to false, which leaves the input type from the layout unchanged.
        boolean number=ta.getBoolean(R.styleable.LabelText_inputtype, false);
        if(number){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        ta.recycle();
    }

    private void initView() {
        tv_label=(TextView) findViewById(R.id.textView1);
        editText=(EditText) findViewById(R.id.editText1);
    }

    public void setEditText(String content){
        editText.setText(content);
    }

    public String getEditText(){
        return editText.getText().toString();
    }



}
