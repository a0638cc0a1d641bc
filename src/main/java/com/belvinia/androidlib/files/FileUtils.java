/*
 * Static java.io.File helpers with no shared state. They list files recursively while filtering by
 * name suffix, copy a file through streams, move an existing file aside under a numbered name, and
 * delete a tree depth-first.
 */
package com.belvinia.androidlib.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	
	public static List<File> listFilesExcluding(File rootDir, String[] exclude) {
		List<File> list = new ArrayList<>();
		// listFiles returns null when rootDir is not a readable directory, giving an empty list;
		// directories themselves are never added.
		File[] children = rootDir.listFiles();
		if (children != null) {
			for (File child : children)
			if (child.isDirectory())
				list.addAll(listFilesExcluding(child, exclude));
			else if (!endsWithAny(child.getName(), exclude))
				list.add(child);
		}
		return list;
	}
	
	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			// Opened inside the outer try so the input stream still closes if opening dst fails;
			// an existing dst is truncated.
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0)
					out.write(buf, 0, len);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
	
	public static void renameWithSuffix(String dir, String name) {
		String path = dir + "/" + name;
		File file = new File(path);
		if (file.exists()) {
			int suffix = 1;
			String newPath;
			File newFile;
			while (true) {
				// If dir/a.txt and dir/a.txt_001 both exist, the loop settles on dir/a.txt_002;
				// suffixes run from 001 to 999.
				newPath = path + "_" + String.format("%03d", suffix);
				newFile = new File(newPath);
				if (!newFile.exists())
					break;
				suffix++;
				// When 001 through 999 are all taken, the file is left as it is.
				if (suffix >= 1000)
					return;
			}
			file.renameTo(newFile);
		}
	}
	
	public static boolean deleteRecursively(File file) {
		if (file.isDirectory())
			for (String child : file.list()) {
				File f = new File(file, child);
				if (f.isDirectory()) {
					if (!deleteRecursively(f))
						return false;
				} else {
					if (!f.delete()) 
						return false;
				}
			}
		return file.delete();
	}	
	
	private static boolean endsWithAny(String s, String[] sbs) {
		for (String l : sbs)
		if (s.endsWith(l))
			return true;
		return false;
	}
}
