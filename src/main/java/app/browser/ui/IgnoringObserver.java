/*
 * A String Observer that only checks its arguments. A null Disposable, value or Throwable fails
 * Kotlin's parameter check, which throws NullPointerException naming the parameter before the
 * throw null below is reached.
 */
package app.browser.ui;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Checks its arguments for null and otherwise ignores values, errors and completion.
 */
public final class IgnoringObserver implements Observer<String> {
    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is not kept, so the subscription cannot be cancelled through this
        // observer.
        if(d == null) {
            Intrinsics.checkNotNullParameter(null, "d");
            throw null;
        }
    }

    @Override
    public void onNext(String t) {
        if(t == null) {
            Intrinsics.checkNotNullParameter(null, "t");
            throw null;
        }
    }

    @Override
    public void onError(Throwable e ) {
        if( e == null) {
            Intrinsics.checkNotNullParameter(null, "e");
            throw null;
        }
    }

    @Override
    public void onComplete() {
    }
}
