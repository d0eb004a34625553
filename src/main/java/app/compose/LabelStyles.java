/*
 * Holds two static composable slots for label text, strong and regular. Both wrap bodies from
 * ComposableBodies and are created once when the class is loaded.
 */
package app.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class LabelStyles {
    public static final ComposableLambdaImpl labelRegular;
    public static final ComposableLambdaImpl labelStrong;

    static {
        labelStrong = new ComposableLambdaImpl(1916330100, false, ComposableBodies.labelStrongContent);
        labelRegular = new ComposableLambdaImpl(4187147, false, ComposableBodies.labelRegularContent);
    }
}
