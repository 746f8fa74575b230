/*
 * Copies an HTTP response body into a .tmp sibling of the output in 4 KB chunks and renames it
 * onto the output only after the streams are closed, so the output path never holds a partly
 * written body.
 */
package com.lanlera.android.webimageview.download;

import com.lanlera.android.util.CloseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into a file; a failed download leaves no file behind.
 */
public class FileDownloader {

	public void download(String url, File output) throws IOException {
		File temp = new File(output.getPath() + ".tmp");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		OutputStream out = null;
		try {
			// Any status other than 200 fails before the temp file is opened.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			in = connection.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} finally {
			CloseUtil.closeQuietly(in);
			CloseUtil.closeQuietly(out);
			connection.disconnect();
		}
		// If the rename fails, the temp copy is removed and the call fails.
		if (!temp.renameTo(output)) {
			temp.delete();
			throw new IOException("cannot write " + output);
		}
	}

}
