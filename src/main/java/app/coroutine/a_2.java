/*
 * Subclass of D_2 whose no-argument constructor always passes 0 to its superclass.
 */
package app.coroutine;

import S2.D_2;

public final class a_2 extends D_2 {

    public a_2() {
        super(0);
    }
}
