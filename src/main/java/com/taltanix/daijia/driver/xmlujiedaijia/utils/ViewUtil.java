/*
 * Rotates a non-null view about its centre from start to end degrees over 100 ms.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import android.view.View;
import android.view.animation.RotateAnimation;

public class ViewUtil {

    /**
     * 旋转图片
     *
     * @param view
     * @param start
     * @param end
     */
    public static void rotateView(View view, int start, int end) {
        if (view != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(start,
                    end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);
            // Keeps the view at the end angle; without this it snaps back to start.
            rotateAnimation.setFillAfter(true);
            view.startAnimation(rotateAnimation);
        }
    }
}
