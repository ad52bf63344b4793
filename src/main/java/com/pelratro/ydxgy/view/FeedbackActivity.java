/*
 * Shows two FeedbackFragment lists in one container and switches which one is visible from two tab
 * labels. onCreate either reuses the fragments the FragmentManager restored under the tags
 * "fg_common" and "fg_my", or builds both and adds them with fg_my hidden; the two differ only in
 * the argument given to newInstance. The click handler swaps visibility with show/hide
 * transactions, so both fragments stay attached and keep their state while switching.
 */
package com.pelratro.ydxgy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.view.fragment.FeedbackFragment;

/**
 * 意见反馈
 * 
 *
 */
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.container)
	FrameLayout container;

	@ViewInject(R.id.tv_cjwt)
	TextView tv_cjwt;

	@ViewInject(R.id.tv_wdwt)
	TextView tv_wdwt;

	FeedbackFragment fg_common;
	FeedbackFragment fg_my;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		ViewUtils.inject(this);

		// After recreation the FragmentManager has already re-added the fragments, so they are
		// looked up by tag rather than added a second time on top.
		if (savedInstanceState != null) {
			fg_common = (FeedbackFragment) getFragmentManager().findFragmentByTag("fg_common");
			fg_my = (FeedbackFragment) getFragmentManager().findFragmentByTag("fg_my");
		}

		if (fg_common == null || fg_my == null) {
			fg_common = FeedbackFragment.newInstance("-1");

			fg_my = FeedbackFragment.newInstance("");

			getFragmentManager().beginTransaction().add(R.id.container, fg_common, "fg_common")
					.add(R.id.container, fg_my, "fg_my").hide(fg_my).commit();
		}
	}

	@OnClick({ R.id.btn_back, R.id.tv_cjwt, R.id.tv_wdwt, R.id.right_img })
	public void clickBack(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.right_img:
			Intent intent = new Intent(this, CommitFeedbackActivity.class);
			startActivity(intent);
			// Finishing here means leaving the commit screen does not return to this list.
			finish();
			break;
		case R.id.tv_cjwt:
			getFragmentManager().beginTransaction().show(fg_common).hide(fg_my).commit();
			break;
		case R.id.tv_wdwt:
			getFragmentManager().beginTransaction().hide(fg_common).show(fg_my).commit();
			break;
		default:
			break;
		}
	}
}
