package app.image;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

import S2.D_2;

import java.io.Closeable;

/** {@link ImageSource} that reads a path from a file system and opens the source once. */
public final class FileImageSource extends ImageSource {

    public final String m;

    /** Extra resource closed with this instance; may be null. */
    public final Closeable n;

    /** Path to read. */
    public final Path k;

    /** File system that holds the path. */
    public final FileSystem l;

    /** True once closed. */
    public boolean o;

    /** Source opened by {@link #source()}; null until then. */
    public BufferedSource p;

    /**
     * Creates an instance over a file system path.
     *
     * @param path       path to read
     * @param fileSystem file system that holds the path
     * @param key        string kept in {@link #m}
     * @param resource   extra resource closed with this instance (may be null)
     */
    public FileImageSource(Path path, FileSystem fileSystem, String key, Closeable resource) {
        this.k = path;
        this.l = fileSystem;
        this.m = key;
        this.n = resource;
    }

    /** Has no metadata. */
    @Override
    public D_2 metadata() {
        return null;
    }

    @Override
    public synchronized BufferedSource source() {
        // Once closed, this fails rather than reopening, even if a source was opened earlier.
        if (o) throw new IllegalStateException("closed");
        BufferedSource source = p;
        // Later calls return the same source, so the path is opened at most once per instance.
        if (source != null) return source;
        return p = Okio.buffer(l.source(k));
    }

    @Override
    public synchronized void close() {
        // Set first, under the same lock as source(), so no new source can be opened after close
        // begins.
        o = true;
        if (p != null) {
            s3.e_2.a(p);
        }
        // The extra resource is closed even when no source was ever opened.
        if (n != null) {
            s3.e_2.a(n);
        }
    }
}
