package com.galvovex.shengliribao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs the app as its user does: waits on the main looper, follows started screens, grants permissions, reads what is shown. */
public final class AppRun {
    private AppRun() {
    }

    /** The phone that {@link #layout} lays screens out for (720x1280 px): tests that tap what is shown run on it. */
    public static final String PHONE = "w360dp-h640dp-xhdpi";

    /** Runs the main looper (the server answers on other threads) until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Fifteen seconds unless a caller gives its own limit.
        await(condition, 15000);
    }

    public static void await(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // Polls every 20 ms; the sleep leaves the server's threads time to answer between idles.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the deadline, so one that turns true at the
        // last moment still passes.
        assertTrue("timed out", condition.call());
    }

    /** Waits until every request the app sent has its answer, then runs the callbacks those answers posted. */
    public static void awaitAnswers() throws Exception {
        // Reaches the app's Retrofit through its static field "retrofit"; the count covers calls
        // made through that client's dispatcher.
        okhttp3.Dispatcher requests = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) ReflectionHelpers.getStaticField(
                com.galvovex.shengliribao.core.network.api.ApiServiceFactory.class, "retrofit")).callFactory()).dispatcher();
        await(() -> requests.runningCallsCount() == 0);
        // A last idle runs the callbacks posted by the final answer, after the count reaches zero.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app started last (null when none), taken off the list of started screens. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts a screen and returns its Intent. */
    public static Intent awaitStarted() throws Exception {
        final Intent[] started = new Intent[1];
        // nextStarted removes the Intent from the list, so it is kept in started[0]; the
        // short-circuit stops await's final check from taking a second one.
        await(() -> started[0] != null || (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Creates, starts, resumes and shows the screen an Intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        assertNotNull("no screen started", intent);
        // The Intent must name its component explicitly; an implicit one has no class name to
        // load.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher's Intent for the app, resolved from the package manager as a launcher does. */
    public static Intent launcherIntent() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return intent;
    }

    /**
     * The app started from the launcher up to its home screen, as a new user goes: the privacy
     * consent agreed to, the permissions allowed, the splash ad skipped.
     */
    public static Activity homeFromLauncher() throws Exception {
        // The launcher's screen starts the consent screen; agreeing starts the splash again, which
        // handles permissions before its skip button shows.
        open(launcherIntent());
        tap(open(awaitStarted()).findViewById(R.id.btn_privacy_agree));
        Activity splash = open(awaitStarted());
        grantAsUser(splash);
        final View skip = splash.findViewById(R.id.btnSplashSkip);
        await(() -> skip.getVisibility() == View.VISIBLE);
        tap(skip);
        return open(awaitStarted());
    }

    /**
     * A finger on the text shown on the screen (once it shows): a tap on the clickable view that
     * holds it, or on its row of a list; then the screen runs its frames for a while, so that what
     * the tap moves (a page turning) comes to rest.
     */
    public static void tapText(Activity activity, String text) throws Exception {
        final View[] found = new View[1];
        await(() -> (found[0] = shown(layout(activity), text)) != null);
        View v = found[0];
        // Climbs to the nearest clickable ancestor, stopping at a row whose parent is a list; if
        // neither is found, the cast to AdapterView below fails.
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v.isClickable()) {
            tap(v);
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // Waits out the click debounce, as tap does, before the list click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            int at = list.getPositionForView(v);
            assertTrue(list.performItemClick(v, at, list.getItemIdAtPosition(at)));
        }
        // Forty 16 ms frames, about 640 ms, each drawn at the phone size, so animations that
        // advance on drawing run to rest.
        Canvas frame = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout(activity).draw(frame);
        }
    }

    /** The text view shown with this text (inside the window, not hidden), or null. */
    public static TextView shown(View view, String text) {
        // Views outside the window or of no size have no global visible rect and are skipped along
        // with their children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // The text is trimmed and must match whole; the first match in depth-first child order
        // wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The user allows the app's permissions: a pending request of the screen is answered "allow"
     * for all it asks, and every permission of the manifest is granted. (Robolectric's package
     * manager reports the app's own manifest permissions as granted already, so the splash may
     * not ask at all.)
     */
    public static void grantAsUser(Activity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Manifest permissions are granted before the callback runs, so checks made inside it see
        // them granted.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // Java zero-fills the array, and 0 is PERMISSION_GRANTED: every permission asked is
            // answered "allow".
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** A tap on a view, a while after the last one (clicks are debounced). */
    public static void tap(View view) {
        // 600 ms passes the debounce window left by the last tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue("not clickable: " + view, view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out at 720x1280 px, as a phone's window does. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // 720x1280 px at xhdpi (2x) is 360x640 dp, the size PHONE names.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** The texts of the text views shown on the screen (inside the window, not hidden), in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The colour drawn at a point of a view (x, y in the view's own pixels) when the screen it is
     * on, or the row it is a detached part of, is drawn as it is laid out.
     */
    public static int drawnAt(View view, int x, int y) {
        return drawnAcross(view, y)[x];
    }

    /** The colours drawn along a line across a view (y in its own pixels), left to right, from one drawing of its screen. */
    public static int[] drawnAcross(View view, int y) {
        View root = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int x = 0;
        // Adds each level's offset, less its parent's scroll, to turn the view's pixels into the
        // root's; the view must sit below its root view.
        for (View v = view; v != root; v = (View) v.getParent()) {
            x += v.getLeft() - ((View) v.getParent()).getScrollX();
            y += v.getTop() - ((View) v.getParent()).getScrollY();
        }
        int[] line = new int[view.getWidth()];
        // The line must lie inside the root's bitmap, or getPixels throws.
        bitmap.getPixels(line, 0, line.length, x, y, line.length, 1);
        return line;
    }

    /** The contrast ratio of two colours, as the web's accessibility guidelines reckon it (1 to 21). */
    public static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        // Example: white has luminance 1 and black 0, so (1 + 0.05) / (0 + 0.05) = 21; two equal
        // colours give 1.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int colour) {
        double[] weights = {0.2126, 0.7152, 0.0722};
        double l = 0;
        for (int i = 0; i < 3; i++) {
            // Shift 16 reads red, 8 green, 0 blue; alpha is ignored.
            double c = ((colour >> (16 - 8 * i)) & 0xFF) / 255.0;
            // Each sRGB channel is turned into linear light before weighting; below the threshold
            // the curve is a straight line.
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** Draws the laid-out screen into a PNG file. */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = layout(activity);
        // The same size as layout, so the bitmap holds the whole screen; an existing file at path
        // is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
