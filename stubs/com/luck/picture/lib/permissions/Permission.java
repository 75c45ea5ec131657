/*
 * Stand-in for com.luck.picture.lib.permissions.Permission (not served by any registry), written
 * from how this app calls it.
 */
package com.luck.picture.lib.permissions;

/**
 * The grant state of one permission, as reported by RxPermissions.requestEach.
 */
public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
