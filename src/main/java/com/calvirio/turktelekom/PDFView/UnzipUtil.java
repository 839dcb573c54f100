/*
 * Extracts each entry of the zip at zipFile into location, streaming files through an 8 KB buffer.
 * Entry names are joined to location by plain string concatenation, so location must end with a
 * separator; Preview_Activity passes a root that does. The constructor creates location itself.
 * entryFile rejects names whose canonical path falls outside location.
 */
package com.calvirio.turktelekom.PDFView;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtil {
	private String zipFile;
	private String location;

	public UnzipUtil(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;

		dirChecker("");
	}

	public void unzip() {
		try (FileInputStream fin = new FileInputStream(zipFile);
				ZipInputStream zin = new ZipInputStream(fin)) {
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {

				Log.v("Decompress", "Unzipping " + ze.getName());

				File target = entryFile(ze.getName());

				if (ze.isDirectory()) {
					dirChecker(ze.getName());
				} else {
					// An archive may list a file without a separate entry for its folder.
					target.getParentFile().mkdirs();
					try (FileOutputStream fout = new FileOutputStream(target)) {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = zin.read(buffer)) != -1) {
							fout.write(buffer, 0, len);
						}
					}

					zin.closeEntry();
				}

			}

		} catch (Exception e) {
			// Any failure, including a rejected path, stops extraction at that entry, and files
			// already written stay in place.
			Log.e("Decompress", "unzip", e);

		}

	}

	private File entryFile(String name) throws IOException {
		String base = new File(location).getCanonicalPath();
		// Plain concatenation: location "/sdcard/App/" with name "p12/1.jpg" gives
		// "/sdcard/App/p12/1.jpg".
		File file = new File(location + name);
		String path = file.getCanonicalPath();
		if (!path.equals(base) && !path.startsWith(base + File.separator)) {
			throw new IOException("Zip entry outside target directory: "
					+ name);
		}
		return file;
	}

	private void dirChecker(String dir) {
		File f = new File(location + dir);

		if (!f.isDirectory()) {
			f.mkdirs();
		}

	}
}
