/*
 * Imitates the device EGL for host runs: every boolean call succeeds, contexts and surfaces are
 * empty handles, no error is ever reported, and a buffer swap only sleeps one 16 ms frame.
 */
package com.google.android.gles_jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Renderer stand-in (host): the device's EGL, which Robolectric lacks. It has the device class's
 * name so that GLSurfaceView finds it. It hands out handles and RGBA configs and draws nothing; a
 * buffer swap waits one vsync-like frame so that a render loop does not burn the CPU.
 */
public class EGLImpl implements EGL10 {
    private static final long FRAME_MILLIS = 16;

    static class Config extends EGLConfig {
        final Map<Integer, Integer> attribs = new HashMap<>();
    }

    static final Config[] CONFIGS;

    static {
        List<Config> configs = new ArrayList<>();
        int[][] rgbaSizes = {{8, 8, 8, 8}, {8, 8, 8, 0}, {5, 6, 5, 0}};
        for (int[] rgba : rgbaSizes) {
            for (int depth : new int[] {16, 24}) {
                for (int stencil : new int[] {0, 8}) {
                    for (int samples : new int[] {0, 4}) {
                        Config config = new Config();
                        config.attribs.put(EGL_RED_SIZE, rgba[0]);
                        config.attribs.put(EGL_GREEN_SIZE, rgba[1]);
                        config.attribs.put(EGL_BLUE_SIZE, rgba[2]);
                        config.attribs.put(EGL_ALPHA_SIZE, rgba[3]);
                        config.attribs.put(EGL_DEPTH_SIZE, depth);
                        config.attribs.put(EGL_STENCIL_SIZE, stencil);
                        config.attribs.put(EGL_SAMPLES, samples);
                        config.attribs.put(EGL_SAMPLE_BUFFERS, samples > 0 ? 1 : 0);
                        configs.add(config);
                    }
                }
            }
        }
        CONFIGS = configs.toArray(new Config[0]);
    }

    private final EGLDisplay mDisplay = new EGLDisplay() {
    };
    private EGLContext mCurrent = EGL10.EGL_NO_CONTEXT;

    /**
     * Ignores the requested attributes, unlike real EGL, which returns only matching configs: it
     * copies the first size of the 24 fixed configs in order, and with null configs reports all
     * 24.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] num) {
        int count = Math.min(size, CONFIGS.length);
        if (configs != null) {
            System.arraycopy(CONFIGS, 0, configs, 0, count);
        }
        if (num != null) {
            num[0] = configs == null ? CONFIGS.length : count;
        }
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
        return true;
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        return new EGLContextImpl(0);
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        return new EGLSurface() {
        };
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        return new EGLSurface() {
        };
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        return new EGLSurface() {
        };
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // An unknown attribute gives 0 and true here, where real EGL returns false with
        // EGL_BAD_ATTRIBUTE.
        Integer answer = config instanceof Config ? ((Config) config).attribs.get(attribute) : null;
        value[0] = answer == null ? 0 : answer;
        return true;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] num) {
        return eglChooseConfig(display, null, configs, size, num);
    }

    public EGLContext eglGetCurrentContext() {
        return mCurrent;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return mDisplay;
    }

    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return EGL_NO_SURFACE;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return mDisplay;
    }

    public int eglGetError() {
        return EGL_SUCCESS;
    }

    public boolean eglInitialize(EGLDisplay display, int[] version) {
        if (version != null && version.length >= 2) {
            version[0] = 1;
            version[1] = 4;
        }
        return true;
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        mCurrent = context;
        return true;
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return true;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return true;
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        try {
            Thread.sleep(FRAME_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
