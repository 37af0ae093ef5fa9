/*
 * Builds each custom view directly in a plain activity, passing attributes through Robolectric's
 * attribute-set builder the way a layout would. It checks the texts the views show, their
 * visibility and input type, and how taps reach listeners. Every tap, from the banners and the two
 * dialog buttons, goes into one list. The list's final order proves each listener was called
 * exactly once and in sequence.
 */
package cn.telravio.ydxq.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.telravio.ydxq.AppTest;
import cn.telravio.ydxq.R;
import cn.telravio.ydxq.act.tab1.view.LabelEditView;
import cn.telravio.ydxq.act.tab1.view.WeekTimeView;
import cn.wk.libs4a.view.DialogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ControlsTest extends AppTest {

	@Test
	public void theControlsComeUpFromTheirLayoutsWithTheirAttributesAndTheDialogCallsItsListener() {
		Activity act = start(Activity.class);
		BannerPro banner = new BannerPro(act, Robolectric.buildAttributeSet().addAttribute(R.attr.leftText, "我的预约")
				.addAttribute(R.attr.rightText, "全部").addAttribute(R.attr.isShow, "true").build());
		assertEquals(Arrays.asList("我的预约", "全部"), texts(banner));
		List<String> taps = new ArrayList<>();
		banner.setOnClickListener(v -> taps.add("banner"));
		// A tap on the inner right text reaches the listener set on the whole banner.
		banner.findViewById(R.id.textView2).performClick();
		// Without isShow the right text is INVISIBLE, so it still takes up its space.
		BannerPro hidden = new BannerPro(act, Robolectric.buildAttributeSet().addAttribute(R.attr.rightText, "全部").build());
		assertEquals(View.INVISIBLE, hidden.findViewById(R.id.textView2).getVisibility());
		// made in code, it holds its layout too
		BannerPro plain = new BannerPro(act);
		plain.setOnClickListener(v -> taps.add("plain"));
		plain.findViewById(R.id.textView2).performClick();

		ViewWithRadio radio = new ViewWithRadio(act);
		RadioButton button = radio.findViewById(R.id.radioButton1);
		// The radio button does not take clicks itself, so it changes only through setChecked.
		assertFalse(button.isClickable());
		radio.setChecked(true);
		assertTrue(button.isChecked());

		WeekTimeView week = new WeekTimeView(act, Robolectric.buildAttributeSet().build());
		assertEquals(Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日"), texts(week));

		LabelEditView label = new LabelEditView(act, Robolectric.buildAttributeSet().addAttribute(R.attr.labeltxt, "年龄")
				.addAttribute(R.attr.inputtype, "true").build());
		label.setEditText("32");
		assertEquals(Arrays.asList("年龄", "32"), texts(label));
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) label.findViewById(R.id.editText1)).getInputType());

		DialogFactory.OnCheckClickListener listener = new DialogFactory.OnCheckClickListener() {
			public void check0() {
				taps.add("ok");
			}

			public void check1() {
				taps.add("cancel");
			}
		};
		DialogFactory.create(act, "提示", "确定退出吗", "确定", "取消", listener);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("提示", "确定退出吗", "确定", "取消"), texts(dialog.getWindow().getDecorView()));
		// Tapping OK calls check0 and dismisses the dialog.
		dialog.findViewById(R.id.tv_ok).performClick();
		assertFalse(dialog.isShowing());
		DialogFactory.create(act, "提示", "确定退出吗", "确定", "取消", listener);
		// A second dialog is needed because the first was dismissed. Cancel calls check1.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
		assertEquals(Arrays.asList("banner", "plain", "ok", "cancel"), taps);
	}
}
