/*
 * Computes a file's MD5 by streaming it in 8 KB chunks, so the whole file is never held in memory.
 * The 16-byte digest is returned as 32 hex characters.
 */
package com.briteza.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of files, to check downloads.
 */
public class Md5Utils {

	private Md5Utils() {
		throw new AssertionError();
	}

	/**
	 * Lower-case hex MD5 of the file's bytes.
	 */
	public static String md5ForFile(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Wrapping the exception leaves callers with only IOException to handle.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
		} finally {
			// Closes the file even when a read fails.
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			// The mask turns a signed byte into 0..255, so -1 prints as "ff", and %02x pads 10 to
			// "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
