package com.transsion.livewallpaper;

import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.transsion.livewallpaper.view.TranWallpaperServiceCommon;

import com.badlogic.gdx.Application;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.security.Permission;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Starts a wallpaper service and one engine with a 1080x2400 surface as the wallpaper system
 * does, and waits for the renderer.
 */
public class WallpaperHost {
    public final TranWallpaperServiceCommon service;
    public final TranWallpaperServiceCommon.WallpaperEngine engine;

    public WallpaperHost(Class<? extends TranWallpaperServiceCommon> type, boolean preview) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        service = Robolectric.buildService(type).create().get();
        engine = (TranWallpaperServiceCommon.WallpaperEngine) start(service, preview);
        waitFor(service.tranDirector::isCreated);
    }

    /**
     * Creates an engine of the service and attaches it as the system does: created, given a
     * 1080x2400 surface and shown.
     */
    public static WallpaperService.Engine start(WallpaperService service, boolean preview) throws Exception {
        WallpaperService.Engine engine = service.onCreateEngine();
        StartApp.attach(engine, preview);
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 1, 1080, 2400);
        StartApp.setVisible(engine, true);
        return engine;
    }

    /**
     * Destroys the engine's surface and the engine, as the system does on detach.
     */
    public void stop() throws Exception {
        stop(engine);
    }

    public static void stop(WallpaperService.Engine engine) throws Exception {
        StartApp.setVisible(engine, false);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper for the given time with System.exit refused; returns "exit N" when the
     * app's code tried to exit with status N, else null.
     */
    public static String exitWithin(long millis) {
        SecurityManager saved = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
            return null;
        } catch (Throwable exit) {
            while (exit.getCause() != null) {
                exit = exit.getCause();
            }
            return exit.getMessage();
        } finally {
            System.setSecurityManager(saved);
        }
    }

    /**
     * Runs the main looper with the clock until the condition holds; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Asks the app's GL thread for frames until it has run everything posted to it so far.
     */
    public static void glFrame(Application app) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        app.postRunnable(() -> done.set(true));
        waitFor(() -> {
            app.getGraphics().requestRendering();
            return done.get();
        });
    }
}
