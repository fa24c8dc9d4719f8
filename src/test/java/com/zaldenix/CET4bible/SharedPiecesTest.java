/*
 * Covers two pieces used by several screens: the privacy check that runs an action only once the
 * start screen's consent dialog was accepted, and the word sign card's data binding. Consent is
 * stored in SPUtil, so it is cleared around each test.
 */
package com.zaldenix.CET4bible;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;

import com.zaldenix.CET4bible.activity.PrivacyActivity;
import com.zaldenix.CET4bible.util.SPUtil;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.wordtest.databinding.WordSignBinding;
import com.zaldenix.wordtest.viewmodel.UserSignViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {

    /** SPUtil's one instance, and the consent in it, outlives each test's application. */
    @Before
    @After
    public void noConsentSaved() {
        // Runs before and after each test so a consent given here cannot reach other tests.
        SPUtil.Instance().putBoolean(SPUtil.SP_IS_AGREE, false);
    }

    @Test
    public void privacyCheckReadsTheConsentOfTheStartScreen() {
        StringBuilder ran = new StringBuilder();
        // Negative first, then positive, each on a fresh start screen: only the run after agreeing
        // should let checkThenDo run its action.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            PrivacyActivity start = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PrivacyCheckUtil.checkThenDo(start, () -> ran.append(button));
        }
        // ran holds only BUTTON_POSITIVE's value, -1, so the refused run appended nothing.
        assertEquals(String.valueOf(DialogInterface.BUTTON_POSITIVE), ran.toString());
    }

    @Test
    public void wordSignCardShowsTheUserInfo() {
        WordSignBinding card = WordSignBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        card.setUserinfo(new UserSignViewModel("tanaka", "第3关", "120", "85%"));
        // Applies the pending binding now; without it the text views would not yet show the view
        // model's values.
        card.executePendingBindings();
        assertEquals("tanaka 第3关 120 85%", card.username.getText() + " " + card.stage.getText() + " "
                + card.totalWords.getText() + " " + card.rate.getText());
    }
}
