package app.image;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/** Forwarding source that remembers the last exception thrown while reading. */
public final class ExceptionCatchingSource extends ForwardingSource {

    /** Exception thrown by the last read, or null if none. */
    public Exception exception;

    /**
     * Creates a wrapping source with no captured exception.
     *
     * @param delegate underlying source to read from
     */
    public ExceptionCatchingSource(Source delegate) {
        super(delegate);
    }

    /** {@inheritDoc} */
    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        try {
            return super.read(sink, byteCount);
        } catch (Exception e) {
            // Stored before rethrowing, so the caller can read exception once the exception reaches it; a
            // later successful read does not reset it.
            exception = e;
            throw e;
        }
    }
}
