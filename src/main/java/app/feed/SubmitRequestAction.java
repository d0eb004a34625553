package app.feed;

import kotlin.Unit;
import app.function.OneArgFunction;
import app.function.ZeroArgFunction;
import androidx.compose.runtime.MutableState;
import app.model.TimelineFilter;

/**
 * Builds a TimelineFilter from the current state values and hands it to callback.
 */
public final class SubmitRequestAction implements ZeroArgFunction {
    public final OneArgFunction callback;
    public final MutableState optionA;
    public final MutableState optionB;
    public final MutableState optionC;
    public final MutableState optionD;
    public final MutableState textValue;

    public SubmitRequestAction(OneArgFunction callback, MutableState textValue, MutableState optionA, MutableState optionB, MutableState optionC, MutableState optionD) {
        this.callback = callback;
        this.textValue = textValue;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
    }

    @Override
    public final Object invoke() {
        // Values are read at invoke time, not when this object is built, so the latest edits are
        // used. The states must hold a String and four Booleans, in this order.
        final TimelineFilter submitRequest = new TimelineFilter((String) textValue.getValue(), (Boolean) optionA.getValue(), (Boolean) optionB.getValue(), (Boolean) this.optionC.getValue(), (Boolean) optionD.getValue());
        callback.invoke(submitRequest);
        return Unit.INSTANCE;
    }
}
