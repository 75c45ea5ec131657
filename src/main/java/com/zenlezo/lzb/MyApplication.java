package com.zenlezo.lzb;

import android.app.Application;

import com.zenlezo.lzb.enums.TabbarEnum;
import com.zenlezo.lzb.utils.SharedUtils;

/**
 * The application. It opens the "lzb" preferences for every screen and keeps the last main tab.
 */
public class MyApplication extends Application {

    private TabbarEnum tabIndex = TabbarEnum.ITEM1;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedUtils.init(this, "lzb");
    }

    public TabbarEnum getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(TabbarEnum tabIndex) {
        this.tabIndex = tabIndex;
    }
}
