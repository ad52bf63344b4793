/*
 * Records a video with the system camera, saves a copy and a thumbnail to external storage, and
 * uploads the saved file. The record button starts the capture activity with request code 22222.
 * onActivityResult checks storage and hands the returned content to handleVideo, which copies it
 * into a timestamped file and stores its path in videoPath. The upload button runs scVideo on a
 * new thread, which posts that path and reports back to the handler by message code; the handler
 * dismisses the progress indicator and shows a dialog.
 */
package com.pelratro.ydxgy.view;

import andr.data.adStoredProcBean;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.dialog.AlertDialog;
import com.rensatia.dialog.SVProgressHUD;
import com.pelratro.ydxgy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类功能描述：视频采集
 */
public class Video_Activity extends BaseActivity {
	
	/**
	 * Written by the upload thread and read by the handler for its code and des fields, so a reply
	 * is read only after the thread has posted its message.
	 */
	adStoredProcBean mQueryBean;

	Context context = this;	

	@ViewInject(R.id.btn_video)Button btn_video;
	@ViewInject(R.id.btn_sc_video)Button btn_sc_video;
	@ViewInject(R.id.video_tv)TextView video_tv;

	/**
	 * Set only by handleVideo after a full copy; the upload sends whatever path it holds at that
	 * moment.
	 */
	String videoPath ="";
	String videoThumb ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_main);
		ViewUtils.inject(this);
		setSwipeBackEnable(false);		

		//视频采集
		btn_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Quality value 1 asks the camera app for high quality.
				mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 设置视频的质量
				// 22222 must match the case in onActivityResult, or the recording is never
				// handled.
				startActivityForResult(mIntent, 22222);
				
			}
		});
		
		//提交视频采集
		btn_sc_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SVProgressHUD.showWithStatus(context, "数据上传中...");
				new Thread(new scVideo()).start();
			}
		});	
		
	};

	class scVideo implements Runnable {		
		@Override
		public void run() {
			// A new bean for each upload, so the handler reads the reply of the latest run rather
			// than an earlier one.
			mQueryBean = new adStoredProcBean();
			mQueryBean.clearParams();
			mQueryBean.setParamsPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/save_video.jsp");
			mQueryBean.addParam("bz", "", "", "");
			mQueryBean.addFileParam("video1", videoPath);
			try {
				// Code 3 means the post succeeded, 2 that it returned false and 4 that it threw.
				if (mQueryBean.sendParamsByPost()) {
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			}

		}
	}
	
	

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SVProgressHUD.dismiss(context);
			System.out.println("handler:msg:" + msg.what);
			switch (msg.what) {
			case 2:
				// Even when the post returns false, a server code of 0 shows des as the file name
				// in video_tv and a dialog; any other code is reported as a failed upload.
				if("0".equals(mQueryBean.code)){
					video_tv.setText(""+mQueryBean.des);
					new AlertDialog(context).builder()
					.setMsg("文件名："+mQueryBean.des)
					.setCancelable(false)
					.setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v)	{	}
					}).show();
				}else {
					new AlertDialog(context).builder()
					.setMsg("上传失败：")
					.setCancelable(false)
					.setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) { }
					}).show();
				}					
				break;
			case 3:
				new AlertDialog(context).builder()
				.setMsg("上传成功")
				.setCancelable(false)
				.setNegativeButton("确定",  new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
					}					}).show();
				break;
			case 4:
				new AlertDialog(context).builder()
				.setMsg("上传失败")
				.setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) { }
				}).show();
				break;
			default:
				break;
			}
		};
	};
	
	

	// 布局中控件点击事件
	@OnClick({R.id.btn_back, 2131296293, 2131296328, 2131296329
		}) public void btn_click(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:// 返回键
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Storage is checked before the request code, so with no mounted card the result is
			// dropped even for a successful recording.
			if (!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				Toast.makeText(Video_Activity.this, "SD卡不存在", 1000).show();
			} else {
				
				switch (requestCode) {
				case 22222:
					if (resultCode == RESULT_OK	) {
						handleVideo(data);
					}					
					break;				
				}
			}						
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//视频保存及缩略图
	private void handleVideo(Intent data){
		FileOutputStream fos=null;
		FileInputStream inputStream = null;
		try {
			//视频保存
			AssetFileDescriptor videoAsset;
			// The recording arrives as a content URI, so it is read through the content resolver
			// rather than as a file path.
			videoAsset = getContentResolver().openAssetFileDescriptor(	data.getData(), "r");
			inputStream = videoAsset.createInputStream();
			File cacheFile = new File(Environment.getExternalStorageDirectory(), "/SuiShouCai/Video");
			
			String filepath = cacheFile.getAbsolutePath();		
			if (!cacheFile.exists()) {
				cacheFile.mkdirs();
			}
		
			String newVideoPath = filepath +File.separator	
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ ".3gp";
			File videoFile = new File(newVideoPath);
			fos = new FileOutputStream(videoFile);
			byte[] buffer = new byte[1024];
			int len = 0;
			// read returns -1 at end of stream, which ends the loop; the video is copied in
			// 1024-byte chunks.
			while ((len = inputStream.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			inputStream.close();
			fos.close();
			// The path is set only after the copy and close succeed; an IOException above leaves
			// the previous value in place.
			videoPath = newVideoPath;
			
			Toast.makeText(context,"视频录制成功",2000).show();
			
			//视频缩略图
			ImageView mImagePreview = (ImageView) findViewById(R.id.video_lv);
			
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
			mImagePreview.setImageBitmap(bitmap);
			// createVideoThumbnail can return null; then the preview is cleared, no jpg is written
			// and videoThumb keeps its old value.
			if (bitmap != null) {
				// Named from a fresh timestamp, which can be one second later than the video's
				// name.
				videoThumb = filepath + File.separator
						+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
						+ ".jpg";
				// Reuses fos, so the finally block closes this thumbnail stream; the video stream
				// was already closed above.
				fos = new FileOutputStream(videoThumb);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			}
			System.out.println("视频缩略图保存成功"+videoThumb+"||||||"+videoPath);
		} catch (IOException  e) {
			e.printStackTrace();
		}finally {
			if (inputStream!=null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos!=null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
