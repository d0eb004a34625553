package app.image;

/** Continuation for a suspending call of {@link BitmapFactoryDecoder#decode}. */
public final class DecodeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    /** Continuation label; the sign bit marks a resumed call. */
    public int o;

    /** Result passed in on resumption. */
    public Object m;

    /** Lock kept across the suspension. */
    public D4.l_2 l;

    /** Object whose suspending call this continuation resumes. */
    public final BitmapFactoryDecoder n;

    /** State saved across the suspension. */
    public Object k;

    public DecodeContinuation(BitmapFactoryDecoder owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.n = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Stored before re-entering n.decode so the resumed call finds the result here; the sign bit on
        // o marks the re-entry.
        this.m = result;
        o |= Integer.MIN_VALUE;
        return n.decode(this);
    }
}
