/*
 * A Kotlin function reference object for SoftInputDialog's dismiss, usable from Java. invoke calls
 * dismiss on the bound receiver, while getName, getOwner and getSignature describe that target to
 * Kotlin reflection.
 */
package app.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Zero-argument function bound to one dialog. Invoking it dismisses that dialog.
 */
public final class DialogDismissReference extends FunctionReference implements Function0 {
    /**
     * Dismisses the held dialog and returns Unit.
     */
    @Override
    public Object invoke() {
        ((SoftInputDialog) this.receiver).dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Arity 0, with the given dialog as receiver.
     */
    public DialogDismissReference(SoftInputDialog softInputDialog) {
        super(0, softInputDialog);
    }

    @Override
    public final String getName() {
        return "dismiss";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        // The owner is the Kotlin class of SoftInputDialog, where dismiss is declared.
        return Reflection.getOrCreateKotlinClass(SoftInputDialog.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor of dismiss: no parameters and a void return.
        return "dismiss()V";
    }
}
