/*
 * Stand-in for the device's OpenGL ES 2.0 (GL device stand-in, test scope): a Robolectric shadow
 * of android.opengl.GLES20 with the calls libGDX makes. Nothing is drawn; names (textures,
 * buffers, shaders, programs, locations) are handed out and compiles and links succeed.
 */
package com.jalvetor.linkapixlite;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(GLES20.class)
public class ShadowGLES20 {
    private static final AtomicInteger names = new AtomicInteger();

    private static void gen(int n, IntBuffer out) {
        for (int i = 0; i < n; i++) out.put(out.position() + i, names.incrementAndGet());
    }

    private static void gen(int n, int[] out, int offset) {
        for (int i = 0; i < n; i++) out[offset + i] = names.incrementAndGet();
    }

    @Implementation public static void glGenTextures(int n, IntBuffer t) { gen(n, t); }
    @Implementation public static void glGenTextures(int n, int[] t, int o) { gen(n, t, o); }
    @Implementation public static void glGenBuffers(int n, IntBuffer b) { gen(n, b); }
    @Implementation public static void glGenBuffers(int n, int[] b, int o) { gen(n, b, o); }
    @Implementation public static void glGenFramebuffers(int n, int[] b, int o) { gen(n, b, o); }
    @Implementation public static int glCreateShader(int type) { return names.incrementAndGet(); }
    @Implementation public static int glCreateProgram() { return names.incrementAndGet(); }
    /**
     * Never -1 here, unlike OpenGL ES, which gives -1 for a uniform the program lacks.
     */
    @Implementation public static int glGetUniformLocation(int program, String name) { return names.incrementAndGet(); }
    /**
     * Gives 0 to 7, never the -1 that OpenGL ES reports for a missing attribute.
     */
    @Implementation public static int glGetAttribLocation(int program, String name) { return names.incrementAndGet() % 8; }

    @Implementation public static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Compiles always report success; other shader queries read 0.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation public static void glGetProgramiv(int program, int pname, IntBuffer params) {
        // Link status reads 1; other queries, such as active uniform and attribute counts, read 0
        // instead of the program's values.
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation public static void glGetIntegerv(int pname, IntBuffer params) {
        // Only the texture size limit is set, at a fixed 2048; other values read 0, not the
        // device's.
        params.put(params.position(), pname == GLES20.GL_MAX_TEXTURE_SIZE ? 2048 : 0);
    }

    /**
     * The same string for every name, vendor and extensions included, where OpenGL ES answers each
     * name separately.
     */
    @Implementation public static String glGetString(int name) { return "OpenGL ES 2.0"; }
    @Implementation public static String glGetShaderInfoLog(int shader) { return ""; }
    @Implementation public static String glGetProgramInfoLog(int program) { return ""; }
    /**
     * Always 0 (GL_NO_ERROR), since no call here records an error.
     */
    @Implementation public static int glGetError() { return 0; }

    @Implementation public static void glShaderSource(int shader, String source) {}
    @Implementation public static void glCompileShader(int shader) {}
    @Implementation public static void glAttachShader(int program, int shader) {}
    @Implementation public static void glLinkProgram(int program) {}
    @Implementation public static void glUseProgram(int program) {}
    @Implementation public static void glDeleteShader(int shader) {}
    @Implementation public static void glDeleteProgram(int program) {}
    @Implementation public static void glDeleteTextures(int n, IntBuffer t) {}
    @Implementation public static void glDeleteTextures(int n, int[] t, int o) {}
    @Implementation public static void glDeleteBuffers(int n, IntBuffer b) {}
    @Implementation public static void glDeleteBuffers(int n, int[] b, int o) {}
    @Implementation public static void glBindTexture(int target, int texture) {}
    @Implementation public static void glBindBuffer(int target, int buffer) {}
    @Implementation public static void glBindFramebuffer(int target, int buffer) {}
    @Implementation public static void glActiveTexture(int texture) {}
    @Implementation public static void glPixelStorei(int pname, int param) {}
    @Implementation public static void glTexParameteri(int target, int pname, int param) {}
    @Implementation public static void glTexParameterf(int target, int pname, float param) {}
    @Implementation public static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {}
    @Implementation public static void glGenerateMipmap(int target) {}
    @Implementation public static void glBufferData(int target, int size, Buffer data, int usage) {}
    @Implementation public static void glBufferSubData(int target, int offset, int size, Buffer data) {}
    @Implementation public static void glEnableVertexAttribArray(int index) {}
    @Implementation public static void glDisableVertexAttribArray(int index) {}
    @Implementation public static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {}
    @Implementation public static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int offset) {}
    @Implementation public static void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) {}
    @Implementation public static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {}
    @Implementation public static void glUniform1i(int location, int x) {}
    @Implementation public static void glUniform1f(int location, float x) {}
    @Implementation public static void glUniform4f(int location, float x, float y, float z, float w) {}
    @Implementation public static void glDrawElements(int mode, int count, int type, Buffer indices) {}
    @Implementation public static void glDrawElements(int mode, int count, int type, int offset) {}
    @Implementation public static void glDrawArrays(int mode, int first, int count) {}
    @Implementation public static void glEnable(int cap) {}
    @Implementation public static void glDisable(int cap) {}
    @Implementation public static void glBlendFunc(int s, int d) {}
    @Implementation public static void glBlendFuncSeparate(int srcRGB, int dstRGB, int srcA, int dstA) {}
    @Implementation public static void glDepthMask(boolean flag) {}
    @Implementation public static void glViewport(int x, int y, int w, int h) {}
    @Implementation public static void glScissor(int x, int y, int w, int h) {}
    @Implementation public static void glClearColor(float r, float g, float b, float a) {}
    @Implementation public static void glClear(int mask) {}
    @Implementation public static void glFlush() {}
}
