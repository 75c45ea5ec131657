package com.zenlezo.lzb.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlezo.lzb.fragment.HomeFragment1;

/**
 * Receives the "com.zenlezo.lzb" broadcast and has the live home tab upload its steps again.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (HomeFragment1.homeFragment1 != null) {
            HomeFragment1.homeFragment1.Http_energy();
        }
    }
}
