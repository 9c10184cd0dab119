/*
 * Global switch for ads, off by default; nothing else here reads it.
 */
package app.ads;

public final class AdFlags {
    public static boolean enabled = false;
}
