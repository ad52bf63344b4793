/*
 * Checks the records tab. It covers keyword queries by record type and period, the statistics
 * screen before and after a house record is saved, and the list of records on the statistics map.
 * The static helpers statistics, records, query and search walk from one screen to the next. Each
 * returns the activity started from the intent the previous screen fired, so it must be called
 * while that previous screen is the current one. query types the keyword before search picks the
 * period and presses search.
 */
package com.pelratro.ydxgy;

import static com.pelratro.ydxgy.HouseAndUnitTest.pick;
import static com.pelratro.ydxgy.HouseAndUnitTest.returnTo;
import static com.pelratro.ydxgy.HouseAndUnitTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.pelratro.ydxgy.view.Cjjllist_Activity;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.GjlbMap_Activity;
import com.pelratro.ydxgy.view.HomeSearch_fjdz_Activity;
import com.pelratro.ydxgy.view.Ryjl_Activity;
import com.pelratro.ydxgy.view.Syfwcj_Activity;
import com.pelratro.ydxgy.view.Tjcjjl_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Records by type and period, with a keyword; statistics and records on a map. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends AppTestSupport {
	/**
	 * The full address of the nearby entry picked in the form. The map list row expects it after
	 * the owner text.
	 */
	static final String TOWER_1002 = "福建省福州市鼓楼区东街街道卫前社区八一七北路100号福州大厦10层1002";

	@Test
	public void recordsByTypeAndPeriodWithAKeyword() {
		Ryjl_Activity query = query(loginToHome(), R.id.lin_syfwjl, "黄志明");
		query.findViewById(R.id.tag_br).performClick();
		// With the tag_br period selected, the search shows a no-data message and stays on the
		// query screen.
		query.findViewById(R.id.btn_sreach).performClick();
		waitFor(() -> shown(query, "查询无数据！") != null);
		// The same query screen is reused with tag_qb. This finds exactly one house record, and
		// the assertions check its text and the list count.
		Cjjllist_Activity list = search(query, R.id.tag_qb);
		assertNotNull(shown(list, "房屋采集：房主黄志明 福建省福州市鼓楼区东街街道三牧坊社区东街88号"));
		assertEquals(1, ((ListView) list.findViewById(R.id.cjjl_list)).getAdapter().getCount());
	}

	@Test
	public void statisticsFollowASavedHouseAndItsMapShowsIt() {
		HomeFragmentActivity home = loginToHome();
		// The device fix is set before statistics open.
		locate(26.0858, 119.2998);
		Tjcjjl_Activity before = statistics(home);
		// Two house records exist before the save, and the tj_fwjrs count is 0; the save below
		// raises them to 3 and 1.
		waitFor(() -> "2".equals(text(before, R.id.tj_fwzs)));
		assertEquals("0", text(before, R.id.tj_fwjrs));
		home.findViewById(R.id.radio_cj).performClick();
		home.findViewById(R.id.lin_syfw).performClick();
		answer("房屋采集");
		Syfwcj_Activity form = start(Syfwcj_Activity.class, waitForNextActivity(home));
		HomeSearch_fjdz_Activity nearby = AddressTest.nearby(form);
		tap(nearby, TOWER_1002);
		// Hands the picked nearby address back to the form, using the nearby screen's own intent.
		returnTo(form, nearby.getIntent(), nearby);
		pick(form, R.id.fw_fwxz, "闲置房屋");
		pick(form, R.id.fw_fwlb, "单元楼、公寓楼");
		pick(form, R.id.fw_fwxz1, "共有");
		pick(form, R.id.fw_fwyt, "办公");
		type(form, R.id.fz_xm, "陈志强");
		type(form, R.id.fz_zh, "350102197505050039");
		type(form, R.id.fz_lxdh, "13905910005");
		form.findViewById(R.id.btn_save).performClick();
		// Answers the dialog that the save opens with its negative choice.
		answer("否");
		// A new statistics screen is opened so that the counts are read again after the save.
		Tjcjjl_Activity after = statistics(home);
		waitFor(() -> "3".equals(text(after, R.id.tj_fwzs)));
		assertEquals("1", text(after, R.id.tj_fwjrs));
		after.findViewById(R.id.tj_fwjrs).performClick();
		GjlbMap_Activity map = start(GjlbMap_Activity.class, waitForNextActivity(after));
		map.findViewById(R.id.xxd_bt).performClick();
		// The new record's row joins the owner text with TOWER_1002 after one space.
		waitFor(() -> shown(map, "房屋采集：房主陈志强 " + TOWER_1002) != null);
	}

	@Test
	public void mapListReloadsAfterMovingAndPickingAPoint() {
		Tjcjjl_Activity stats = statistics(loginToHome());
		waitFor(() -> "2".equals(text(stats, R.id.tj_fwzs)));
		stats.findViewById(R.id.tj_fwzs).performClick();
		GjlbMap_Activity map = start(GjlbMap_Activity.class, waitForNextActivity(stats));
		map.findViewById(R.id.xxd_bt).performClick();
		waitFor(() -> map.findViewById(R.id.lv_xxdlist) != null);
		ListView list = (ListView) map.findViewById(R.id.lv_xxdlist);
		// Both house records near the first fix are listed.
		waitFor(() -> list.getCount() == 2);
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // closes the list
		locate(26.0890, 119.2960);
		map.findViewById(R.id.xxd_bt).performClick();
		// The loading panel hiding marks the end of the reload. The earlier ListView reference is
		// then checked, so the reload must fill that same list with the two records.
		waitFor(() -> map.findViewById(R.id.loading_ll).getVisibility() == View.GONE);
		assertEquals(2, list.getCount());
	}

	static Tjcjjl_Activity statistics(HomeFragmentActivity home) {
		// Switches to the records tab first, because icon_tj is only reached from there.
		home.findViewById(R.id.radio_jl).performClick();
		home.findViewById(R.id.icon_tj).performClick();
		return start(Tjcjjl_Activity.class, waitForNextActivity(home));
	}

	/** From the records tab: a type's query screen, a period tab and a keyword, then the list it opens. */
	static Cjjllist_Activity records(HomeFragmentActivity home, int type, int period, String keyword) {
		return search(query(home, type, keyword), period);
	}

	private static Ryjl_Activity query(HomeFragmentActivity home, int type, String keyword) {
		home.findViewById(R.id.radio_jl).performClick();
		home.findViewById(type).performClick();
		Ryjl_Activity query = start(Ryjl_Activity.class, waitForNextActivity(home));
		type(query, R.id.search_gjz, keyword);
		return query;
	}

	/**
	 * It takes a plain Activity because the first test calls it again on a query screen whose
	 * earlier search showed no data.
	 */
	private static Cjjllist_Activity search(Activity query, int period) {
		query.findViewById(period).performClick();
		query.findViewById(R.id.btn_sreach).performClick();
		return start(Cjjllist_Activity.class, waitForNextActivity(query));
	}
}
