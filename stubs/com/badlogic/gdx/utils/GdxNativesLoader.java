package com.badlogic.gdx.utils;

/**
 * Stand-in for libGDX's native-library loader (libgdx.so). No served artifact holds that library
 * for this JVM, so load() loads nothing; the libGDX classes that call into it (image decoding,
 * vertex buffers, matrix products, the GL surface) have their own stand-ins beside this one.
 */
public class GdxNativesLoader {
    public static boolean disableNativesLoading = false;

    public static synchronized void load() {
    }
}
