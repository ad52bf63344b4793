/*
 * Home screen for data collection: each tile opens a collection activity, either directly or
 * through an action sheet offering several collection choices. onCreateView injects the views,
 * then initview builds the reusable intents and tile labels, configImageLoader sets up the shared
 * ImageLoader singleton, and initialize fills a looping banner pager with images from the assets.
 * The host pushes the address through setLocation and the weather through ShowWeather, which picks
 * an icon from a fixed set of weather words. A result handler only prints coordinates returned for
 * one request code.
 */
package com.pelratro.ydxgy.view.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rensatia.dialog.ActionSheetDialog;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.utils.ADInfo;
import com.pelratro.ydxgy.utils.CycleViewPager;
import com.pelratro.ydxgy.utils.ViewFactory;
import com.pelratro.ydxgy.view.Cyrycj_Activity;
import com.pelratro.ydxgy.view.Jwry_Activity;
import com.pelratro.ydxgy.view.Map_Activity;
import com.pelratro.ydxgy.view.Sydwcj_Activity;
import com.pelratro.ydxgy.view.Syfwcj_Activity;
import com.pelratro.ydxgy.view.Syfwzpcj_Activity;
import com.pelratro.ydxgy.view.Synwdzsb_Activity;
import com.pelratro.ydxgy.view.SyrkZxCj_Activity;
import com.pelratro.ydxgy.view.Syrkcj_Activity;

import java.util.ArrayList;
import java.util.List;

public class Home_CjFragment extends Fragment {

	/**
	 * Taken from the inflater in onCreateView; intents, dialogs and banner images all use it, so
	 * they are only valid after that call.
	 */
	Context context;
	@ViewInject(R.id.location)
	TextView location;

	// 首页滚动条
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Asset URIs for the banner; their count decides how many pages the pager shows.
	 */
	private String[] imageUrls = { "assets://banner2.png", "assets://banner3.png" };

	/**
	 * Built once in initview and reused for every click; only the sheet items that open other
	 * screens create a new intent per click.
	 */
	private Intent intent_map,intent_syrk,intent_syfw,intent_sydw,intent_cyry,intent_dzsb;
	@ViewInject(R.id.tv_syrk)
	TextView tv_syrk;
	
	@ViewInject(R.id.tv_sydw)
	TextView tv_sydw;
	@ViewInject(R.id.tv_syfw)
	TextView tv_syfw;
	@ViewInject(R.id.tv_cyry)
	TextView tv_cyry;
	@ViewInject(R.id.tv_dzsb)
	TextView tv_dzsb;
	
	@ViewInject(R.id.img_weather)
	ImageView img_weather;
	
	@ViewInject(R.id.weather)
	TextView tv_weather;

	/**
	 * All tiles share one handler and are told apart by view id; an id with no case does nothing.
	 */
	@OnClick({ R.id.dqwz, R.id.lin_syrk, R.id.lin_syfw, R.id.lin_sydw, R.id.lin_cyry, R.id.lin_dzsb })
	public void btn_click(View v) {
		switch (v.getId()) {
		case R.id.dqwz:
			// 跳转地图
			System.out.println("0");
			startActivity(intent_map);
			break;
		case R.id.lin_syrk:
			// 弹出人员采集操作选项
			new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("境内人员登记", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					startActivity(intent_syrk);
				}
			}).addSheetItem("境内人员流出", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					// This choice and the foreign-person choice build their intents on the spot
					// rather than from the cached fields.
					Intent intent = new Intent(context, SyrkZxCj_Activity.class);
					startActivity(intent);
				}
			}).addSheetItem("境外人员登记", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					Intent intent = new Intent(context, Jwry_Activity.class);
					startActivity(intent);
				}
			}).show();

			break;
		case R.id.lin_syfw:
			// 弹出房屋采集操作选项
			new ActionSheetDialog(context).builder().setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("房屋采集", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					startActivity(intent_syfw);
				}
			}).addSheetItem("房屋照片采集", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					Intent intent = new Intent(context, Syfwzpcj_Activity.class);
					startActivity(intent);
				}
			}).show();

			break;
		case R.id.lin_sydw:
			// 跳转单位采集
			startActivity(intent_sydw);
			break;
		case R.id.lin_cyry:
			// 跳转采集从业人员
			startActivity(intent_cyry);
			break;
		case R.id.lin_dzsb:
			startActivity(intent_dzsb);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Injection must come before initview, which writes to the injected tile labels, and the
		// loader is configured before the banner views are created.
		View view = inflater.inflate(R.layout.home_cjxx_fragment, null);
		ViewUtils.inject(this, view);
		context = inflater.getContext();
		initview();
		// 广告条
		configImageLoader();
		initialize();
		return view;
	}

	public void initview() {
		intent_map = new Intent(context, Map_Activity.class);
		intent_syrk = new Intent(context, Syrkcj_Activity.class);
		intent_syfw = new Intent(context, Syfwcj_Activity.class);
		intent_sydw = new Intent(context, Sydwcj_Activity.class);
		intent_cyry = new Intent(context, Cyrycj_Activity.class);
		intent_dzsb = new Intent(context, Synwdzsb_Activity.class);
		
		tv_syrk.setText(Constant.syrkcj_mc);
		tv_sydw.setText(Constant.sydwcj_mc);
		tv_syfw.setText(Constant.syfwcj_mc);
		tv_cyry.setText(Constant.cyrycj_mc);
		tv_dzsb.setText(Constant.dzsbcj_mc);	
	
	}

	private CycleViewPager cycleViewPager;

	@SuppressLint("NewApi")
	private void initialize() {
		// The pager fragment is declared in this fragment's layout, so it sits in the child fragment
		// manager. A null result fails at setCycle.
		cycleViewPager = (CycleViewPager) getChildFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);

		// Clearing first means a second onCreateView rebuilds the banner instead of appending
		// duplicate pages.
		views.clear();
		infos.clear();
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls[i]);
			info.setContent("图片-->" + i);
			infos.add(info);
			}

		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(context, infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(context, infos.get(i).getUrl()));
			}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(context, infos.get(0).getUrl()));

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		// 设置数据
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);
		// 设置轮播时间
		cycleViewPager.setTime(10000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * Subtracting 1 when cycling skips the leading copy, mapping the view index to the infos
	 * index, e.g. view 1 becomes info 0.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}
		}
	};

	/**
	 * 配置ImageLoader
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

		// Thread priority NORM_PRIORITY - 2 is 3; LIFO loads the most recently requested image
		// first, MD5 names the disk cache files, and only one size per image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialises the process-wide ImageLoader singleton, so these options also apply to loads
		// made elsewhere through getInstance.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * The null check lets the host call this before the view exists; the address is then dropped
	 * rather than stored.
	 */
	public void setLocation(String dzxx) {
		if (location != null) {
			location.setText(dzxx);
		}

	}
	
	/**
	 * The text comes from temper, but the icon is chosen from Constant.weather; a null temper
	 * changes nothing, and an unmatched word leaves the previous icon in place.
	 */
	public void ShowWeather(String temper){
	if(temper!=null){
		tv_weather.setText(temper);
		if("暴雨".equals(Constant.weather)||"大雨".equals(Constant.weather)){
			img_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bigrain));
		}else if("雷阵雨".equals(Constant.weather)){
			img_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.thunderstrom));
			
		}else if("多云".equals(Constant.weather)){
			img_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cloudy2));

		}else if("阴".equals(Constant.weather)){
			img_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cloudy2));
		}else if("小雨".equals(Constant.weather)||"阵雨".equals(Constant.weather)){
			img_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rain));
		}else if("中雨".equals(Constant.weather)){
			img_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rainning));
		}else if("晴".equals(Constant.weather)){
			img_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sun));
		} 

	}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is read through the activity instance; other result codes, and request codes
		// other than 111111, are ignored.
		if(resultCode == getActivity().RESULT_OK){
			switch(requestCode){
			case 111111:
				// Prints the latitude and longitude string extras of the returned intent.
				System.out.println(data.getStringExtra("latitude"));
				System.out.println(data.getStringExtra("longitude"));
				break;
			}
			
		}
	}
}
