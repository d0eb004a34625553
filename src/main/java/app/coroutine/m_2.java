package app.coroutine;

import D5.A_2;
import D5.E_2;

import S2.D_2;

import java.io.Closeable;

/** {@link n_2} that reads a path from a file system and opens the source once. */
public final class m_2 extends n_2 {

    public final String m;

    /** Extra resource closed with this instance; may be null. */
    public final Closeable n;

    /** Path to read. */
    public final A_2 k;

    /** File system that holds the path. */
    public final D5.p_2 l;

    /** True once closed. */
    public boolean o;

    /** Source opened by {@link #b()}; null until then. */
    public E_2 p;

    /**
     * Creates an instance over a file system path.
     *
     * @param path       path to read
     * @param fileSystem file system that holds the path
     * @param key        string kept in {@link #m}
     * @param resource   extra resource closed with this instance (may be null)
     */
    public m_2(A_2 path, D5.p_2 fileSystem, String key, Closeable resource) {
        this.k = path;
        this.l = fileSystem;
        this.m = key;
        this.n = resource;
    }

    /** Has no metadata. */
    @Override
    public D_2 a() {
        return null;
    }

    @Override
    public synchronized D5.k_2 b() {
        // Once closed, this fails rather than reopening, even if a source was opened earlier.
        if (o) throw new IllegalStateException("closed");
        E_2 source = p;
        // Later calls return the same source, so the path is opened at most once per instance.
        if (source != null) return source;
        return p = D5.b_2.c(l.i(k));
    }

    @Override
    public synchronized void close() {
        // Set first, under the same lock as b(), so no new source can be opened after close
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
