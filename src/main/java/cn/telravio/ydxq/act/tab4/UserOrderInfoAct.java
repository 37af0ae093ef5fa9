/*
 * Order detail screen that inflates act_user_order_info and binds its text fields, its goods list
 * container and its two buttons through afinal ViewInject annotations. The shown init, setData and
 * onClick bodies leave every view as the layout defines it.
 */
package cn.telravio.ydxq.act.tab4;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.ydxq.BaseActivity;
import cn.telravio.ydxq.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 订单详情
 *
 */
public class UserOrderInfoAct extends BaseActivity  {

	@Override
	public void loadXml() {
		setContentView(R.layout.act_user_order_info);
	}

	/**
	 * Each id attribute ties the field to the layout view with that id, so renaming or removing an
	 * id in act_user_order_info has to be matched here.
	 */
	@ViewInject( id=R.id.orderinfo_paytype )
	private TextView payTypeText;
	@ViewInject( id=R.id.orderinfo_number )
	private TextView numberText;
	@ViewInject( id=R.id.orderinfo_time )
	private TextView timeText;
	@ViewInject( id=R.id.orderinfo_username )
	private TextView usernameText;
	@ViewInject( id=R.id.orderinfo_phone )
	private TextView phoneCallText;
	@ViewInject( id=R.id.orderinfo_address )
	private TextView addressText;
	@ViewInject( id=R.id.orderinfo_goodlist_linear )
	private LinearLayout goodlist_linear;
	@ViewInject( id=R.id.orderinfo_goodcount )
	private TextView goodCountText;
	@ViewInject( id=R.id.orderinfo_goodesum )
	private TextView goodMoneyText;
	/**
	 * click names the handler by method name. Both buttons route to onClick, which must stay
	 * public and take a single View parameter.
	 */
	@ViewInject( click="onClick",id=R.id.orderinfo_btn1 )
	private Button btn1;

	@ViewInject( id=R.id.orderinfo_conveycompany )
	private TextView conveyCompanyText;
	@ViewInject( id=R.id.orderinfo_conveycode )
	private TextView conveyCodeText;
	@ViewInject( id=R.id.orderinfo_conveymoney )
	private TextView conveyMoneyText;
	@ViewInject( id=R.id.orderinfo_money )
	private TextView payMoneyText;
	@ViewInject( click="onClick",id=R.id.orderinfo_btn2 )
	private Button  btn2;
	@ViewInject( id=R.id.orderinfo_total )
	private TextView totalText;
	
	
	@Override
	public void init() {
	}

	@Override
	public void setData() {
	}

	public void onClick(View v) {
		
	}
}
