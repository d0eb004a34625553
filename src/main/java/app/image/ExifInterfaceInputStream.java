package app.image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Delegating stream that reports a large {@code available()} count until the
 * end of the stream is reached.
 */
public final class ExifInterfaceInputStream extends InputStream {

    /** Delegate stream. */
    public final InputStream delegate;

    /** Value reported by {@code available()}; set to 0 at end of stream. */
    public int available;

    /**
     * Wraps the given stream; {@code available()} starts at 0x40000000.
     *
     * @param source underlying stream to wrap
     */
    public ExifInterfaceInputStream(InputStream source) {
        this.delegate = source;
        // 0x40000000 is 1073741824, or 2^30: big enough that callers sizing reads by available()
        // expect more data, yet well below Integer.MAX_VALUE.
        this.available = 1073741824;
    }

    /** {@inheritDoc} */
    @Override
    public int available() {
        return available;
    }

    /** {@inheritDoc} Records end-of-stream when the delegate signals it. */
    @Override
    public int read() throws IOException {
        int value = delegate.read();
        // Only -1 marks the end; a read that returns 0, as with an empty buffer, leaves available
        // unchanged.
        if (value == -1) available = 0;
        return value;
    }

    /** {@inheritDoc} Records end-of-stream when the delegate signals it. */
    @Override
    public int read(byte[] bytes) throws IOException {
        int count = delegate.read(bytes);
        if (count == -1) available = 0;
        return count;
    }

    /** {@inheritDoc} Records end-of-stream when the delegate signals it. */
    @Override
    public int read(byte[] b, int offset, int length) throws IOException {
        int count = delegate.read(b, offset, length);
        if (count == -1) available = 0;
        return count;
    }

    /** {@inheritDoc} */
    @Override
    public long skip(long n) throws IOException {
        // Skipping never changes available, even when it reaches the end of the delegate.
        return delegate.skip(n);
    }

    /** {@inheritDoc} Closes the delegate stream. */
    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
