/*
 * Backs a Properties table with the one file given at construction: load reads that file into the
 * table, and store writes the table back after creating parent directories. Readers treat an empty
 * value as absent and can parse integers. The S-suffixed getter and setter pass values through
 * RidualCipher's shared instance, so those entries sit in the file in enciphered form. Setting a
 * null value removes the key instead of storing it.
 */
package jp.co.pelvaza.ridual.r2.properties;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.co.pelvaza.ridual.r2.common.cipher.RidualCipher;

abstract class AbstractRidualProperties extends Properties {

	private final File file;

	protected AbstractRidualProperties(File file) {
		this.file = file;
	}

	/**
	 * The stream is closed in finally, so a failed parse still releases the file; a missing file
	 * surfaces as FileNotFoundException, which subclasses catch.
	 */
	protected void load() throws FileNotFoundException, IOException {
		InputStream is = new BufferedInputStream(new FileInputStream(file));
		try {
			super.load(is);
		} finally {
			is.close();
		}
	}

	/**
	 * mkdirs creates the directory on the first save; the null comment argument means only the
	 * timestamp header is written.
	 */
	public void store() throws IOException {
		file.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(file);
		try {
			super.store(os, null);
		} finally {
			os.close();
		}
	}

	/**
	 * A missing key and an empty string both give null, so callers test only for null; for
	 * example, a line "a=" reads as null.
	 */
	public String getString(String name) {
		String value = super.getProperty(name);
		return (value == null || value.length() > 0) ? value : null;
	}

	public String getStringS(String name) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalStateException, IllegalBlockSizeException,
			BadPaddingException {
		// The stored text is deciphered as it is read; a key that is absent or empty reaches de as
		// null.
		return RidualCipher.instance.de(getString(name));
	}

	/**
	 * A missing or empty value gives null; any other text that is not a decimal integer, such as
	 * "12a", throws NumberFormatException.
	 */
	public Integer getInteger(String name) throws NumberFormatException {
		String value = super.getProperty(name);
		return (value != null && value.length() > 0) ? new Integer(value)
				: null;
	}

	/**
	 * A null value deletes the key, because Hashtable refuses null values; the previous value is
	 * returned either way.
	 */
	public synchronized Object setProperty(String name, String value) {
		return (value == null) ? super.remove(name) : super
				.setProperty(name, value);
	}

	/**
	 * Follows the same null rule as setProperty, but a non-null value is enciphered with en before
	 * it enters the table, so getStringS is the matching reader.
	 */
	public synchronized Object setPropertyS(String name, String value)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, IllegalStateException,
			IllegalBlockSizeException, BadPaddingException {
		return (value == null) ? super.remove(name) : super
				.setProperty(name, RidualCipher.instance.en(value));
	}

}
