/*
 * Inflates the me page, registers this fragment as the click listener of every entry and shows the
 * signed-in user's name each time it resumes. onClick maps the clicked id to a screen. The
 * branches before the login check are open to everyone, and every entry after it sends a
 * signed-out user to LoginActivity instead. The one-tap entry hands off to the host activity.
 */
package com.zaldenix.CET4bible.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.activity.SetActivity;
import com.zaldenix.CET4bible.activity.StudySummaryActivity;
import com.zaldenix.CET4bible.activity.WordAllListActivity;
import com.zaldenix.CET4bible.listening.ErrorFeedbackActivity;
import com.zaldenix.core.activity.LoginActivity;
import com.zaldenix.imooclib.ui.record.PurchaseRecordActivity;
import com.zaldenix.module.dl.DLActivity;
import com.zaldenix.module.intelligence.ui.LearnResultActivity;
import com.zaldenix.module.intelligence.ui.TestResultActivity;
import com.zaldenix.module.intelligence.ui.WordResultActivity;
import com.zaldenix.module.user.IyuUserManager;

import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.message.MessageActivity;
import personal.iyuba.personalhomelibrary.ui.search.SearchGroupActivity;
import personal.iyuba.personalhomelibrary.ui.search.SearchUserActivity;

/**
 * Me tab: who is signed in, the two ways to sign in, the word book, the collection, feedback,
 * the settings and, for a signed-in user, the home, purchase records and the learning, test and
 * word statistics.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    private TextView name;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // name is kept as a field because showUser, which is public, sets it again after the view
        // is created.
        name = view.findViewById(R.id.me_name);
        // Every id here must exist in fragment_me, since findViewById returns null for a missing
        // one and the loop then throws. An id added here without a branch in onClick does nothing
        // when tapped.
        int[] entries = {R.id.me_login, R.id.me_one_tap, R.id.me_home, R.id.me_word_book, R.id.me_collect, R.id.me_downloads, R.id.me_purchase_record,
                R.id.me_feedback, R.id.me_set, R.id.me_learn_result, R.id.me_test_result, R.id.me_word_result,
                R.id.me_messages, R.id.me_find_users, R.id.me_find_groups, R.id.me_study_summary};
        for (int entry : entries) {
            view.findViewById(entry).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the login state on each resume lets the name change after the user returns from
        // signing in or out.
        showUser();
    }

    public void showUser() {
        IyuUserManager manager = IyuUserManager.getInstance();
        // When signed out, the name shows the not_logged_in string rather than an empty field.
        name.setText(manager.checkUserLogin() ? manager.getUsername() : getString(R.string.not_logged_in));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.me_login) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else if (id == R.id.me_one_tap) {
            ((MainActivity) requireActivity()).oneTapLogin();
        } else if (id == R.id.me_home) {
            IyuUserManager manager = IyuUserManager.getInstance();
            // Home checks login itself because it sits above the shared login check below.
            startActivity(manager.checkUserLogin()
                    ? PersonalHomeActivity.buildIntent(getContext(), manager.getUserId(), manager.getUsername(), 0)
                    : new Intent(getContext(), LoginActivity.class));
        } else if (id == R.id.me_word_book) {
            startActivity(new Intent(getContext(), WordAllListActivity.class).putExtra(WordAllListActivity.TYPE, WordAllListActivity.ALL_WORD));
        } else if (id == R.id.me_collect) {
            startActivity(new Intent(getContext(), WordAllListActivity.class).putExtra(WordAllListActivity.TYPE, WordAllListActivity.COLLECT_WORD));
        } else if (id == R.id.me_downloads) {
            startActivity(DLActivity.buildIntent(getContext()));
        } else if (id == R.id.me_purchase_record) {
            startActivity(PurchaseRecordActivity.buildIntent(getContext()));
        } else if (id == R.id.me_feedback) {
            startActivity(new Intent(getContext(), ErrorFeedbackActivity.class));
        } else if (id == R.id.me_set) {
            startActivity(new Intent(getContext(), SetActivity.class));
        } else if (!IyuUserManager.getInstance().checkUserLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else if (id == R.id.me_learn_result) {
            startActivity(LearnResultActivity.buildIntent(getContext()));
        } else if (id == R.id.me_test_result) {
            startActivity(TestResultActivity.buildIntent(getContext()));
        } else if (id == R.id.me_word_result) {
            startActivity(WordResultActivity.buildIntent(getContext()));
        } else if (id == R.id.me_messages) {
            startActivity(new Intent(getContext(), MessageActivity.class));
        } else if (id == R.id.me_find_users) {
            startActivity(SearchUserActivity.buildIntent(getContext()));
        } else if (id == R.id.me_find_groups) {
            startActivity(SearchGroupActivity.buildIntent(getContext()));
        } else if (id == R.id.me_study_summary) {
            // This is the last branch; a signed-in tap on an id matching none of the branches does
            // nothing.
            startActivity(new Intent(getContext(), StudySummaryActivity.class));
        }
    }
}
