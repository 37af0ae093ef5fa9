/*
 * Serves the booking tab, which has four tiles: three open an order screen and one opens the phone
 * dialer. Each order tile first replaces the static reserveBean with a fresh ReserveNetBean tagged
 * with category "1", "2" or "3". It then starts its screen with a plain Intent, so the booking
 * travels through that static field rather than through Intent extras.
 */
package cn.telravio.ydxq.act;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.OrderAct01;
import cn.telravio.ydxq.act.tab1.OrderAct02;
import cn.telravio.ydxq.act.tab1.OrderAct03;
import cn.telravio.ydxq.act.tab1.fragment.ReserveNetBean;
import cn.wk.libs4a.view.WKHeader;

import net.tsz.afinal.annotation.view.ViewInject;

public class TabAct01 extends BaseActivity {
	@ViewInject(id = R.id.header)
	private WKHeader header;
	@ViewInject(id = R.id.reserve1,click = "onClick")
	private View imageButton1;
	@ViewInject(id = R.id.reserve2,click = "onClick")
	private View imageButton2;
	@ViewInject(id = R.id.reserve3,click = "onClick")
	private View imageButton3;
	@ViewInject(id = R.id.reserve4,click = "onClick")
	private View imageButton4;
	/**
	 * Static, so it outlives this activity; init() and each tile replace it so nothing chosen in an
	 * earlier booking carries over.
	 */
	public static ReserveNetBean reserveBean;
	
	@Override
	public void loadXml() {
		setContentView(R.layout.act_tab_reserve);
	}

	@Override
	public void init() {
		//初始化实体类
		if(reserveBean ==null)
			reserveBean = new ReserveNetBean();
		else{
			reserveBean = null;
			reserveBean = new ReserveNetBean();
		}
	}

	@Override
	public void setData() {
		
	}

	/**
	 * Bound through the click="onClick" injections above. Each tile starts from an empty booking.
	 */
	public void onClick(View v) {
		reserveBean = new ReserveNetBean();
		switch (v.getId()) {
		case R.id.reserve1:
			// The category is written before the jump, so it is already on the shared bean when
			// the order screen starts.
			reserveBean.setReserve_category("1");
			jumpNext(OrderAct01.class);
			break;
		case R.id.reserve2:
			reserveBean.setReserve_category("2");
			jumpNext(OrderAct02.class);
			break;
		case R.id.reserve3:
			reserveBean.setReserve_category("3");
			jumpNext(OrderAct03.class);
			break;
		case R.id.reserve4:
			Intent intent = new Intent(); 
			// The dial action only opens the dialer with the number filled in; the user still
			// places the call.
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:4001234567"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void jumpNext(Class<?> cls) {
		Intent mIntent = new Intent();
		// The Intent names the target class and carries no extras; ctx comes from BaseActivity.
		mIntent.setClass(ctx, cls);
		ctx.startActivity(mIntent);
	}
}
