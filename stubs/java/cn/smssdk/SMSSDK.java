/*
 * Stand-in for the SMS verification SDK (cn.smssdk): no Maven registry serves it. It sends no SMS:
 * getVerificationCode makes a random 4-digit code for the number and keeps it in an outbox (logged,
 * and readable with getSentCode); submitVerificationCode checks a code against it. Results reach
 * the registered handlers on the main thread: -1 done, 0 error with a Throwable whose message is
 * JSON {"status", "detail"} (status 468: wrong code).
 */
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sends and checks SMS verification codes. */
public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    private static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> outbox = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /** "Sends" a new code to the phone number. */
    public static void getVerificationCode(String country, String phone) {
        if (!validPhone(phone)) {
            report(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(400, "invalid phone number"));
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (outbox) {
            outbox.put(country + ":" + phone, code);
        }
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    /** Checks the code last sent to the phone number; a right code is used up. */
    public static void submitVerificationCode(String country, String phone, String code) {
        String key = country + ":" + phone;
        boolean right;
        synchronized (outbox) {
            right = code != null && code.equals(outbox.get(key));
            if (right) outbox.remove(key);
        }
        if (right) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "wrong verification code"));
        }
    }

    /** The code last sent to the number and not yet used, or null (the stand-in's outbox). */
    public static String getSentCode(String country, String phone) {
        synchronized (outbox) {
            return outbox.get(country + ":" + phone);
        }
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("\\d{5,15}");
    }

    private static Throwable error(int status, String detail) {
        try {
            return new Throwable(new JSONObject().put("status", status).put("detail", detail).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void report(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                for (EventHandler h : handlers) h.afterEvent(event, result, data);
            }
        });
    }
}
