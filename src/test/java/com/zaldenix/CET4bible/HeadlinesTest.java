package com.zaldenix.CET4bible;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.module.user.RequestLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadlinesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Net.server();
    }

    /** A login gate of the headline reader posts RequestLoginEvent; the app shell opens login. */
    @Test
    public void loginGateOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new RequestLoginEvent());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
