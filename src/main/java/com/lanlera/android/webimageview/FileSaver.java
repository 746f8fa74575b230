package com.lanlera.android.webimageview;

import java.io.File;
import java.io.IOException;

/**
 * Writes what a URL refers to into the given file; throws on I/O failure.
 */
public interface FileSaver {

	void save(String url, File output) throws IOException;
	
}
