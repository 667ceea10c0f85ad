/*
 * Checks the user center fragment hosted in a bare FragmentActivity. While logged out, both the
 * account area and the 我的赞赏 row open the login screen. After WebPagesTest.logIn and a pause and
 * resume, the account shows the user's name and opens personal info, and the three rows open
 * subscriptions, appreciation and settings in order. Native graphics mode renders real pixels, so
 * the final loop can check that each row's icons stand out from the colour behind its title.
 */
package com.galvovex.shengliribao.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.shengliribao.memberCenter.ui.SettingActivity;
import com.galvovex.shengliribao.pay.ui.MyPayCommentActivityK;
import com.galvovex.shengliribao.subscribe.ui.MySubActivityK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void accountAndItemsEachOpenTheirScreen() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // commitNow builds the fragment's views at once, so the lookups below find them.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeUserCenterFragmentK()).commitNow();
        TextView name = (TextView) activity.findViewById(R.id.user_center_name_tv);
        assertEquals("点击登录", name.getText().toString());
        // performClick returns true only when the view has a click listener.
        assertTrue(activity.findViewById(R.id.user_center_account_lay).performClick());
        // getNextStartedActivity consumes the recorded intent, so each later call sees only the
        // next launch.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // logged out, 我的赞赏 (its screen needs an account) opens the login
        ListView items = (ListView) activity.findViewById(R.id.user_center_lv);
        // The row view is null because only the position and id are passed to the item-click
        // handling.
        assertTrue(items.performItemClick(null, 1, 1));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back from logging in, the account shows and opens the user's details, and each row its screen.
        WebPagesTest.logIn();
        // Pausing and resuming makes the fragment refresh and pick up the logged-in state.
        controller.pause().resume();
        assertEquals("读者甲", name.getText().toString());
        assertTrue(activity.findViewById(R.id.user_center_account_lay).performClick());
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Class<?>[] screens = {MySubActivityK.class, MyPayCommentActivityK.class, SettingActivity.class};
        String[] titles = {"我的订阅", "我的赞赏", "设置"};
        assertEquals(screens.length, items.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Passing a null convertView builds a fresh row, so its title can be read without
            // layout.
            TextView title = (TextView) items.getAdapter().getView(i, null, items).findViewById(R.id.user_center_item_middle_tv);
            assertEquals(titles[i], title.getText().toString());
            assertTrue(items.performItemClick(null, i, i));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // each item's icon and arrow show on its row, as drawn
        AppRun.layout(activity);
        for (int i = 0; i < items.getChildCount(); i++) {
            // The pixel at the title view's top-left corner is taken as the row colour that the
            // icons are compared against.
            int row = AppRun.drawnAt(items.getChildAt(i).findViewById(R.id.user_center_item_middle_tv), 0, 0);
            for (int icon : new int[] {R.id.user_center_item_left_iv, R.id.user_center_item_right_iv}) {
                View shown = items.getChildAt(i).findViewById(icon);
                // The centre pixel of each icon must reach a contrast ratio of at least 4.5:1
                // against that row colour.
                assertTrue(AppRun.contrast(AppRun.drawnAt(shown, shown.getWidth() / 2, shown.getHeight() / 2), row) >= 4.5);
            }
        }
    }
}
