package app.coroutine;

import S2.D_2;

import java.io.Closeable;

/** Closeable holder of a readable source and optional metadata. */
public abstract class n_2 implements Closeable {

    /** Metadata, or null. */
    public abstract D_2 a();

    /** Source from which the content can be read. */
    public abstract D5.k_2 b();
}
