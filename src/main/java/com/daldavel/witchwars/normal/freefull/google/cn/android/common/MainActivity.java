/*
 * China Google market entry that adds nothing to the base onCreate and leaves TargetMarket
 * unchanged.
 */
package com.daldavel.witchwars.normal.freefull.google.cn.android.common;

import android.os.Bundle;

public class MainActivity extends com.daldavel.witchwars.main.MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
}
