package com.transsion.stubs.gl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer stand-in (host): GLSurfaceView's EGL helper hands out a GL10 that answers every call
 * with a neutral value and draws nothing.
 */
@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {
    @Implementation
    protected GL createGL() {
        return (GL) Proxy.newProxyInstance(ShadowEglHelper.class.getClassLoader(),
                new Class<?>[] {GL.class, GL10.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == String.class) {
                        return "OpenGL ES 2.0 stand-in";
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    return type == boolean.class ? false : null;
                });
    }
}
