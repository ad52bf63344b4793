/*
 * Shows a loading, progress or status overlay over an activity by attaching one full-screen root
 * view to its decor view, with the HUD object stored as that view's tag. The static entry points
 * resolve the activity from any context, move to the main thread, then reuse the attached HUD
 * found through the tag or create one, and call showMode. Status modes schedule their own dismiss,
 * dismiss only starts the exit animation for loading and progress, and removal happens in a
 * delayed runnable. Without an activity, status messages fall back to a toast.
 */
package com.rensatia.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatia.library.R;

/**
 * 仿iOS的进度提示框（HUD）。
 * 提示框是加在Activity的DecorView上的一层遮罩，每个Activity只有一个，所有方法都以Context为键
 * （Activity本身、Fragment的getActivity()，或包着Activity的Context）。
 * <ul>
 * <li>showWithStatus / showWithProgress：加载中，一直显示到dismiss()。</li>
 * <li>showInfoWithStatus / showErrorWithStatus / showSuccessWithStatus：状态提示，显示一会儿后自己消失；
 * dismiss()不会提前关掉它，这样“出错提示 + onFinish里的dismiss”时提示仍能被看到。</li>
 * </ul>
 * 可以在任何线程调用，界面操作都放到主线程执行。
 */
public class SVProgressHUD {

	/** 遮罩类型 */
	public enum SVProgressHUDMaskType {
		/** 不拦截触摸，下面的控件仍可点击 */
		None,
		/** 透明遮罩，拦截触摸，下面的控件不可点击 */
		Clear
	}

	/** 状态提示显示的时间(毫秒) */
	private static final long STATUS_DURATION = 2000;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Order matters: values from MODE_INFO up are status modes, which dismiss themselves and are
	 * ignored by dismiss.
	 */
	private static final int MODE_LOADING = 0;
	private static final int MODE_PROGRESS = 1;
	private static final int MODE_INFO = 2;
	private static final int MODE_ERROR = 3;
	private static final int MODE_SUCCESS = 4;

	private final Activity activity;
	private final ViewGroup decorView;
	private final ViewGroup rootView;
	private final View contentView;
	private final ImageView ivBigLoading;
	private final ImageView ivSmallLoading;
	private final ProgressBar circleProgressBar;
	private final TextView tvMsg;
	/**
	 * Also selects the enter and exit animations through SVProgressHUDAnimateUtil.
	 */
	private final int gravity = Gravity.CENTER;

	/**
	 * True while a status mode is on screen; dismiss reads it to leave status messages up for
	 * their full time.
	 */
	private boolean isStatus = false;
	/**
	 * Set while the exit animation runs and removeView is pending, so a new show can cancel the
	 * removal.
	 */
	private boolean isDismissing = false;

	private final Runnable autoDismiss = new Runnable() {
		@Override
		public void run() {
			startDismiss();
		}
	};

	private final Runnable removeView = new Runnable() {
		@Override
		public void run() {
			// Final step of a dismiss: stops the animations and detaches the root view, after
			// which find can no longer reach this HUD through the tag.
			isDismissing = false;
			ivSmallLoading.clearAnimation();
			contentView.clearAnimation();
			decorView.removeView(rootView);
		}
	};

	private SVProgressHUD(Activity activity) {
		this.activity = activity;
		this.decorView = (ViewGroup) activity.getWindow().getDecorView();
		LayoutInflater inflater = LayoutInflater.from(activity);
		rootView = (ViewGroup) inflater.inflate(R.layout.layout_svprogresshud, decorView, false);
		// find reads this tag back from the decor view, so the tag is the only link from an
		// activity to its HUD.
		rootView.setTag(this);
		contentView = inflater.inflate(R.layout.view_svprogressdefault, rootView, false);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
		rootView.addView(contentView, lp);
		ivBigLoading = (ImageView) contentView.findViewById(R.id.ivBigLoading);
		ivSmallLoading = (ImageView) contentView.findViewById(R.id.ivSmallLoading);
		circleProgressBar = (ProgressBar) contentView.findViewById(R.id.circleProgressBar);
		tvMsg = (TextView) contentView.findViewById(R.id.tvMsg);
	}

	// ======================== 对外接口 ========================

	public static void showWithStatus(Context context, String status) {
		showWithStatus(context, status, SVProgressHUDMaskType.None);
	}

	public static void showWithStatus(Context context, String status, SVProgressHUDMaskType maskType) {
		show(context, MODE_LOADING, status, maskType);
	}

	public static void showWithProgress(Context context, String status, SVProgressHUDMaskType maskType) {
		show(context, MODE_PROGRESS, status, maskType);
	}

	public static void showInfoWithStatus(Context context, String status) {
		showInfoWithStatus(context, status, SVProgressHUDMaskType.None);
	}

	public static void showInfoWithStatus(Context context, String status, SVProgressHUDMaskType maskType) {
		show(context, MODE_INFO, status, maskType);
	}

	public static void showErrorWithStatus(Context context, String status) {
		show(context, MODE_ERROR, status, SVProgressHUDMaskType.None);
	}

	public static void showSuccessWithStatus(Context context, String status) {
		show(context, MODE_SUCCESS, status, SVProgressHUDMaskType.None);
	}

	/**
	 * 关闭该Context所在Activity上的加载框。状态提示会按时自己消失，这里不关它。
	 */
	public static void dismiss(Context context) {
		// A context with no activity behind it makes this a no-op.
		final Activity activity = findActivity(context);
		if (activity == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				SVProgressHUD hud = find(activity);
				if (hud != null && !hud.isStatus) {
					hud.startDismiss();
				}
			}
		});
	}

	// ======================== 内部实现 ========================

	private static void show(Context context, final int mode, final String status,
			final SVProgressHUDMaskType maskType) {
		final Activity activity = findActivity(context);
		if (activity == null) {
			// 没有可以挂载的界面时，状态提示改用Toast，加载框不显示
			if (context != null && mode >= MODE_INFO && status != null) {
				// Prefers the application context for the toast, falling back to the given context
				// if that is null.
				final Context appContext = context.getApplicationContext() != null
						? context.getApplicationContext() : context;
				runOnMain(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(appContext, status, Toast.LENGTH_SHORT).show();
					}
				});
			}
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Checked on the main thread when the post runs, since the activity may start
				// finishing between the call and the run.
				if (activity.isFinishing()) {
					return;
				}
				SVProgressHUD hud = find(activity);
				if (hud == null) {
					hud = new SVProgressHUD(activity);
				}
				hud.showMode(mode, status, maskType);
			}
		});
	}

	private void showMode(int mode, String status, SVProgressHUDMaskType maskType) {
		// A new show cancels any pending auto-dismiss, so e.g. switching from an error to loading
		// keeps the HUD up until dismiss.
		mainHandler.removeCallbacks(autoDismiss);
		if (isDismissing) {
			// 正在消失时又要显示：取消移除，直接复用
			mainHandler.removeCallbacks(removeView);
			contentView.clearAnimation();
			isDismissing = false;
		}
		// Attachment decides both whether to add the root view and whether to play the enter
		// animation, so an already visible HUD changes mode without animating in again.
		boolean attached = rootView.getParent() != null;
		if (!attached) {
			decorView.addView(rootView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Clear拦截触摸，None让触摸落到下面的界面
		rootView.setClickable(maskType == SVProgressHUDMaskType.Clear);

		// All indicators are reset first, so only the one for the new mode ends up visible.
		ivSmallLoading.clearAnimation();
		ivBigLoading.setVisibility(View.GONE);
		ivSmallLoading.setVisibility(View.GONE);
		circleProgressBar.setVisibility(View.GONE);
		switch (mode) {
		case MODE_LOADING:
			ivSmallLoading.setVisibility(View.VISIBLE);
			ivSmallLoading.startAnimation(createRotate());
			break;
		case MODE_PROGRESS:
			circleProgressBar.setVisibility(View.VISIBLE);
			break;
		case MODE_INFO:
			ivBigLoading.setImageResource(R.drawable.ic_svstatus_info);
			ivBigLoading.setVisibility(View.VISIBLE);
			break;
		case MODE_ERROR:
			ivBigLoading.setImageResource(R.drawable.ic_svstatus_error);
			ivBigLoading.setVisibility(View.VISIBLE);
			break;
		case MODE_SUCCESS:
			ivBigLoading.setImageResource(R.drawable.ic_svstatus_success);
			ivBigLoading.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		if (status == null || status.length() == 0) {
			tvMsg.setVisibility(View.GONE);
		} else {
			tvMsg.setText(status);
			tvMsg.setVisibility(View.VISIBLE);
		}

		// Decides the auto-dismiss below, e.g. MODE_ERROR posts startDismiss after 2000 ms while
		// loading and progress post nothing.
		isStatus = mode >= MODE_INFO;
		if (!attached) {
			contentView.startAnimation(AnimationUtils.loadAnimation(activity,
					SVProgressHUDAnimateUtil.getAnimationResource(gravity, true)));
		}
		if (isStatus) {
			mainHandler.postDelayed(autoDismiss, STATUS_DURATION);
		}
	}

	private void startDismiss() {
		mainHandler.removeCallbacks(autoDismiss);
		// Returns early when already leaving or detached, so repeated dismiss calls, or an
		// auto-dismiss after a manual one, have no effect.
		if (isDismissing || rootView.getParent() == null) {
			return;
		}
		isDismissing = true;
		// 触摸不再被拦截
		rootView.setClickable(false);
		Animation outAnim = AnimationUtils.loadAnimation(activity,
				SVProgressHUDAnimateUtil.getAnimationResource(gravity, false));
		contentView.startAnimation(outAnim);
		// 按动画时长移除，不依赖动画回调
		mainHandler.postDelayed(removeView, outAnim.getDuration());
	}

	private static Animation createRotate() {
		// Spins the small loader one full turn per second around its centre, repeating until
		// cleared in showMode or removeView.
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		return rotate;
	}

	/** 找出挂在这个Activity上的提示框 */
	private static SVProgressHUD find(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		View root = decor.findViewById(R.id.sv_outmost_container);
		// The instanceof check also rejects any other view that carries that id without a HUD tag.
		if (root != null && root.getTag() instanceof SVProgressHUD) {
			return (SVProgressHUD) root.getTag();
		}
		return null;
	}

	private static Activity findActivity(Context context) {
		// Unwraps ContextWrapper layers until an Activity appears; stops on a non-wrapper, a null
		// base or a wrapper whose base is itself, returning null.
		while (context != null) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			if (context instanceof ContextWrapper) {
				Context base = ((ContextWrapper) context).getBaseContext();
				if (base == context) {
					break;
				}
				context = base;
			} else {
				break;
			}
		}
		return null;
	}

	private static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}
}
