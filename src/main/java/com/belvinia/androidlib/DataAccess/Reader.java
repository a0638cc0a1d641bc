package com.belvinia.androidlib.DataAccess;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Reader {

	/**
	 * Reads the whole stream as UTF-8 text and closes it; null when reading fails.
	 */
	public static String read(InputStream inputStream) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inputStream.read(buffer)) != -1)
				out.write(buffer, 0, len);
			return out.toString(StandardCharsets.UTF_8.name());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (IOException ignored) {
			}
		}
	}
}
