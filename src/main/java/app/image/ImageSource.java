package app.image;

import S2.D_2;

import java.io.Closeable;

/** Closeable holder of a readable source and optional metadata. */
public abstract class ImageSource implements Closeable {

    /** Metadata, or null. */
    public abstract D_2 metadata();

    /** Source from which the content can be read. */
    public abstract okio.BufferedSource source();
}
