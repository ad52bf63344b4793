/*
 * Shows a swipeable full-screen gallery of images whose URLs arrive as a Serializable list under
 * the extra data. onCreate hides the loading layout and starts an AsyncTask whose background step
 * does nothing, so its onPostExecute sets up the pager on the UI thread after onCreate returns.
 * ViewPagerAdapter inflates one page per URL and Picasso loads each image into it. The activity
 * listens for page changes to update a position counter, and a tap on any page toggles the top
 * layout.
 */
package com.pelratro.ydxgy.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.pelratro.ydxgy.R;

import java.util.List;

public class ImageDeatilActivty extends Activity implements ViewPager.OnPageChangeListener  {

	@ViewInject(R.id.view_pager)
	ViewPager viewPager;
	/* 返回按钮*/
	@ViewInject(R.id.btn_back)
	ImageView btn_back;
	/*页面背板*/
	@ViewInject(R.id.layout_back)
	RelativeLayout layout_back;
	/*当前页号*/
	@ViewInject(R.id.page_text)  
	TextView pageText;  
	/*存放图片的URL*/
    private List<String> list_url;
	//获取总张数
	private int num;
    private Bitmap bitmap_temp;
    /**
     * False while the back layout is visible; each tap on a page flips this flag and the layout's
     * visibility together.
     */
    boolean show_back=false;
	private List<Bitmap> list_bitmap;
	@ViewInject(R.id.loading_anim)
	LinearLayout layout;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.image_detail);
		ViewUtils.inject(this);

		//获取传递的参数
		list_url = (List<String>) getIntent().getSerializableExtra("data");
		layout.setVisibility(LinearLayout.INVISIBLE);
		getphoto exepho=new getphoto();
		exepho.execute();

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageDeatilActivty.this.finish();
			}
		});
	}
	/**
	 * Used only for its onPostExecute callback, which runs on the UI thread; doInBackground
	 * returns null.
	 */
	class getphoto  extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				ViewPagerAdapter adapter = new ViewPagerAdapter();
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(0);
				viewPager.setOnPageChangeListener(ImageDeatilActivty.this);
				viewPager.setEnabled(false);
				num=list_url.size();
				// The counter is 1-based, so with 5 URLs it starts as 1/5.
				pageText.setText("1/" + num);
			} catch (Exception e) {
				// Any failure during setup, such as a missing data extra, is only printed.
				e.printStackTrace();
			}
		}
	}
	

 
	@Override  
	public void onPageSelected(int position) {  
		// position is 0-based, so the third of 5 pages shows 3/5.
		pageText.setText(position + 1 + "/" + num);  
	}  
	@Override  
	public void onPageScrolled(int arg0, float arg1, int arg2) {  
	}  
	@Override  
	public void onPageScrollStateChanged(int position) {  
	}  

	class ViewPagerAdapter extends PagerAdapter {  
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and added to the container; destroyItem removes it again
            // when the pager drops it.
            String imagePath = list_url.get(position);
            View view = LayoutInflater.from(ImageDeatilActivty.this).inflate(R.layout.zoom_imageview, null);

			ImageView zoomImageView = (ImageView) view.findViewById(R.id.zoom_image_view);

			// Picasso shows the loading drawable until the download finishes and the no-photo
			// drawable if it fails.
			Picasso.with(ImageDeatilActivty.this).load(imagePath)
					.placeholder(R.drawable.loding_photo)
					.error(R.drawable.no_photo).into(zoomImageView);

            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The first tap hides the back layout because show_back starts as false.
					if (show_back) {
						show_back=false;
						layout_back.setVisibility(View.VISIBLE);
					}
					else {
						show_back=true;
						layout_back.setVisibility(View.INVISIBLE);
					}

				}
			});
			// The page view itself serves as the key object, which isViewFromObject compares by
			// identity.
			return view;
		}
	  
		// 获取当前窗体界面数  
		@Override  
		public int getCount() {  
			// One page per URL.
			return list_url.size();  
		}  
	  
		// 判断是否是由对象生成界面  
		@Override  
		public boolean isViewFromObject(View arg0, Object arg1) {  
			return arg0 == arg1;  
		}
		// 销毁position位置的界面
		@Override
		public void destroyItem(
				ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}
	  }  
	}
