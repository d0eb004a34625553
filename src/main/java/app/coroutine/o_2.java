package app.coroutine;

import S2.D_2;

public final class o_2 extends D_2 {

    public final int c;

    /**
     * Creates an instance holding the given value.
     *
     * @param c value kept in {@link #c}
     */
    public o_2(int c) {
        // The superclass always gets 0; c is the only added state.
        super(0);
        this.c = c;
    }
}
