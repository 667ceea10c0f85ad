package com.galvovex.shengliribao.memberCenter.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.util.CryptoUtils;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the member-screen tests share: taps, dialogs, waiting on the server, and the server's own calls. */
final class MemberScreens {
    static final String API = "https://app.portal.example/api/";

    private MemberScreens() {
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 750 rounds of 20 ms, about 15 s.
        for (int i = 0; i < 750 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * A user's tap, some time after the last one. The tap guards' state is dropped: it may come
     * from an earlier test, whose clock ran ahead of this one's or which ended mid-tap.
     */
    static void tap(Activity activity, int id) {
        ReflectionHelpers.setStaticField(ClickGuard.class, "clicked", false);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Moving the clock 600 ms makes the tap fall well after any earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        // Runs what the click posted, such as a screen start or a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses the positive button of the dialog on top. */
    static MaterialDialog confirm() {
        // The cast throws if the top dialog is not a MaterialDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        MaterialDialog material = (MaterialDialog) dialog;
        material.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return material;
    }

    /** A phone number no other run has used. */
    static String newPhone() {
        // The time in ms times 10, plus a counter, kept to 9 digits after "13". Example: time
        // ending 123456789 with counter 0 gives 1234567890, which becomes 234567890 and so
        // "13234567890". The counter separates up to 10 calls within one millisecond.
        return String.format("13%09d", (System.currentTimeMillis() * 10 + phones++) % 1_000_000_000L);
    }

    /**
     * Static, so the count runs on across tests in one JVM.
     */
    private static int phones;

    /** Registers a user at the server directly, as the app encodes passwords; returns its account JSON. */
    static JSONObject register(String mobile, String password, String... more) throws Exception {
        // The app's encoding is applied first, and the result is URL-encoded because it may hold
        // form-special characters.
        StringBuilder form = new StringBuilder("mobile=" + mobile + "&password="
                + URLEncoder.encode(CryptoUtils.encode(password), "UTF-8"));
        // The extra fields come as name/value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < more.length; i += 2) {
            form.append('&').append(more[i]).append('=').append(URLEncoder.encode(more[i + 1], "UTF-8"));
        }
        return post("registerEx", form.toString());
    }

    /**
     * Only the success flag is read. A missing flag counts as false.
     */
    static boolean canLogIn(String mobile, String password) throws Exception {
        return post("loginEx", "mobile=" + mobile + "&password="
                + URLEncoder.encode(CryptoUtils.encode(password), "UTF-8")).optBoolean("success");
    }

    static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** The SMS or voice code the server kept for the number. */
    static String smsCode(String mobile) throws Exception {
        return get("https://h5.newsapp.example/test/smsCode?mobile=" + mobile).optString("code");
    }

    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // HttpURLConnection throws IOException here for an error status, instead of returning the
        // body.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
