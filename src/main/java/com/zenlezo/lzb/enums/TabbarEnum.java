package com.zenlezo.lzb.enums;

/**
 * The five tabs of MainActivity.
 */
public enum TabbarEnum {
    ITEM1, ITEM2, ITEM3, ITEM4, ITEM5
}
