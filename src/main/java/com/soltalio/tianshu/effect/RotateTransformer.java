/*
 * Shrinks and spins pages as they scroll. For |p| ≤ 1, both scales are 1 - |p| and the rotation is
 * 360·p degrees.
 */
package com.soltalio.tianshu.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateTransformer implements ViewPager.PageTransformer {

    public void transformPage(View view, float position) {
        // Pages beyond -1, like pages beyond 1, keep whatever scale and rotation they last had.
        if (position < -1.0F) {
            return;
        }

        if (position <= 0.0F) {
            ViewHelper.setScaleX(view, 1.0F + position);
            ViewHelper.setScaleY(view, 1.0F + position);
            // At -0.5 the page is half size and turned -180 degrees.
            ViewHelper.setRotation(view, 360.0F * position);
        } else if (position <= 1.0F) {
            ViewHelper.setScaleX(view, 1.0F - position);
            ViewHelper.setScaleY(view, 1.0F - position);
            ViewHelper.setRotation(view, 360.0F * position);
        }
    }
}
