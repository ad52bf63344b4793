/*
 * Drives the offline map screen end to end under Robolectric. It logs in, goes from home to the
 * map, and uses the map's menu to open the offline map screen, then works on the province list.
 * row and group find a visible row by its text and the group it belongs to. untilDrawn and status
 * poll the list and read a row's progress label. The rows are recycled views, so each check looks
 * its row up again by text instead of keeping an earlier View.
 */
package com.pelratro.ydxgy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratro.ydxgy.offlinemap.OfflineMapActivity;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.Map_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Offline maps, from the map's "+" item. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest extends AppTestSupport {

	/** The visible row of the list whose text view holds text starting with the given text, or null. */
	private static View row(ListView list, int textId, String text) {
		// Only children that are laid out count. A row that is scrolled away or inside a collapsed
		// group is not found, so callers poll until it appears.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(textId);
			if (t != null && t.getText().toString().startsWith(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static int group(ExpandableListView list, View row) {
		// Turns the row's flat adapter position into a packed expandable position and takes its
		// group index, so the row must be attached to the list.
		return ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(list.getPositionForView(row)));
	}

	/** Like waitFor, but lets the main looper's clock run a frame each turn, so changed lists are laid out anew. */
	private static void untilDrawn(BooleanSupplier drawn) {
		waitFor(() -> {
			// Each poll moves the main looper on by 20 ms. This lets posted layout and redraw work
			// run, so rebound rows show their new status.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			return drawn.getAsBoolean();
		});
	}

	private static String status(View row) {
		// The row must not be null; every caller first waits until the row is found.
		return ((TextView) row.findViewById(R.id.download_progress_status)).getText().toString();
	}

	@Test
	public void aCityUnderItsProvinceDownloadsThenListsAmongTheDownloaded() {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.dqwz).performClick();
		Map_Activity map = start(Map_Activity.class, waitForNextActivity(home));
		// The map's right button opens a menu, and answer picks the offline download entry from
		// it.
		map.findViewById(R.id.right_img).performClick();
		answer("离线地图下载");
		OfflineMapActivity offline = start(OfflineMapActivity.class, waitForNextActivity(map));

		ExpandableListView provinces = (ExpandableListView) offline.findViewById(R.id.province_download_list);
		// The province list fills asynchronously, so the test waits for the province row before
		// reading its group.
		waitFor(() -> row(provinces, R.id.group_text, "福建省") != null);
		int fujian = group(provinces, row(provinces, R.id.group_text, "福建省"));
		provinces.expandGroup(fujian);
		waitFor(() -> row(provinces, R.id.name_size, "福州市") != null);
		View fuzhou = row(provinces, R.id.name_size, "福州市");
		// The city row must sit inside the province group that was just expanded.
		assertEquals(fujian, group(provinces, fuzhou));
		// Before any download the status label is empty.
		assertEquals("", status(fuzhou));
		provinces.performItemClick(fuzhou, provinces.getPositionForView(fuzhou), 0);
		// The status first shows a downloading prefix and then the finished label. Each poll looks
		// the row up again because its view may be rebound.
		untilDrawn(() -> status(row(provinces, R.id.name_size, "福州市")).startsWith("下载中"));
		untilDrawn(() -> status(row(provinces, R.id.name_size, "福州市")).equals("已下载"));

		offline.findViewById(R.id.downloaded_list_text).performClick();
		ListView downloaded = (ListView) offline.findViewById(R.id.downloaded_map_list);
		untilDrawn(() -> row(downloaded, R.id.name_size, "福州市") != null);
		// Exactly one entry, the city just downloaded, is in the downloaded list.
		assertEquals(1, downloaded.getCount());
		assertEquals("已下载", status(row(downloaded, R.id.name_size, "福州市")));
	}
}
