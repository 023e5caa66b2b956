package framework.storage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.brirolix.xenotactictw.Me2DroidActivity;

import android.content.Context;

/**
 * A named record kept as a private file of the app. The put methods append to the record;
 * storeRec() writes it, replacing what was stored under the name.
 */
public class DataBase {
	private String name;
	private ByteArrayOutputStream bout = new ByteArrayOutputStream();
	private DataOutputStream dout = new DataOutputStream(bout);

	public DataBase(String name) {
		this.name = "rms_" + name;
	}

	public void putBool(boolean b) {
		try {
			dout.writeBoolean(b);
		} catch (IOException e) {
		}
	}

	public void putInt(int i) {
		try {
			dout.writeInt(i);
		} catch (IOException e) {
		}
	}

	public void putShort(int s) {
		try {
			dout.writeShort(s);
		} catch (IOException e) {
		}
	}

	public void putUTF(String s) {
		try {
			dout.writeUTF(s);
		} catch (IOException e) {
		}
	}

	public void storeRec() {
		try {
			OutputStream out = Me2DroidActivity.getInstance().openFileOutput(name, Context.MODE_PRIVATE);
			out.write(bout.toByteArray());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The stored bytes; throws when nothing is stored under the name. */
	public byte[] getRec() throws IOException {
		InputStream in = Me2DroidActivity.getInstance().openFileInput(name);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0) {
			b.write(buf, 0, n);
		}
		in.close();
		return b.toByteArray();
	}
}
