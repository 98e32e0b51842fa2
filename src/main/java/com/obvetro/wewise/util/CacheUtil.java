/*
 * Static helpers that copy an input stream into a file and write or read one Java-serialized
 * object. Each reports failure by its return value, false or null, instead of throwing.
 */
package com.obvetro.wewise.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class CacheUtil {
	public static boolean writeStreamToFile(InputStream in, File f) {
		boolean save = false;
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			org.apache.commons.io.FileUtils.copyInputStreamToFile(in, f);
			save = true;
		} catch (IOException e) {
			save = false;
		}
		return save;
	}

	/**
	 * A null stream returns false without writing; on success closing the ObjectOutputStream also
	 * closes the caller's stream.
	 */
	public static boolean writeObject(OutputStream fos, Object obj) {
		boolean write = false;
		if (fos != null) {
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				// obj must be Serializable, otherwise a NotSerializableException, which is an
				// IOException, makes the method return false.
				oos.writeObject(obj);
				oos.flush();
				oos.close();
				write = true;
			} catch (FileNotFoundException e) {
				write = false;
			} catch (IOException e) {
				write = false;
			}
		}
		return write;
	}

	/**
	 * Returns null for a null stream, a read error or an unknown class. The stream is closed after
	 * the read, whether it succeeds or not.
	 */
	public static Object readObject(InputStream fis) {
		Object obj = null;
		if (fis != null) {
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				obj = ois.readObject();
				ois.close();
			} catch (FileNotFoundException e) {
				obj = null;
			} catch (IOException | ClassNotFoundException e) {
				obj = null;
			} finally {
				// After a successful ois.close() this second close does nothing; it matters when
				// construction or reading throws first.
				org.apache.commons.io.IOUtils.closeQuietly(fis);
			}
		}
		return obj;

	}

}
