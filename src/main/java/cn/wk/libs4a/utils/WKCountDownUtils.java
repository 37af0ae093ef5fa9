/*
 * Drives a button countdown. start() disables the button, and a CountDownTimer relabels it with
 * the seconds left on each tick. When time runs out or stop() is called, the button is re-enabled,
 * gets its default text back, and the optional finish listener is notified.
 */
package cn.wk.libs4a.utils;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;

public class WKCountDownUtils {
	private Button button;
	private String defaultString;
	private CountDownTimer countDownTimer;
	public WKCountDownUtils(final Button button,final String defaultString,final int max,final int interval) {
		this.defaultString=defaultString;
		this.button=button;
		// max and interval are in seconds and converted to milliseconds here; the tick interval is
		// 10 ms shorter than requested.
		countDownTimer = new CountDownTimer(max*1000, interval*1000-10) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Adding 15 ms before integer division rounds values just below a whole second up,
				// e.g. 59990 ms shows 60, not 59.
				button.setText((millisUntilFinished + 15) / 1000 + "秒后重新获取");
				Log.d("CountDownButtonHelper","time = " + millisUntilFinished + " text = " + (millisUntilFinished + 15)/1000);
			}

			@Override
			public void onFinish() {
				
				button.setEnabled(true);
				button.setText(defaultString);
				if(listener!=null)
					listener.finish();
			}
		};
	}
	public void start(){
		button.setEnabled(false);
		countDownTimer.start();
	}
	public void stop(){
		stop(defaultString);
	}
	public void stop(String defaultString){
		countDownTimer.cancel();
		button.setEnabled(true);
		button.setText(defaultString);
		if(listener!=null)
		listener.finish();
	}
	public void setOnFinishListener(OnFinishListener listener){
		this.listener=listener;
	}
	private OnFinishListener listener;
	public interface OnFinishListener { 
        void finish(); 
    }  
}
