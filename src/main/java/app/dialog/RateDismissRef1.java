package app.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Zero-argument function bound to one dialog. Invoking it dismisses that dialog.
 */
public final class RateDismissRef1 extends FunctionReference implements Function0 {
    /**
     * Dismisses the held dialog and returns Unit.
     */
    @Override
    public Object a() {
        ((SoftInputDialog) this.c).dismiss();
        return Unit.a;
    }

    /**
     * Arity 0, with the given dialog as receiver.
     */
    public RateDismissRef1(SoftInputDialog softInputDialog) {
        super(0, softInputDialog);
    }

    @Override
    public final String c() {
        return "dismiss";
    }

    @Override
    public final KDeclarationContainer d() {
        return Reflection.a(SoftInputDialog.class);
    }

    @Override
    public final String e() {
        return "dismiss()V";
    }
}
