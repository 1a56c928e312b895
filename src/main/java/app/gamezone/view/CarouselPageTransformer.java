package app.gamezone.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import c.i.m.o;

import i.d.b.Intrinsics;

public final class CarouselPageTransformer implements ViewPager.i_2 {
    public ViewPager pager;
    public final int pageWidth;

    /**
     * Example: a pager 1000 px wide with the page centre at 800 gives offset (800 - 500) * 0.38 =
     * 114, correctedOffset 0.114 and scale 0.886.
     */
    @Override
    public void a(View view, float v) {
        Intrinsics.c(view, "view");

        if (this.pager == null) {
            this.pager = (ViewPager) view.getParent();
        }
        Intrinsics.a(this.pager);

        final int reservedOffset = (int) (view.getLeft() - this.pager.getScrollX());
        final int halfSize = view.getMeasuredWidth() / 2;
        final int startEdgeX = reservedOffset + halfSize;

        // Holds half the pager width, divided as integers first, so a width of 1001 gives 500.
        final float pagerWidth = this.pager.getMeasuredWidth() / 2;
        final float offset = (startEdgeX - pagerWidth) * 0.38F;

        final float correctedOffset = offset / this.pager.getMeasuredWidth();
        final float scale = 1 - Math.abs(correctedOffset);

        if (scale > 0) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(-this.pageWidth * correctedOffset);
        }
        o.e0(view, scale);
    }

    public CarouselPageTransformer(Context context) {
        Intrinsics.c(context, "context");

        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts 180 dp to pixels with rounding, so a density of 2.0 gives 360.
        this.pageWidth = (int) (180 * scale + 0.5F);
    }
}
