package com.transsion.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;

import com.transsion.common.repository.SPRepository;
import com.transsion.hubsdk.api.os.TranSystemProperties;
import com.transsion.stubs.gl.ShadowEglHelper;
import com.transsion.stubs.gl.ShadowGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Starts the app as its host would (README): Robolectric creates the application named in the
 * manifest, then this starts the component named by -Dcomponent (a class name, or one relative to
 * the package such as .view.TranCustomResWallpaperService) and prints what it did. An activity is
 * launched and its window saved as a PNG under target/; a wallpaper service gets an engine, a
 * surface and -Dseconds of frames (-Dpreview=true for a preview engine); a provider is queried
 * with -Dpath. -Dextras=key=value,... become the intent's string extras. -Dpicture=FILE stores a
 * picture as the wallpaper's (preview_wallpaper_path for a preview) before the start,
 * -Dsysprops=key=value,... set the device's system properties, and -Dgrep=REGEX prints the app's
 * log lines that match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20.class, ShadowEglHelper.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started application " + app.getClass().getName() + " of " + app.getPackageName());
        String grep = System.getProperty("grep", "");
        if (!grep.isEmpty()) {
            Pattern pattern = Pattern.compile(grep);
            ShadowLog.stream = new PrintStream(System.out) {
                @Override
                public void println(String line) {
                    if (line != null && pattern.matcher(line).find()) {
                        super.println(line);
                    }
                }
            };
        }
        for (String property : System.getProperty("sysprops", "").split(",")) {
            int eq = property.indexOf('=');
            if (eq > 0) {
                TranSystemProperties.set(property.substring(0, eq), property.substring(eq + 1));
            }
        }
        String name = System.getProperty("component", "");
        if (name.isEmpty()) {
            return;
        }
        ComponentName component = new ComponentName(app.getPackageName(),
                name.startsWith(".") ? app.getPackageName() + name : name);
        PackageManager pm = app.getPackageManager();
        Intent intent = new Intent().setComponent(component);
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        Class<?> type = Class.forName(component.getClassName());
        if (Activity.class.isAssignableFrom(type)) {
            pm.getActivityInfo(component, 0);
            startActivity(type.asSubclass(Activity.class), intent);
        } else if (WallpaperService.class.isAssignableFrom(type)) {
            pm.getServiceInfo(component, 0);
            startWallpaper(type.asSubclass(WallpaperService.class), intent);
        } else if (Service.class.isAssignableFrom(type)) {
            pm.getServiceInfo(component, 0);
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            System.out.println("service " + component.getClassName() + " created and started");
        } else {
            String authority = pm.getProviderInfo(component, 0).authority;
            Uri uri = Uri.parse("content://" + authority + "/" + System.getProperty("path", ""));
            try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
                System.out.println("queried " + uri + ": " + (cursor == null ? "no cursor" : cursor.getCount() + " rows"));
                while (cursor != null && cursor.moveToNext()) {
                    StringBuilder row = new StringBuilder("  row");
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        row.append(' ').append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
                    }
                    System.out.println(row);
                }
            }
        }
    }

    private void startActivity(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("activity " + type.getName() + " launched, finishing=" + activity.isFinishing());
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window " + root.getWidth() + "x" + root.getHeight() + " saved as " + png);
        }
    }

    private void startWallpaper(Class<? extends WallpaperService> type, Intent intent) throws Exception {
        boolean preview = Boolean.getBoolean("preview");
        String picture = System.getProperty("picture", "");
        if (!picture.isEmpty()) {
            String key = (preview ? "preview_" : "") + "wallpaper_path";
            SPRepository.getInstance().putString(key, new File(picture).getAbsolutePath());
            System.out.println("picture " + picture + " stored as " + key);
        }
        // The host's media player decodes nothing: every data source plays as a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        WallpaperService service = Robolectric.buildService(type, intent).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        attach(engine, preview);
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 1, 1080, 2400);
        setVisible(engine, true);
        System.out.println("wallpaper " + type.getName() + " engine created, preview=" + engine.isPreview());
        long seconds = Long.getLong("seconds", 3);
        int sent = 0;
        for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            for (; sent < broadcasts.size(); sent++) {
                System.out.println("broadcast " + broadcasts.get(sent).getAction() + " " + broadcasts.get(sent).getExtras());
            }
        }
        System.out.println("rendered for " + seconds + " s, GL calls " + ShadowGLES20.sCalls.get());
        setVisible(engine, false);
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Plays the wallpaper system's part in attaching an engine: its engine wrapper says whether it
     * is a preview. The wrapper is left unconstructed, as constructing it would bind a window.
     */
    public static void attach(WallpaperService.Engine engine, boolean preview) throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Class<?> wrapperType = Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper");
        Object wrapper = unsafe.allocateInstance(wrapperType);
        Field isPreview = wrapperType.getDeclaredField("mIsPreview");
        isPreview.setAccessible(true);
        isPreview.setBoolean(wrapper, preview);
        Field wrapperField = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
        wrapperField.setAccessible(true);
        wrapperField.set(engine, wrapper);
    }

    /**
     * Reports the engine's visibility as the wallpaper system does.
     */
    public static void setVisible(WallpaperService.Engine engine, boolean visible) throws Exception {
        Field reported = WallpaperService.Engine.class.getDeclaredField("mReportedVisible");
        reported.setAccessible(true);
        reported.setBoolean(engine, visible);
        engine.onVisibilityChanged(visible);
    }
}
