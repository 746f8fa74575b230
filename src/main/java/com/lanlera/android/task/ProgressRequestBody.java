/*
 * Multipart request body that reports how many bytes have been written so far while the entity
 * streams out. writeTo wraps the target stream in ProgressOutputStream, which forwards every write
 * and passes the running total to the listener.
 */
package com.lanlera.android.task;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ProgressRequestBody extends MultipartEntity {

    private final ProgressListener listener;

    public ProgressRequestBody(HttpMultipartMode entity, ProgressListener listener) {
        super(entity);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(new ProgressOutputStream(out, listener));
    }

    public static class ProgressOutputStream extends FilterOutputStream {

        private final ProgressListener listener;

        private long written;

        public ProgressOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
            written = 0L;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            // Writing the block straight to out skips FilterOutputStream's default. That default
            // would send the block one byte at a time through write(int), which here would count
            // each byte twice.
            out.write(buffer, offset, length);
            written += length;

            listener.onProgress(written);
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            written++;

            listener.onProgress(written);
        }
    }

    public interface ProgressListener {
        void onProgress(long written);
    }
}
