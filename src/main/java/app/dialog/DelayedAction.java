package app.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// Runnable wrapper that invokes a Kotlin function, used with View.postDelayed
public final class DelayedAction implements Runnable {
    /**
     * Each run invokes the wrapped function; its return value is not used.
     */
    @Override
    public final void run() {
        Intrinsics.checkNotNullExpressionValue(this.action.invoke(), "invoke(...)");
    }

    public DelayedAction(Function0 action) {
        this.action = action;
    }

    public final Function0 action;
}
