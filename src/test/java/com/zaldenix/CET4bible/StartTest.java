/*
 * Follows a first start from the consent dialog through the welcome screen to the main screen's
 * five tabs, then opens the consent screen again to check that the answer was kept. Each activity
 * is built from the intent the previous one started, so the chain of intents is what is tested.
 */
package com.zaldenix.CET4bible;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.activity.PrivacyActivity;
import com.zaldenix.CET4bible.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Net.server();
    }


    @Test
    public void consentThenWelcomeThenMainTabs() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("个人信息保护政策", shadowOf(dialog).getTitle().toString());
        // Nothing starts while the dialog is unanswered.
        assertNull(shadowOf(privacy).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The work after agreeing is posted, so the looper is idled before looking for the started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent welcome = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(privacy.isFinishing());

        WelcomeActivity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        welcomeActivity.findViewById(R.id.btn_skip).performClick();
        Intent main = shadowOf(welcomeActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        int[] tabs = {R.id.home, R.id.pass_through, R.id.microclass, R.id.discover, R.id.me};
        for (int tab : tabs) {
            mainActivity.findViewById(tab).performClick();
            for (int other : tabs) {
                View view = mainActivity.findViewById(other);
                // Each tab's fragment is tagged with its view id as a string.
                Fragment page = mainActivity.getSupportFragmentManager().findFragmentByTag(String.valueOf(other));
                // After each click, only the clicked tab is selected and only its fragment is
                // added and not hidden.
                assertEquals(other == tab, view.isSelected());
                assertEquals(other == tab, page != null && page.isAdded() && !page.isHidden());
            }
        }
        assertEquals("我的", ((TextView) mainActivity.findViewById(R.id.me)).getText().toString());

        // With consent stored, a second start shows no new dialog, so the latest is unchanged, and
        // goes straight to the welcome screen.
        Dialog latest = ShadowAlertDialog.getLatestDialog();
        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(latest, ShadowAlertDialog.getLatestDialog());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
