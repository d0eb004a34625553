package app.coroutine;

/** Continuation for a suspending call of {@link e_2#a}. */
public final class d_2 extends Z3.c_2 {

    /** Continuation label; the sign bit marks a resumed call. */
    public int o;

    /** Result passed in on resumption. */
    public Object m;

    /** Lock kept across the suspension. */
    public D4.l_2 l;

    /** Object whose suspending call this continuation resumes. */
    public final e_2 n;

    /** State saved across the suspension. */
    public Object k;

    public d_2(e_2 owner, Z3.c_2 completion) {
        super(completion);
        this.n = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Stored before re-entering n.a so the resumed call finds the result here; the sign bit on
        // o marks the re-entry.
        this.m = result;
        o |= Integer.MIN_VALUE;
        return n.a(this);
    }
}
