package com.transsion.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.transsion.common.repository.SPRepository;
import com.transsion.hubsdk.api.os.TranSystemProperties;
import com.transsion.hubsdk.trandreamanimation.TranDreamAnimationManager;
import com.transsion.stubs.content.ShadowFileProvider;
import com.transsion.stubs.content.ShadowUriGrants;
import com.transsion.stubs.gl.ShadowEglHelper;
import com.transsion.stubs.gl.ShadowGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Starts the app as its host would (README): Robolectric creates the application named in the
 * manifest, then this starts the component named by -Dcomponent (a class name, or one relative to
 * the package such as .view.TranCustomResWallpaperService) and prints what it did. An activity is
 * launched and its window saved as a PNG under target/; a wallpaper service gets an engine, a
 * surface and -Dseconds of frames (-Dpreview=true for a preview engine); a provider is queried
 * with -Dpath. -Dextras=key=value,... become the intent's string extras, -Daction its action.
 * -Dpicture=FILE stores a picture as the wallpaper's (preview_wallpaper_path for a preview) before
 * the start, -Dsysprops=key=value,... set the device's system properties, and -Dgrep=REGEX prints
 * the app's log lines that match. -Dupdate=content://authority/path?column=value&... first updates a
 * provider as an outside app would; a wallpaper is sent -Dcommands=action:y,... and the vendor's
 * -Devents=code,..., one of each a second.
 * -Dde-files=dest=file,... first copies files into the app's device-protected data dir.
 * Outside parts: a provider is asked as the package -Dcaller (then the grants it made that caller
 * are shown), after inserting the row -Dinsert=column=value,...; an activity's request for a result
 * is answered as the outside app would (-Dresult=file,...: each picture or .mp4 video written into
 * the request's output URI in turn, -Dframe=picture the video's frame for the host's retriever),
 * -Dagain=action starts it once more with its result's extras (answered with the last file), and
 * -Dquery=uri prints rows after. -Dtap=text,... taps the views showing those texts in the
 * activity's dialog (or window), or, for id/n, the n-th child of the view with that id; a dialog
 * still showing is saved too, and after -Dseconds more the wallpaper set, if any, is printed. The
 * window's GL views get their surfaces. The run code's own host activities need no manifest entry.
 * -Dqualifiers sets the device (e.g. w360dp-h800dp-xxhdpi, 1080x2400), -Dprefs=key=value,... stores
 * the app's preferences first and prints them at the end, and -Doutside=package:action installs an
 * outside app handling the action (its URI grants are shown when its request is answered). The
 * activities an activity starts are printed with their extras.
 * -Dwait=ms lets that much time pass after an activity starts (its animations run), and
 * -Ddrag=y,dy,ms then drags a finger down its window. -Dtap also takes a view's id (tapped when no
 * view shows that text) and id@dx:dy (a touch dx, dy px from that view's centre); with
 * -Dfollow=true an activity of the app that a tap starts for a result is started as the system
 * would, saved over its caller, and takes the taps that follow; once it finishes, its result is
 * handed to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20.class, ShadowEglHelper.class, ShadowFileProvider.class, ShadowUriGrants.class})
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
        Intent intent = new Intent(System.getProperty("action")).setComponent(component);
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        for (String pref : System.getProperty("prefs", "").split(",(?=[^,=]+=)")) {
            if (pref.indexOf('=') > 0) {
                SPRepository.getInstance().putString(pref.substring(0, pref.indexOf('=')), pref.substring(pref.indexOf('=') + 1));
            }
        }
        String[] outside = System.getProperty("outside", "").split(":");
        if (outside.length == 2) {
            ComponentName handler = new ComponentName(outside[0], outside[0] + ".Outside");
            Shadows.shadowOf(pm).addActivityIfNotPresent(handler);
            IntentFilter filter = new IntentFilter(outside[1]);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            Shadows.shadowOf(pm).addIntentFilterForActivity(handler, filter);
        }
        for (String file : System.getProperty("de-files", "").split(",")) {
            int eq = file.indexOf('=');
            if (eq > 0) {
                File dest = new File(app.createDeviceProtectedStorageContext().getDataDir(), file.substring(0, eq));
                dest.getParentFile().mkdirs();
                Files.copy(new File(file.substring(eq + 1)).toPath(), dest.toPath());
                System.out.println("copied " + file.substring(eq + 1) + " to " + dest);
            }
        }
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        String update = System.getProperty("update", "");
        if (!update.isEmpty()) {
            // An outside app's update before the start: the URI's query holds the new values.
            Uri uri = Uri.parse(update);
            ContentValues values = new ContentValues();
            for (String column : uri.getQueryParameterNames()) {
                values.put(column, uri.getQueryParameter(column));
            }
            uri = uri.buildUpon().clearQuery().build();
            System.out.println("updated " + uri + " with " + values + ": " + app.getContentResolver().update(uri, values, null, null));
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
            String caller = System.getProperty("caller");
            if (caller != null) {
                Shadows.shadowOf(ShadowContentResolver.getProvider(uri)).setCallingPackage(caller);
            }
            if (System.getProperty("insert") != null) {
                ContentValues values = new ContentValues();
                for (String pair : System.getProperty("insert").split(",")) {
                    values.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                System.out.println("inserted " + values + " into " + uri + ": " + app.getContentResolver().insert(uri, values));
            }
            printRows(uri, caller);
        }
    }

    /**
     * Prints the rows at the uri; for a caller, also what it was granted on each content URI they
     * name, and what it can then read there.
     */
    private static void printRows(Uri uri, String caller) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            System.out.println("queried " + uri + ": " + (cursor == null ? "no cursor" : cursor.getCount() + " rows"));
            while (cursor != null && cursor.moveToNext()) {
                StringBuilder row = new StringBuilder("  row");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    boolean blob = cursor.getType(i) == Cursor.FIELD_TYPE_BLOB;
                    row.append(' ').append(cursor.getColumnName(i)).append('=')
                            .append(blob ? cursor.getBlob(i).length + " bytes" : cursor.getString(i));
                }
                System.out.println(row);
                for (int i = 0; caller != null && i < cursor.getColumnCount(); i++) {
                    String value = cursor.getType(i) == Cursor.FIELD_TYPE_STRING ? cursor.getString(i) : "";
                    if (value.startsWith("content://")) {
                        Uri file = Uri.parse(value);
                        ShadowUriGrants grants = Shadow.extract(app.getBaseContext());
                        int modes = grants.getGrantedModes(caller, file);
                        if ((modes & Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0) {
                            System.out.println("  " + caller + " was granted nothing on " + file + ": it cannot open it");
                        } else {
                            try (InputStream in = app.getContentResolver().openInputStream(file)) {
                                System.out.println("  " + caller + " was granted " + (modes == Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        ? "read" : "read+write") + " on " + file + ": read " + in.readAllBytes().length + " bytes");
                            }
                        }
                    }
                }
            }
        }
    }

    private void startActivity(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(Long.getLong("wait", 0), TimeUnit.MILLISECONDS);
        giveSurfaces(activity.getWindow().getDecorView());
        System.out.println("activity " + type.getName() + " launched, finishing=" + activity.isFinishing());
        String[] results = System.getProperty("result", "").split(",");
        Bundle extras = results[0].isEmpty() ? null : answer(activity, results[0]);
        String again = System.getProperty("again");
        if (again != null && extras != null) {
            activity = Robolectric.buildActivity(type, new Intent(again).setComponent(intent.getComponent())
                    .putExtras(extras)).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("activity " + type.getName() + " launched again with " + again + " and " + extras);
            answer(activity, results[results.length - 1]);
        }
        if (System.getProperty("query") != null) {
            printRows(Uri.parse(System.getProperty("query")), null);
        }
        save(activity.getWindow().getDecorView(), type.getSimpleName());
        Dialog dialog;
        Activity shown = activity;
        ActivityController<? extends Activity> followed = null;
        ShadowActivity.IntentForResult request = null;
        for (String text : System.getProperty("tap", "").split(",")) {
            dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : shown.getWindow().getDecorView();
            ArrayList<View> views = new ArrayList<>();
            root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            int slash = text.indexOf('/');
            String[] touch = text.split("[@:]");
            int id = activity.getResources().getIdentifier(slash < 0 ? touch[0] : text.substring(0, slash), "id", activity.getPackageName());
            View child = id == 0 || !(root.findViewById(id) instanceof ViewGroup) || slash < 0 ? null
                    : ((ViewGroup) root.findViewById(id)).getChildAt(Integer.parseInt(text.substring(slash + 1)));
            if (child != null) {
                views.add(0, clickable(child));
            } else if (id != 0 && slash < 0 && views.isEmpty() && root.findViewById(id) != null) {
                views.add(root.findViewById(id));
            }
            if (!text.isEmpty()) {
                System.out.println(views.isEmpty() ? "no view shows \"" + text + "\"" : (touch.length == 3 ? "touch \"" : "tap \"") + text + "\"");
            }
            if (!text.isEmpty() && !views.isEmpty() && touch.length == 3) {
                touch(shown, views.get(0), Float.parseFloat(touch[1]), Float.parseFloat(touch[2]));
            } else if (!text.isEmpty() && !views.isEmpty()) {
                views.get(0).performClick();
                ShadowLooper.idleMainLooper();
            }
            if (Boolean.getBoolean("follow") && followed == null && (request = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
                // The app's own activity asked for a result is started as the system would.
                Shadows.shadowOf(activity).getNextStartedActivity();
                followed = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), request.intent).setup();
                shown = followed.get();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                System.out.println("activity " + shown.getClass().getName() + " started for a result (code " + request.requestCode + ")");
                save(shown.getWindow().getDecorView(), shown.getClass().getSimpleName(), activity.getWindow().getDecorView());
            } else if (followed != null && shown.isFinishing()) {
                Intent result = Shadows.shadowOf(shown).getResultIntent();
                System.out.println("result " + Shadows.shadowOf(shown).getResultCode() + (result == null ? "" : " " + result.getExtras())
                        + " handed to " + activity.getClass().getSimpleName());
                Shadows.shadowOf(activity).receiveResult(request.intent, Shadows.shadowOf(shown).getResultCode(), result);
                followed.pause().stop().destroy();
                followed = null;
                shown = activity;
                // A user's next tap comes half a second later at least; quicker ones may be ignored.
                Thread.sleep(500);
            }
        }
        String[] drag = System.getProperty("drag", "").split(",");
        if (drag.length == 3) {
            drag(activity, Float.parseFloat(drag[0]), Float.parseFloat(drag[1]), Long.parseLong(drag[2]));
        }
        for (long end = System.currentTimeMillis() + Long.getLong("seconds", 0) * 1000; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        Bitmap wallpaper = Shadows.shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (wallpaper != null) {
            System.out.println("system wallpaper " + wallpaper.getWidth() + "x" + wallpaper.getHeight() + " on a screen of "
                    + activity.getWindowManager().getCurrentWindowMetrics().getBounds() + "; " + ShadowToast.shownToastCount()
                    + " toasts, the last \"" + ShadowToast.getTextOfLatestToast() + "\"; finishing=" + activity.isFinishing());
        }
        dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("dialog " + dialog.getClass().getName() + " showing=" + dialog.isShowing());
            if (dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), type.getSimpleName() + "-dialog");
            }
        }
        for (Intent started; (started = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started " + started.getAction() + " in " + started.getPackage() + " with " + started.getExtras());
        }
        if (System.getProperty("prefs") != null) {
            System.out.println("preferences " + new java.util.TreeMap<>(RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext()
                    .getSharedPreferences("live_wallpaper", 0).getAll()) + ", finishing=" + activity.isFinishing());
        }
    }

    /**
     * The view if it takes clicks, else its first part that does.
     */
    private static View clickable(View view) {
        for (int i = 0; !view.isClickable() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View part = clickable(((ViewGroup) view).getChildAt(i));
            if (part.isClickable()) {
                return part;
            }
        }
        return view;
    }

    /**
     * Puts a finger down on the view dx, dy px from its centre and lifts it.
     */
    private static void touch(Activity activity, View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f + dx, y = at[1] + view.getHeight() / 2f + dy;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Drags a finger down the window's middle from y by dy px over ms (a frame's move every 16 ms),
     * lifts it, and lets a second pass.
     */
    private static void drag(Activity activity, float y, float dy, long ms) {
        float x = activity.getWindow().getDecorView().getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (long t = 16; t <= ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + t, MotionEvent.ACTION_MOVE, x, y + dy * t / ms, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("dragged " + dy + " px in " + ms + " ms, finishing=" + activity.isFinishing());
    }

    /**
     * Saves the window as target/name.png, drawn over the windows under it.
     */
    private void save(View root, String name, View... under) throws Exception {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View view : under) {
                view.draw(canvas);
            }
            root.draw(canvas);
            File png = new File("target", name + ".png");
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
        String[] commands = System.getProperty("commands", "").split(",");
        String[] events = System.getProperty("events", "").split(",");
        int sent = 0;
        long start = System.currentTimeMillis();
        for (int step = 0; System.currentTimeMillis() < start + seconds * 1000; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // One command (action:y) and one vendor event code a second, as the picker and the device send them.
            if (System.currentTimeMillis() >= start + (step + 1) * 1000L) {
                if (step < commands.length && !commands[step].isEmpty()) {
                    String[] command = commands[step].split(":");
                    System.out.println("command " + commands[step]);
                    engine.onCommand(command[0], 0, command.length > 1 ? Integer.parseInt(command[1]) : 0, 0, null, false);
                }
                if (step < events.length && !events[step].isEmpty()) {
                    System.out.println("event " + events[step] + " sent to "
                            + TranDreamAnimationManager.notifyEvent(Integer.parseInt(events[step])) + " callbacks");
                }
                step++;
            }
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
     * Plays the outside app that the activity asked for a result: writes the picture or video file
     * into the request's output URI (outputImage/outputVideo, or output) and answers with it. The host
     * has no video decoder, so Robolectric's retriever is handed -Dframe for the request's files.
     * Returns the activity's own result extras, or null when it asked for nothing or gave none.
     */
    private static Bundle answer(Activity activity, String file) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null) {
            System.out.println("no request for a result to answer");
            return null;
        }
        boolean video = file.endsWith(".mp4");
        Bundle asked = request.intent.getExtras();
        System.out.println("request " + request.intent.getAction() + " (code " + request.requestCode + ") with " + asked);
        shadow.getNextStartedActivity(); // the request itself: what the activity starts next is printed
        String outside = System.getProperty("outside", "").split(":")[0];
        ShadowUriGrants grants = Shadow.extract(activity.getBaseContext());
        for (String key : asked.keySet()) {
            if (!outside.isEmpty() && asked.get(key) instanceof Uri) {
                int modes = grants.getGrantedModes(outside, (Uri) asked.get(key));
                System.out.println("  " + outside + " was granted " + (modes == 3 ? "read+write" : "modes " + modes) + " on " + key);
            }
        }
        Uri output = asked.getParcelable(video ? "outputVideo" : "outputImage");
        output = output != null ? output : asked.getParcelable("output");
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(new File(file).toPath()));
        }
        if (video) {
            byte[] picture = Files.readAllBytes(new File(System.getProperty("frame")).toPath());
            Bitmap frame = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            for (String key : asked.keySet()) {
                if (asked.get(key) instanceof Uri) {
                    for (File found : fileOf((Uri) asked.get(key))) {
                        ShadowMediaMetadataRetriever.addFrame(found.getPath(), 0, frame);
                    }
                }
            }
        }
        Intent data = new Intent().setDataAndType(output, video ? "video/mp4" : "image/jpeg");
        System.out.println("answered with " + file + " written to " + output);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        System.out.println("result " + shadow.getResultCode() + (shadow.getResultIntent() == null ? ""
                : " " + shadow.getResultIntent().getExtras()) + ", finishing=" + activity.isFinishing());
        return shadow.getResultIntent() == null ? null : shadow.getResultIntent().getExtras();
    }

    /**
     * The host's files behind a content URI: those of the app's storage with the URI's file name.
     */
    private static File[] fileOf(Uri uri) throws Exception {
        File root = RuntimeEnvironment.getApplication().getDataDir().getParentFile();
        try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(root.toPath())) {
            return paths.filter(p -> p.getFileName().toString().equals(uri.getLastPathSegment()))
                    .map(java.nio.file.Path::toFile).toArray(File[]::new);
        }
    }

    /**
     * Plays the window manager's part for each SurfaceView in the window: it gets its surface, of
     * the view's size, so that a GL view starts rendering.
     */
    public static void giveSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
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
