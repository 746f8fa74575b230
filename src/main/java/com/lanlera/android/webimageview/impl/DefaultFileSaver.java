/*
 * Implements FileSaver by passing each url and target file to the one FileDownloader it holds;
 * IOExceptions reach the caller unchanged.
 */
package com.lanlera.android.webimageview.impl;

import com.lanlera.android.webimageview.FileSaver;
import com.lanlera.android.webimageview.download.FileDownloader;

import java.io.File;
import java.io.IOException;

public class DefaultFileSaver implements FileSaver {

	private FileDownloader downloader = new FileDownloader();

	@Override
	public void save(String url, File output) throws IOException {
		downloader.download(url, output);
	}

}
