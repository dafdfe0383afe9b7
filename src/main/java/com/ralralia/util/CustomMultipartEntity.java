/*
 * Extends an Apache HttpMime multipart entity so that writing its body reports progress. writeTo
 * wraps the target stream in ProgressOutputStream, which passes every byte through and tells the
 * listener the running total written so far.
 */
package com.ralralia.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultipartEntity extends MultipartEntity {

    public interface ProgressListener {
        void onProgress(long transferred);
    }

    private final ProgressListener listener;

    public CustomMultipartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public CustomMultipartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public CustomMultipartEntity(final HttpMultipartMode mode, final String boundary,
                                 final Charset charset, final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // The listener gets a cumulative byte count, not a percentage, and each writeTo call
        // starts a new counter at zero.
        super.writeTo(new ProgressOutputStream(outstream, listener));
    }

    public static class ProgressOutputStream extends FilterOutputStream {

        private long bytesWritten = 0;
        private final ProgressListener progressListener;

        public ProgressOutputStream(final OutputStream out, ProgressListener progressListener) {
            super(out);
            this.progressListener = progressListener;
            bytesWritten = 0;
        }

        /**
         * Overridden so a block goes to the wrapped stream in one call and is counted once;
         * FilterOutputStream's own version would write it byte by byte through write(int).
         */
        @Override
        public void write(final byte[] buffer, final int offset, final int length) throws IOException {
            out.write(buffer, offset, length);
            bytesWritten += length;
            // Called on the writing thread after each write, so a null listener fails here with a
            // NullPointerException.
            progressListener.onProgress(bytesWritten);
        }

        @Override
        public void write(final int oneByte) throws IOException {
            out.write(oneByte);
            bytesWritten++;
            progressListener.onProgress(bytesWritten);
        }

    }
}
