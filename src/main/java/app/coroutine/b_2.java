package app.coroutine;

import D5.K;
import D5.r_2;

/** Forwarding source that remembers the last exception thrown while reading. */
public final class b_2 extends r_2 {

    /** Exception thrown by the last read, or null if none. */
    public Exception l;

    /**
     * Creates a wrapping source with no captured exception.
     *
     * @param delegate underlying source to read from
     */
    public b_2(K delegate) {
        super(delegate);
    }

    /** {@inheritDoc} */
    @Override
    public long h(D5.i_2 sink, long byteCount) {
        try {
            return super.h(sink, byteCount);
        } catch (Exception e) {
            // Stored before rethrowing, so the caller can read l once the exception reaches it; a
            // later successful read does not reset it.
            l = e;
            throw e;
        }
    }
}
