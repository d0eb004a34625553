package app.image;

/** Holds a {@link ExifOrientationStrategy} and a lock created with the given count; all instances are equal. */
public final class BitmapFactoryDecoderFactory {

    public final D4.l_2 b;

    public final ExifOrientationStrategy a;

    /**
     * Creates an instance with a new lock.
     *
     * @param value count passed to the lock
     * @param owner value kept in {@link #a}
     */
    public BitmapFactoryDecoderFactory(int value, ExifOrientationStrategy owner) {
        this.a = owner;
        // initializes D4.m_2 before the lock is created
        int ignored = D4.m_2.a;
        this.b = new D4.l_2(value, 0);
    }

    /** All instances are equal. */
    @Override
    public boolean equals(Object other) {
        // Every BitmapFactoryDecoderFactory equals every other regardless of a and b, so a hash set or map keeps at most
        // one.
        return other instanceof BitmapFactoryDecoderFactory;
    }

    /** Constant, consistent with equals(). */
    @Override
    public int hashCode() {
        return BitmapFactoryDecoderFactory.class.hashCode();
    }
}
