/*
 * Screen with two swipeable pages: an expandable province-to-city list of offline map packages
 * from the AMap OfflineMapManager, and a list of cities already downloaded. Tapping a city asks
 * the manager to download it by name; the manager reports back through onDownload, which redraws
 * the province rows every time and re-reads the downloaded list on success. Both lists are copies
 * taken from the manager, and the province copy is taken once in onCreate. The manager is created
 * in onCreate and released in onDestroy.
 */
package com.pelratro.ydxgy.offlinemap;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.view.BaseActivity;
import com.pelratro.ydxgy.view.adapter.MyPagerAdapter;
import com.rensatia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图下载：按省份列出可下载的城市，点击城市开始下载并显示进度，下载完成的城市列在“下载管理”页。
 */
public class OfflineMapActivity extends BaseActivity implements OfflineMapManager.OfflineMapDownloadListener {

	/**
	 * Filled by ViewUtils.inject in onCreate, so these are null before that call.
	 */
	@ViewInject(R.id.download_list_text)
	TextView download_list_text;
	@ViewInject(R.id.downloaded_list_text)
	TextView downloaded_list_text;
	@ViewInject(R.id.content_viewpage)
	ViewPager content_viewpage;

	/**
	 * Found in two separately inflated layouts that become the two ViewPager pages.
	 */
	private ExpandableListView province_download_list;
	private ListView downloaded_map_list;

	private OfflineMapManager amapManager;
	/**
	 * Copied once in onCreate; the child click handler and ProvinceAdapter both index into it by
	 * group and child position.
	 */
	private List<OfflineMapProvince> provinceList = new ArrayList<OfflineMapProvince>();
	/**
	 * Refilled from the manager in onDownload whenever a download succeeds.
	 */
	private List<OfflineMapCity> downloadedList = new ArrayList<OfflineMapCity>();
	private ProvinceAdapter provinceAdapter;
	private DownloadedAdapter downloadedAdapter;

	/**
	 * Back closes the screen; each tab label switches the pager, and the page listener then
	 * updates both tab backgrounds.
	 */
	@OnClick({ R.id.btn_back, R.id.download_list_text, R.id.downloaded_list_text })
	public void btn_click(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.download_list_text:
			content_viewpage.setCurrentItem(0);
			break;
		case R.id.downloaded_list_text:
			content_viewpage.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		setContentView(R.layout.offline_map_layout);
		// Must follow setContentView, because injection looks up the annotated views in the layout
		// just set.
		ViewUtils.inject(this);

		// The activity is both the context and the download listener, so progress reaches
		// onDownload.
		amapManager = new OfflineMapManager(this, this);
		provinceList.addAll(amapManager.getOfflineMapProvinceList());
		downloadedList.addAll(amapManager.getDownloadOfflineMapCityList());

		// Inflated without a parent because the pager adapter attaches it later.
		View provinceView = getLayoutInflater().inflate(R.layout.offline_province_listview, null);
		province_download_list = (ExpandableListView) provinceView.findViewById(R.id.province_download_list);
		provinceAdapter = new ProvinceAdapter();
		province_download_list.setAdapter(provinceAdapter);
		province_download_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Group and child positions index straight into provinceList, the same mapping
				// ProvinceAdapter uses to draw the rows.
				OfflineMapCity city = provinceList.get(groupPosition).getCityList().get(childPosition);
				try {
					// Errors thrown by the manager are shown as a short toast instead of ending
					// the screen.
					amapManager.downloadByCityName(city.getCity());
				} catch (AMapException e) {
					ToastUtil.showShort(OfflineMapActivity.this, e.getErrorMessage());
				}
				// Returning true marks the child click as handled.
				return true;
			}
		});

		View downloadedView = getLayoutInflater().inflate(R.layout.offline_downloaded_list, null);
		downloaded_map_list = (ListView) downloadedView.findViewById(R.id.downloaded_map_list);
		downloadedAdapter = new DownloadedAdapter();
		downloaded_map_list.setAdapter(downloadedAdapter);

		List<View> pages = new ArrayList<View>();
		pages.add(provinceView);
		pages.add(downloadedView);
		// Page 0 is the province list and page 1 the downloaded list, matching the indices used by
		// the tab clicks.
		content_viewpage.setAdapter(new MyPagerAdapter(pages));
		content_viewpage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only the selected tab gets its pressed background; the other is reset to normal.
				download_list_text.setBackgroundResource(position == 0
						? R.drawable.offlinearrow_tab1_pressed : R.drawable.offlinearrow_tab1_normal);
				downloaded_list_text.setBackgroundResource(position == 1
						? R.drawable.offlinearrow_tab2_pressed : R.drawable.offlinearrow_tab2_normal);
			}
		});
	}

	@Override
	public void onDownload(int status, int completeCode, String downName) {
		// Only a finished download changes the downloaded list, so it is re-read and its adapter
		// notified; other statuses only redraw the province rows to show the new state.
		if (status == OfflineMapStatus.SUCCESS) {
			downloadedList.clear();
			downloadedList.addAll(amapManager.getDownloadOfflineMapCityList());
			downloadedAdapter.notifyDataSetChanged();
		}
		provinceAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Paired with the manager's creation in onCreate, released before the activity is torn
		// down.
		amapManager.destroy();
		super.onDestroy();
	}

	/** 城市一行：名称和大小、下载状态、状态图标 */
	private View cityView(OfflineMapCity city, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.offlinemap_child, parent, false);
		}
		TextView name_size = (TextView) convertView.findViewById(R.id.name_size);
		TextView download_progress_status = (TextView) convertView.findViewById(R.id.download_progress_status);
		ImageView download_status_image = (ImageView) convertView.findViewById(R.id.download_status_image);
		// Size is in bytes and shown as megabytes with one decimal; 15728640 bytes gives 15.0M.
		name_size.setText(city.getCity() + "  " + String.format("%.1fM", city.getSize() / 1024.0 / 1024.0));
		// Reset first because a recycled row may have been hidden by the SUCCESS case.
		download_status_image.setVisibility(View.VISIBLE);
		switch (city.getState()) {
		case OfflineMapStatus.SUCCESS:
			download_progress_status.setText("已下载");
			download_status_image.setVisibility(View.GONE);
			break;
		case OfflineMapStatus.LOADING:
			// The completion value is shown as a percentage; 42 gives 下载中 42%.
			download_progress_status.setText("下载中 " + city.getcompleteCode() + "%");
			download_status_image.setImageResource(R.drawable.offlinearrow_start);
			break;
		case OfflineMapStatus.WAITING:
			download_progress_status.setText("等待下载");
			download_status_image.setImageResource(R.drawable.offlinearrow_start);
			break;
		// Any other state clears the text and shows the download icon.
		default:
			download_progress_status.setText("");
			download_status_image.setImageResource(R.drawable.offlinearrow_download);
			break;
		}
		return convertView;
	}

	/** 省份为组、城市为子项 */
	private class ProvinceAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return provinceList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Child count comes from each province's own city list.
			return provinceList.get(groupPosition).getCityList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return provinceList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return provinceList.get(groupPosition).getCityList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions and hasStableIds is false, so the list does not rely on ids
			// staying the same across data changes.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.offlinemap_group, parent, false);
			}
			((TextView) convertView.findViewById(R.id.group_text))
					.setText(provinceList.get(groupPosition).getProvinceName());
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Children are drawn by the shared cityView.
			return cityView(provinceList.get(groupPosition).getCityList().get(childPosition), convertView, parent);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Must be true, or the child click listener set in onCreate would not fire.
			return true;
		}
	}

	/** 已下载的城市 */
	private class DownloadedAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return downloadedList.size();
		}

		@Override
		public Object getItem(int position) {
			return downloadedList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, as in ProvinceAdapter.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return cityView(downloadedList.get(position), convertView, parent);
		}
	}
}
