package com.transsion.stubs.gl;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Renderer stand-in (host): OpenGL ES 2.0 without a GPU. It hands out object ids, reports every
 * shader compiled and every program linked, answers the queries libGDX makes and draws nothing.
 * GL calls it does not cover are Robolectric's no-ops.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {
    /**
     * Counts the calls that reached the stand-in, so a run can tell that rendering happened.
     */
    public static final AtomicInteger sCalls = new AtomicInteger();

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    @Implementation
    protected static void _nativeClassInit() {
    }

    @Implementation
    protected static String glGetString(int name) {
        sCalls.incrementAndGet();
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
    }

    @Implementation
    protected static void glGetIntegerv(int name, int[] params, int offset) {
        sCalls.incrementAndGet();
        params[offset] = 8;
    }

    @Implementation
    protected static void glGetIntegerv(int name, IntBuffer params) {
        sCalls.incrementAndGet();
        params.put(params.position(), 8);
    }

    @Implementation
    protected static int glGetError() {
        return GLES20.GL_NO_ERROR;
    }

    @Implementation
    protected static void glClear(int mask) {
        sCalls.incrementAndGet();
    }

    @Implementation
    protected static int glCreateShader(int type) {
        sCalls.incrementAndGet();
        return sNextId.getAndIncrement();
    }

    @Implementation
    protected static int glCreateProgram() {
        sCalls.incrementAndGet();
        return sNextId.getAndIncrement();
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
        params.put(params.position(), name == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, IntBuffer params) {
        params.put(params.position(), name == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        generate(n, textures, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        generate(n, buffers, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        generate(n, framebuffers, offset);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
        generate(n, renderbuffers, offset);
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    private static void generate(int n, int[] ids, int offset) {
        sCalls.incrementAndGet();
        for (int i = 0; i < n; i++) {
            ids[offset + i] = sNextId.getAndIncrement();
        }
    }
}
