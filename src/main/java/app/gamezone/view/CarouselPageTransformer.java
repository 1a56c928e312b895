/*
 * Gives a ViewPager a carousel look. Each page shrinks and slides toward the centre in proportion
 * to how far its centre sits from the pager's centre, and pages nearer the middle get a higher
 * elevation.
 */
package app.gamezone.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

public final class CarouselPageTransformer implements ViewPager.PageTransformer {
    public ViewPager pager;
    public final int pageWidth;

    @Override
    public void transformPage(View view, float position) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        // The pager is taken from the first transformed page's parent and kept for later calls.
        if (this.pager == null) {
            this.pager = (ViewPager) view.getParent();
        }
        Intrinsics.checkNotNull(this.pager);

        final int pageLeft = view.getLeft() - this.pager.getScrollX();
        final int halfSize = view.getMeasuredWidth() / 2;
        final int pageCentreX = pageLeft + halfSize;

        final float halfPagerWidth = this.pager.getMeasuredWidth() / 2;
        // Example: for a pager 1080 wide and a page centre at 1620, offset is (1620 - 540) * 0.38
        // = 410.4, correctedOffset is 0.38 and scale is 0.62, and with pageWidth 360 the page
        // shifts by -136.8. A centred page gets scale 1.
        final float offset = (pageCentreX - halfPagerWidth) * 0.38F;

        final float correctedOffset = offset / this.pager.getMeasuredWidth();
        final float scale = 1 - Math.abs(correctedOffset);

        // When the absolute value of correctedOffset reaches 1, scale and shift are left as they
        // were, but elevation is still set.
        if (scale > 0) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(-this.pageWidth * correctedOffset);
        }
        ViewCompat.setElevation(view, scale);
    }

    public CarouselPageTransformer(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts 180 dp to pixels with rounding: density 2 gives 360.
        this.pageWidth = (int) (180 * scale + 0.5F);
    }
}
