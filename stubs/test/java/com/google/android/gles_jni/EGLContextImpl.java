/*
 * Stand-in for the device's EGL context (GL device stand-in, test scope): the real one builds a
 * native GL; this one has none.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl() {}

    public EGLContextImpl(long context) {}

    public GL getGL() { return null; }
}
