/*
 * Squeezes ViewPager pages horizontally as they scroll, through ViewHelper. Position -1 is one
 * page left, 0 is the current page and 1 is one page right.
 */
package com.soltalio.tianshu.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AccordionTransformer implements ViewPager.PageTransformer {
    public void transformPage(View view, float position) {
        // Pages outside the visible range get a centred pivot and full width again, which undoes
        // any earlier squeeze.
        if (position < -1.0F) {
            ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5F);
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5F);
            ViewHelper.setScaleX(view, 1.0F);
        } else if (position <= 0.0F) {
            // Pinned at its right edge, the leaving page shrinks toward the right: at -0.5 it has
            // half its width.
            ViewHelper.setPivotX(view, view.getMeasuredWidth());
            ViewHelper.setPivotY(view, 0);
            ViewHelper.setScaleX(view, position + 1.0F);
        } else if (position <= 1.0F) {
            // Pinned at its left edge, the entering page at 0.25 has 0.75 of its width.
            ViewHelper.setPivotX(view, 0);
            ViewHelper.setPivotY(view, 0);
            ViewHelper.setScaleX(view, 1.0F - position);
        } else {
            ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5F);
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5F);
            ViewHelper.setScaleX(view, 1.0F);
        }
    }
}
