/*
 * Picks the enter or exit animation resource for a given gravity: fade for centered content, slide
 * for top or bottom.
 */
package com.rensatia.dialog;

import android.view.Gravity;

import com.rensatia.library.R;

public class SVProgressHUDAnimateUtil {

    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.CENTER:
                return isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
            case Gravity.TOP:
                return isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
        }
        // Gravity is matched exactly, so a combined value such as TOP|CENTER_HORIZONTAL also falls
        // through to -1.
        return INVALID;
    }
}
