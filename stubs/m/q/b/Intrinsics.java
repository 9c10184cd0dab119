/*
 * Stand-in for the shrunk Kotlin null-check helper that the project's code calls as
 * m.q.b.Intrinsics. Each overload hands on to kotlin-stdlib's kotlin.jvm.internal.Intrinsics.
 */
package m.q.b;

public final class Intrinsics {
    private Intrinsics() {
    }

    /** A parameter that must not be null was null. */
    public static void a(String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, paramName);
    }

    /** Throws when an expression that must not be null is null. */
    public static void a(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void a() {
        kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
