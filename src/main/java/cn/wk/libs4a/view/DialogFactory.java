/*
 * Builds a two-button dialog from the dialog_diy_lay layout. It fills in the title, message and
 * button texts, and sends each button press to a callback after the dialog has been dismissed.
 */
package cn.wk.libs4a.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.wk.libs4a.R;

/**
 * 生成自己设计的Dialog 及 方法工厂类
 */
public class DialogFactory{
	
	/**
	 * check0 is called for the tv_ok button and check1 for the tv_cancel button, each after the
	 * dialog has closed.
	 */
	public interface OnCheckClickListener{
		void check0();
		void check1();
	}
	
	/**
	 * 创建一个Dialog
	 * @param context
	 * @param title
	 * @param message
	 * @param okText
	 * @param cancelText
	 * @param listener
	 */
	public static void create(Context context,String title,String message,String okText,String cancelText,final OnCheckClickListener listener){
		LayoutInflater mLayoutInflater = LayoutInflater.from(context); 
		final Dialog mDialog = new AlertDialog.Builder(context).create() ;
		// AlertDialog installs its own content when it is first shown, so setContentView at the
		// end must come after show() or the custom layout would be replaced.
		mDialog.show(); 
		View view = mLayoutInflater.inflate(R.layout.dialog_diy_lay, null) ;
		TextView tv0 = (TextView)view.findViewById(R.id.tv_ok) ;
		TextView tv1 = (TextView)view.findViewById(R.id.tv_cancel);
		TextView messageTv = (TextView)view.findViewById(R.id.tv_message) ;
		((TextView)view.findViewById(R.id.tv_title)).setText(title);
		messageTv.setText(message);
		tv0.setText(okText);
		tv1.setText(cancelText);
		tv0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing comes before the callback. A null listener therefore throws only
				// after the dialog is already gone.
				mDialog.dismiss();
				listener.check0();
			}
		});
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				listener.check1();
			}
		});
		mDialog.setContentView(view);
	}
}
