package personal.iyuba.personalhomelibrary.ui.groupChat;

import android.content.Context;
import android.content.Intent;

import personal.iyuba.personalhomelibrary.ui.base.EntryActivity;

/** A group's settings. Only its entry stands here: group chat is the second half of the personal home. */
public class GroupChatManageActivity extends EntryActivity {

    public static void start(Context context, int groupId, boolean fromSearch) {
        context.startActivity(new Intent(context, GroupChatManageActivity.class)
                .putExtra("group_id", groupId)
                .putExtra("from_search", fromSearch));
    }
}
