/*
 * Holds the C2D_MESSAGE permission name, built from the package name, as a nested constant.
 */
package com.daldavel.witchwars.normal.freefull.google.global.android.common;

public final class Manifest {
	   public static final class permission {
	       public static final String C2D_MESSAGE = "com.daldavel.witchwars.normal.freefull.google.global.android.common.permission.C2D_MESSAGE";
	   }
	}
