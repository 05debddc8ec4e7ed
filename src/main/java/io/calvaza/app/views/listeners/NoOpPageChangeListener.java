/*
 * Implements every ViewPager page-change callback with an empty body, so a subclass can override
 * only the callbacks it needs.
 */
package io.calvaza.app.views.listeners;

import androidx.viewpager.widget.ViewPager;

public class NoOpPageChangeListener implements ViewPager.OnPageChangeListener
{
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(final int position)
    {

    }

    @Override
    public void onPageScrollStateChanged(final int state)
    {

    }
}
