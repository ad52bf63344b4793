package com.pelratro.ydxgy;

import static com.pelratro.ydxgy.HouseAndUnitTest.shown;
import static com.pelratro.ydxgy.HouseAndUnitTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ListView;

import com.pelratro.ydxgy.view.Cjjllist_Activity;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.Ryjl_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 31 (records by type and period, with a keyword) and 32 (statistics and records on a map). */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends AppTestSupport {

	@Test
	public void recordsByTypeAndPeriodWithAKeyword() {
		Ryjl_Activity query = query(loginToHome(), R.id.lin_syfwjl, "黄志明");
		query.findViewById(R.id.tag_br).performClick();
		query.findViewById(R.id.btn_sreach).performClick();
		waitFor(() -> shown(query, "查询无数据！") != null);
		Cjjllist_Activity list = search(query, R.id.tag_qb);
		assertNotNull(shown(list, "房屋采集：房主黄志明 福建省福州市鼓楼区东街街道三牧坊社区东街88号"));
		assertEquals(1, ((ListView) list.findViewById(R.id.cjjl_list)).getAdapter().getCount());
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

	private static Cjjllist_Activity search(Activity query, int period) {
		query.findViewById(period).performClick();
		query.findViewById(R.id.btn_sreach).performClick();
		return start(Cjjllist_Activity.class, waitForNextActivity(query));
	}
}
