package com.transsion.livewallpaper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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

import com.transsion.stubs.gl.ShadowEglHelper;
import com.transsion.stubs.gl.ShadowGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Starts the app as its host would (README): Robolectric creates the application named in the
 * manifest, then this starts the component named by -Dcomponent (a class name, or one relative to
 * the package such as .view.TranCustomResWallpaperService) and prints what it did. An activity is
 * launched and its window saved as a PNG under target/; a wallpaper service gets an engine, a
 * surface and -Dseconds of frames (-Dpreview=true for a preview engine); a provider is queried
 * with -Dpath. -Dextras=key=value,... become the intent's string extras. -Dtap=text,... taps the
 * views showing those texts in the activity's dialog (or window), and a dialog still showing is saved
 * too. The run code's own host activities need no manifest entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20.class, ShadowEglHelper.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started application " + app.getClass().getName() + " of " + app.getPackageName());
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
            if (!String.valueOf(StartApp.class.getResource("/" + component.getClassName().replace('.', '/') + ".class"))
                    .contains("/test-classes/")) {
                pm.getActivityInfo(component, 0);
            }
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
        save(activity.getWindow().getDecorView(), type.getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String text : System.getProperty("tap", "").split(",")) {
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            ArrayList<View> views = new ArrayList<>();
            root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            if (!text.isEmpty()) {
                System.out.println(views.isEmpty() ? "no view shows \"" + text + "\"" : "tap \"" + text + "\"");
            }
            if (!text.isEmpty() && !views.isEmpty()) {
                views.get(0).performClick();
                ShadowLooper.idleMainLooper();
            }
        }
        if (dialog != null) {
            System.out.println("dialog " + dialog.getClass().getName() + " showing=" + dialog.isShowing());
            if (dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), type.getSimpleName() + "-dialog");
            }
        }
    }

    private void save(View root, String name) throws Exception {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window " + root.getWidth() + "x" + root.getHeight() + " saved as " + png);
        }
    }

    private void startWallpaper(Class<? extends WallpaperService> type, Intent intent) throws Exception {
        WallpaperService service = Robolectric.buildService(type, intent).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        boolean preview = Boolean.getBoolean("preview");
        if (preview) {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(engine, "setIsPreview",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 1, 1080, 2400);
        engine.onVisibilityChanged(true);
        System.out.println("wallpaper " + type.getName() + " engine created, preview=" + engine.isPreview());
        long seconds = Long.getLong("seconds", 3);
        for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        System.out.println("rendered for " + seconds + " s, GL calls " + ShadowGLES20.sCalls.get());
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        ShadowLooper.idleMainLooper();
    }
}
