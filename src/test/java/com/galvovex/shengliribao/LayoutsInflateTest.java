/*
 * Inflates every layout in R.layout into an AppTheme activity and collects each failure instead of
 * stopping at the first. Names that also appear as layout files under target/aar are skipped.
 * Layouts listed in LITERAL_IDS must also contain a view for each of their numeric ids. The test
 * fails if any layout fails, or if fewer than 78 were tried, so an empty or over-filtered set
 * cannot pass.
 */
package com.galvovex.shengliribao;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Every layout of the app inflates with the app theme, and the numeric ids that the given binders
 * and annotations use find their views.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /** Layout name to the literal ids (from binders, @OnClick, @OnTouch) that must be in it. */
    private static final Map<String, int[]> LITERAL_IDS = new HashMap<>();

    static {
        LITERAL_IDS.put("activity_home", new int[]{2131755346, 2131755366});
        // 2131756169 and 2131756459 are listed under several layouts; each layout is checked on
        // its own, so a shared id must be found in each of them.
        LITERAL_IDS.put("fragment_sub_more", new int[]{2131755811, 2131755812, 2131755813, 2131755814,
                2131755815, 2131756459, 2131756460, 2131756169});
        LITERAL_IDS.put("home_service_fragment", new int[]{2131755945, 2131756169, 2131756459});
        LITERAL_IDS.put("home_service_newlist_activity", new int[]{2131756169});
        LITERAL_IDS.put("news_column_list_activity", new int[]{2131755950});
        LITERAL_IDS.put("activity_home_political", new int[]{2131755950});
        LITERAL_IDS.put("activity_newdetail", new int[]{2131756494});
    }

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // setTheme must come before create(), because AppCompatActivity checks its theme while it
        // is created, and the inflater below takes its attributes from this activity.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.create().get();
        LayoutInflater inflater = LayoutInflater.from(activity);

        Set<String> library = libraryLayoutNames();
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            if (library.contains(field.getName())) {
                continue;
            }
            count++;
            try {
                // A throwaway FrameLayout parent with attachToRoot false lets the root's layout_
                // attributes resolve without adding the view anywhere.
                View view = inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
                for (int id : LITERAL_IDS.getOrDefault(field.getName(), new int[0])) {
                    if (view.findViewById(id) == null) {
                        failures.add(field.getName() + ": no view with id " + id);
                    }
                }
            } catch (Throwable e) {
                // Inflation errors arrive wrapped, for example in an InflateException, so the loop
                // walks getCause to the innermost exception and records that one.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(field.getName() + ": " + cause);
            }
        }
        assertTrue("only " + count + " layouts", count >= 78);
        assertTrue(failures.size() + " of " + count + " layouts fail:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /** Layout names of the libraries: the layout files in the unpacked AARs (build/aapt.sh). */
    private static Set<String> libraryLayoutNames() throws Exception {
        // Keeps files whose folder starts with "layout" (so layout-v21 counts too) and sits
        // directly under a res folder. If target/aar is missing, walk throws and the test fails
        // before any inflation runs.
        try (Stream<Path> files = Files.walk(Paths.get("target", "aar"))) {
            return files.filter(p -> p.getParent().getFileName().toString().startsWith("layout")
                            && p.getParent().getParent().getFileName().toString().equals("res"))
                    .map(p -> p.getFileName().toString().replaceAll("\\.xml$", ""))
                    .collect(Collectors.toSet());
        }
    }
}
