/*
 * Wraps a decoded Bitmap as a MIDP Image; AndroidGraphics.drawImage casts to this type to reach
 * the bitmap directly.
 */
package org.brirolix.impl;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

public class AndroidImage extends Image {

	public final Bitmap bitmap;

	public AndroidImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
