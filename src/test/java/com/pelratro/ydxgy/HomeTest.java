package com.pelratro.ydxgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.RadioButton;

import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.LoginActivity;
import com.pelratro.ydxgy.view.fragment.Home_CjFragment;
import com.pelratro.ydxgy.view.fragment.Home_JlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the home tabs; job 41: log out. Both from the login. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

	private static Fragment visible(HomeFragmentActivity home) {
		for (Fragment f : home.getFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void tabsSwitchByTheButtonsAndByTheRecordsTab() {
		HomeFragmentActivity home = loginToHome();
		assertTrue(visible(home) instanceof Home_CjFragment);
		home.findViewById(R.id.radio_jl).performClick();
		waitFor(() -> visible(home) instanceof Home_JlFragment);
		home.findViewById(R.id.lin_icon4).performClick();
		waitFor(() -> visible(home) instanceof Home_CjFragment);
		assertTrue(((RadioButton) home.findViewById(R.id.radio_cj)).isChecked());
	}

	@Test
	public void logOutReturnsToTheLoginWithoutAutoLogin() {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.btn_logout).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertTrue(next.getBooleanExtra(Constant.EXTRA_NEW_ACTIVITY, false));
		LoginActivity login = start(LoginActivity.class, next);
		assertFalse(login.isFinishing());
	}
}
