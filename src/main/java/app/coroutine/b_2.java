package app.coroutine;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/** Forwarding source that remembers the last exception thrown while reading. */
public final class b_2 extends ForwardingSource {

    /** Exception thrown by the last read, or null if none. */
    public Exception l;

    /**
     * Creates a wrapping source with no captured exception.
     *
     * @param delegate underlying source to read from
     */
    public b_2(Source delegate) {
        super(delegate);
    }

    /** {@inheritDoc} */
    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        try {
            return super.read(sink, byteCount);
        } catch (Exception e) {
            // Stored before rethrowing, so the caller can read l once the exception reaches it; a
            // later successful read does not reset it.
            l = e;
            throw e;
        }
    }
}
