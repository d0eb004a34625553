package app.compose;

/**
 * Two label styles built once at class load, both taken from ComposableBodies.
 */
public abstract class LabelStyles {
    public static final Z.a_2 labelRegular;
    public static final Z.a_2 labelStrong;

    static {
        ComposableBodies labelStrongContent = ComposableBodies.labelStrongContent;
        labelStrong = new Z.a_2(false, 1916330100, labelStrongContent);
        ComposableBodies labelRegularContent = ComposableBodies.labelRegularContent;
        labelRegular = new Z.a_2(false, 4187147, labelRegularContent);
    }
}
