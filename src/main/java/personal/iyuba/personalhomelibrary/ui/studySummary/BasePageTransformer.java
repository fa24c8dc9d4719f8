/*
 * Sorts ViewPager page positions into three callbacks: off-screen pages go to other(), pages in
 * (-1,0) go to touch2Left, and pages in [0,1) go to touch2Right.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer{
    @Override
    public void transformPage(View page, float position) {
        // Position 0 is the centred page, and ±1 is one page width away.
        if (position < -1 || position >= 1) {
            other(page, position);  //屏幕外
        } else if (position < 1) { //[-1,1)
            if (position > -1 && position < 0) { //(-1,0)
                touch2Left(page, position);
            } else if (position >= 0 && position < 1) { //[0,1)
                touch2Right(page, position);
            }
        }
    }

    public abstract void other(View page, float position);

    public abstract void touch2Right(View page, float position);

    public abstract void touch2Left(View page, float position);

}
