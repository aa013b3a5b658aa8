/*
 * Opens asset files as descriptors through the activity held by CFunction, so it works only once
 * that activity is set.
 */
package com.daldavel.wrapper.function;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * This Class opens the game's resources.
 */
public class CResource {

	/**
	 * <p>Opens an uncompressed asset, such as a sound, by its path under assets/.</p>
	 */
	public static AssetFileDescriptor assetOpenFd(String path) throws IOException {
		// openFd throws an IOException for assets stored compressed.
		return CFunction.getActivity().getAssets().openFd(path);
	}
}
