/*
 * Shows the welcome layout for three seconds, then opens MainActivity and finishes. One Runnable
 * does this switch for both the timer and the skip button, and every exit path removes the pending
 * timer first.
 */
package com.zaldenix.CET4bible.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zaldenix.CET4bible.databinding.WelcomeBinding;
import com.zaldenix.base.BaseActivity;

/**
 * Start picture shown after the privacy consent; goes on to the main screen when the time is up
 * or the skip button is pressed.
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Delay in milliseconds before the main screen opens.
     */
    private static final long SHOW_TIME = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable toMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelcomeBinding binding = WelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending timer is removed first, so a skip does not open the main screen a
                // second time when the delay ends.
                handler.removeCallbacks(toMain);
                toMain.run();
            }
        });
        handler.postDelayed(toMain, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the time is up cancels the timer, so MainActivity does not open after
        // this screen is gone.
        handler.removeCallbacks(toMain);
        super.onDestroy();
    }
}
