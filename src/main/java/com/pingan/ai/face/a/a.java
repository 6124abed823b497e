/*
 * Singleton shell kept by @Keep so its names survive shrinking: a private constructor, an eagerly
 * created instance h, and the fields i and j. Every method is declared native, so all of its
 * behaviour lives in native code.
 */
package com.pingan.ai.face.a;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class a {
    @Keep
    private static final a h = new a();
    @Keep
    private List<Integer> i;
    @Keep
    private boolean j;

    private a() {
    }

    @Keep
    public static native a f();

    @Keep
    public native void a(boolean enabled);

    @Keep
    public native void b(Context context);

    @Keep
    public native boolean copyModel(Context context, String str);

    @Keep
    public native int g();

    @Keep
    public native String h();

    @Keep
    public native void i();

    @Keep
    public native void setMotions(List<Integer> list);
}
