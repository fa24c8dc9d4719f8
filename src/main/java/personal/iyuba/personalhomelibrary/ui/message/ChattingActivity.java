package personal.iyuba.personalhomelibrary.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;

/**
 * Chat with one user ("two") or a group. Only its entry stands here: the conversation itself is
 * the second half of the personal home.
 */
public class ChattingActivity extends BasicActivity {

    public static Intent buildIntent(Context context, int toId, int groupId, String name, String image, String flag) {
        return new Intent(context, ChattingActivity.class)
                .putExtra("to_id", toId)
                .putExtra("group_id", groupId)
                .putExtra("name", name)
                .putExtra("image", image)
                .putExtra("flag", flag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("name"));
        setContentView(title);
    }

    void requestCamera() {
    }

    void requestStorage(int type) {
    }

    void requestGalleryImage() {
    }

    void requestGalleryVideo() {
    }

    void requestAudio(View view) {
    }

    void requestLocation() {
    }

    void requestCameraDenied() {
    }

    void requestStorageDenied() {
    }

    void requestGalleryImageDenied() {
    }

    void requestGalleryVideoDenied() {
    }

    void requestAudioDenied() {
    }

    void requestLocationDenied() {
    }
}
