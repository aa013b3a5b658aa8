/*
 * Subclass of CWrapper whose constructor takes an activity and GL view but has an empty body, so
 * neither is kept.
 */
package com.daldavel.witchwars.main;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.daldavel.wrapper.kernel.CWrapper;

public class CUserDefined extends CWrapper {
	 
    public CUserDefined(Activity _activity, GLSurfaceView _view) {
         
    }
  
}
