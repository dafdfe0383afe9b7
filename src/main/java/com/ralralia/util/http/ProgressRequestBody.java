package com.ralralia.util.http;

import com.ralralia.util.CustomMultipartEntity;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Sends a request body unchanged and tells the listener, after every write, how much of it has
 * gone out as a percentage from 0 to 100.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody body;
    private final CustomMultipartEntity.ProgressListener listener;

    public ProgressRequestBody(RequestBody body, CustomMultipartEntity.ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(Okio.sink(new CustomMultipartEntity.ProgressOutputStream(sink.outputStream(),
                transferred -> listener.onProgress(transferred * 100 / total))));
        body.writeTo(counting);
        counting.flush();
    }
}
