/*
 * Hosts the training camp's GoldFragment and answers three events the camp posts while this screen
 * is alive. A lesson's sound plays through one Player owned by the activity, and when it ends the
 * fragment gets progress 100 for that lesson. A searched word is looked up level by level in the
 * local word store and opened in the word detail screen together with its level's list. A payment
 * request only shows a dialog with the subject and price.
 */
package com.zaldenix.CET4bible.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.bean.jppassthrough.Word;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;
import com.zaldenix.base.BaseActivity;
import com.zaldenix.play.Player;
import com.zaldenix.trainingcamp.event.PayEvent;
import com.zaldenix.trainingcamp.event.PlayLessonEvent;
import com.zaldenix.trainingcamp.event.SearchWordEvent;
import com.zaldenix.trainingcamp.ui.GoldFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.List;

/**
 * The training camp's lesson page with its back button, and the app's side of the part's events:
 * the warm-up plays through the app's player, a word opens in the word part, a purchase goes the
 * app's purchase path.
 */
public class TrainCampHostActivity extends BaseActivity {
    /**
     * One player for the screen's whole life; each lesson sets its own completion listener, and
     * onDestroy stops and releases it.
     */
    private final Player mPlayer = new Player();
    private GoldFragment mGoldFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // After a recreation the fragment manager has already restored the fragment, so it is only
        // looked up by container id, not added a second time.
        if (savedInstanceState == null) {
            mGoldFragment = GoldFragment.newInstance(GoldFragment.buildArguments(true));
            getSupportFragmentManager().beginTransaction().add(R.id.host_content, mGoldFragment).commitNow();
        } else {
            mGoldFragment = (GoldFragment) getSupportFragmentManager().findFragmentById(R.id.host_content);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mPlayer.stopAndRelease();
        super.onDestroy();
    }

    /**
     * A warm-up played to its end counts as fully learnt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayLessonEvent event) {
        // An event without lesson info is ignored and nothing plays.
        if (event.info == null) {
            return;
        }
        // The id is captured now, so the progress goes to the lesson that was started.
        final int lessonId = event.info.id;
        mPlayer.setOnCompletionListener(mp -> mGoldFragment.updatePlayProgress(lessonId, 100));
        mPlayer.startToPlay(event.info.Sound);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchWordEvent event) {
        WordDao dao = new WordDao(this);
        // Levels 1 to 3 are searched in order and the first exact match wins; only the searched
        // word is trimmed. A search for " apple " found at index 5 of level 2 opens the level-2
        // list at position 5.
        for (int level = 1; level <= 3; level++) {
            List<Word> words = dao.getLevelWord(level);
            for (int i = 0; i < words.size(); i++) {
                if (words.get(i).getWord().equals(event.word.trim())) {
                    Intent intent = new Intent(this, WordDetailPassThroughActivity.class);
                    // The whole level list and the match's index go under the detail screen's two
                    // extra keys.
                    intent.putExtra("WordDetailActivity_LIST", (Serializable) words);
                    intent.putExtra("WordDetailActivity_POSITION", i);
                    startActivity(intent);
                    return;
                }
            }
        }
        // Reached only when none of the three levels holds the word.
        Toast.makeText(this, R.string.word_not_in_library, Toast.LENGTH_SHORT).show();
    }

    /**
     * Payment is a service that can't be had here: the purchase answers unpaid and unlocks nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEvent event) {
        // The subject and price fill the unpaid message; OK just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.pay_unpaid, event.subject, event.price))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
