package com.daldavel.witchwars.normal.freefull.google.global.android.common;

/**
 * This build's game activity, which GoogleLogoActivity opens.
 */
public class MainActivity extends com.daldavel.witchwars.main.MainActivity {
}
