/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
 * (not served by any registry), written from how this app calls it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The indicator of a CommonNavigator (implemented by a View drawn over the titles).
 */
public interface IPagerIndicator {

    /**
     * Gives the laid-out titles: titleBounds are the whole title views, contentBounds their text;
     * both in the indicator's coordinates, one per page.
     */
    void onPositionDataProvide(List<Rect> titleBounds, List<Rect> contentBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
