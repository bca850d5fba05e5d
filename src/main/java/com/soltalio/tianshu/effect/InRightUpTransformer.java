/*
 * Slides pages vertically and fades them, in the opposite direction to InRightDownTransformer. A
 * page at position p moves up by p times its height and has alpha 1 - |p|.
 */
package com.soltalio.tianshu.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

public class InRightUpTransformer implements ViewPager.PageTransformer {
    public void transformPage(View view, float position) {
        int pageHeight = view.getHeight();
        if (position < -1.0F) {
            view.setAlpha(1.0F);
            view.setTranslationY(0.0F);
        } else if (position <= 0.0F) {
            // At -0.5 the page moves down half its height at alpha 0.5.
            view.setTranslationY(pageHeight * -position);
            view.setAlpha(position + 1.0F);
        } else if (position <= 1.0F) {
            // At 0.5 the page moves up half its height.
            view.setTranslationY(view.getHeight() * -position);
            view.setAlpha(1.0F - position);
        } else {
            view.setTranslationY(0.0F);
            view.setAlpha(1.0F);
        }
    }
}
