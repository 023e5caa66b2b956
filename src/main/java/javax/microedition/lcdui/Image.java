package javax.microedition.lcdui;

import java.io.IOException;

/**
 * An immutable picture; the device decodes it (org.brirolix.impl.AndroidImage).
 */
public abstract class Image {

	/**
	 * From the assets. A missing file or one that does not decode throws IOException.
	 */
	public static Image createImage(String name) throws IOException {
		return Display.device.createImage(name);
	}

	public abstract int getWidth();

	public abstract int getHeight();
}
