/*
 * Drives the daily-services tiles: the inspection screen's date calculator, knowledge tab and
 * checklist, the two topic list screens, the checks and road-trip screens with their item tabs,
 * and the back-key handling of the three tabbed screens. Each test opens a screen through tile and
 * compares list titles from rows.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenmeza.activity.RiChangFuWuBaoXian;
import com.fenmeza.activity.RiChangFuWuJianCha;
import com.fenmeza.activity.RiChangFuWuXiaoFen;
import com.fenmeza.activity.RiChangFuWuYanChe;
import com.fenmeza.activity.RiChangFuWuZiJiaYou;
import com.fenmeza.assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** J33 annual inspection and J34 topic pages, from the daily-services screen; tabbed screens open on their first tab. */
public class DailyServiceTest extends ScreenTest {

	@Test
	public void inspectionCalculatorKnowledgeAndChecklist() throws Exception {
		Activity a = tile(R.id.layout1, RiChangFuWuYanChe.class);
		a.findViewById(R.id.licence_layout).performClick();
		// Registration one year back plus two years gives a due date one year ahead; for this car
		// age the screen must show the exemption check type.
		LocalDate reg = LocalDate.now().minusYears(1), due = reg.plusYears(2);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are 0-based, hence getMonthValue() - 1.
		d.updateDate(reg.getYear(), reg.getMonthValue() - 1, reg.getDayOfMonth());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only the dialog's closing is waited for; the result of the wait is not asserted before
		// calculating.
		waitFor(() -> !d.isShowing());
		a.findViewById(R.id.calculate).performClick();
		TextView next = (TextView) a.findViewById(R.id.nextCheck_text);
		assertTrue(waitFor(() -> next.getText().length() > 0));
		// The expected text has no leading zeros in month or day, because it is built from plain
		// ints.
		assertEquals(due.getYear() + "年" + due.getMonthValue() + "月" + due.getDayOfMonth() + "日", next.getText().toString());
		assertEquals("免检,申领检验标志", ((TextView) a.findViewById(R.id.checkType_text)).getText().toString());

		tab(a, 1);
		assertEquals(List.of("6年免检车辆如何申领检验标志", "车辆年检需要准备哪些材料"), rows(a, R.id.listView));
		openFirst(a);

		tab(a, 2);
		// The four taps include layout_1 twice; the expected percentage is read after all of them.
		for (int id : new int[] { R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_1 }) {
			a.findViewById(id).performClick();
		}
		assertEquals("40%", ((TextView) a.findViewById(R.id.wanzhengdu_text)).getText().toString());
	}

	@Test
	public void topicPagesListTheirArticles() throws Exception {
		Activity a = tile(R.id.layout2, RiChangFuWuXiaoFen.class);
		assertEquals(List.of("交通违法的查询与处理", "驾驶证记分周期与满分处理"), rows(a, R.id.listView));
		openFirst(a);
		a = tile(R.id.layout3, RiChangFuWuBaoXian.class);
		assertEquals(List.of("出险后如何报案理赔", "交强险和商业险有什么区别"), rows(a, R.id.listView));
		openFirst(a);
	}

	@Test
	public void checksAndRoadTripTabsListTheirItems() throws Exception {
		Activity a = tile(R.id.layout4, RiChangFuWuJianCha.class);
		assertEquals(List.of("长途自驾出发前检查清单", "空调滤清器的检查与更换", "轮胎气压多少才合适"), rows(a, R.id.listView));
		openFirst(a);
		tab(a, 1);
		// containsAll is used because these lists mix section headers with items and may hold more
		// entries than those named.
		assertTrue(rows(a, R.id.listView1).containsAll(List.of("每次出车前", "检查机油液位", "更换机油和机油滤清器")));
		tab(a, 2);
		assertTrue(rows(a, R.id.listView1).containsAll(List.of("冬季", "检查防冻液")));

		a = tile(R.id.layout5, RiChangFuWuZiJiaYou.class);
		assertEquals(List.of("长途自驾出发前检查清单", "雨天行车注意事项"), rows(a, R.id.listView));
		openFirst(a);
		tab(a, 1);
		// the first-aid kit keeps its own items, and the last category has its own header
		assertTrue(rows(a, R.id.listView1).containsAll(List.of("行前事项", "身份证及复印件", "车载急救包", "酒精棉", "其他", "水壶")));
	}

	@Test
	public void onlyBackClosesTheTabbedScreens() throws Exception {
		int[] tiles = { R.id.layout1, R.id.layout4, R.id.layout5 };
		Class<?>[] screens = { RiChangFuWuYanChe.class, RiChangFuWuJianCha.class, RiChangFuWuZiJiaYou.class };
		for (int i = 0; i < screens.length; i++) {
			Activity a = tile(tiles[i], screens[i]);
			// Volume-up must leave the screen open and back must finish it; the class name in each
			// assert tells which screen failed.
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertFalse(screens[i].getSimpleName(), a.isFinishing());
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(screens[i].getSimpleName(), a.isFinishing());
		}
	}
}
