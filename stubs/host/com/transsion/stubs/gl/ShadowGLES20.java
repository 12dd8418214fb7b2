/*
 * Imitates GLES20 for host runs: shaders, programs, textures, buffers and framebuffers share one
 * id counter starting at 1, and uniform locations come from scanning shader source.
 */
package com.transsion.stubs.gl;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renderer stand-in (host): OpenGL ES 2.0 without a GPU. It hands out object ids, reports every
 * shader compiled and every program linked, answers the queries libGDX makes and draws nothing.
 * A uniform has a location only if a shader of the program declares it, as on a GPU, so that
 * setting an undeclared uniform fails. GL calls it does not cover are Robolectric's no-ops.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {
    /**
     * Counts the calls that reached the stand-in, so a run can tell that rendering happened.
     */
    public static final AtomicInteger sCalls = new AtomicInteger();

    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private static final Pattern UNIFORM = Pattern.compile("uniform\\s+(?:\\w+\\s+)*(\\w+)\\s*[;\\[]");
    private static final Map<Integer, String> sShaderSources = new ConcurrentHashMap<>();
    private static final Map<Integer, List<String>> sProgramUniforms = new ConcurrentHashMap<>();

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
        // Answers 8 for any queried name.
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
    protected static void glShaderSource(int shader, String source) {
        sCalls.incrementAndGet();
        sShaderSources.put(shader, source);
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        sCalls.incrementAndGet();
        // A uniform gets a location when its shader is attached even if unused, where a real
        // linker may drop it and answer -1.
        List<String> uniforms = sProgramUniforms.computeIfAbsent(program, p -> new ArrayList<>());
        Matcher matcher = UNIFORM.matcher(sShaderSources.getOrDefault(shader, ""));
        while (matcher.find()) {
            if (!uniforms.contains(matcher.group(1))) {
                uniforms.add(matcher.group(1));
            }
        }
    }

    /**
     * The uniform's index among those the program's shaders declare, or -1.
     */
    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        sCalls.incrementAndGet();
        return sProgramUniforms.getOrDefault(program, new ArrayList<>()).indexOf(name);
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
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
