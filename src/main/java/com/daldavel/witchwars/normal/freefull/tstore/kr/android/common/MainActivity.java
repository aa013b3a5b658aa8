/*
 * tstore market entry that sets the shared TargetMarket to 0, its initial value, before the base
 * onCreate runs.
 */
package com.daldavel.witchwars.normal.freefull.tstore.kr.android.common;

import android.os.Bundle;

public class MainActivity extends com.daldavel.witchwars.main.MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TargetMarket = 0;
        super.onCreate(savedInstanceState);

    }
}
