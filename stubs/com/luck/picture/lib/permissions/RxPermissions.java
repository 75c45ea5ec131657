/*
 * Stand-in for com.luck.picture.lib.permissions.RxPermissions (not served by any registry), written
 * from how this app calls it.
 */
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reports permissions' grant state as an Observable. It shows no dialog: each Permission carries
 * whether the permission is granted right now.
 */
public class RxPermissions {

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** One Permission per name, in order, checked when subscribed. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                List<Permission> result = new ArrayList<>();
                for (String name : permissions) {
                    boolean granted = ContextCompat.checkSelfPermission(mActivity, name)
                            == PackageManager.PERMISSION_GRANTED;
                    result.add(new Permission(name, granted));
                }
                return Observable.fromIterable(result);
            }
        });
    }
}
