package com.zaldenix.CET4bible;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.CET4bible.activity.MainActivity;
import com.zaldenix.CET4bible.event.StartMicroClassEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The micro-course jobs, reached from the app's start: the main screen's microclass tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroCourseTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Net.server();
    }

    private static MainActivity main;

    /** The main screen switched to the microclass tab by the home entry's event; its course list. */
    private static RecyclerView courseList() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new StartMicroClassEvent());
        assertTrue(main.findViewById(R.id.microclass).isSelected());
        RecyclerView list = main.findViewById(com.zaldenix.imooclib.R.id.recycler_course);
        Net.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void courseListShowsFirstPageWithPricesThenMore() throws Exception {
        RecyclerView list = courseList();
        // the banner row and a page of 20 packs
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("N1文法突破", text(list, 2, com.zaldenix.imooclib.R.id.text_title));
        assertEquals("现:120爱语币", text(list, 2, com.zaldenix.imooclib.R.id.text_new_price));
        assertEquals("1.9万", text(list, 4, com.zaldenix.imooclib.R.id.text_view_count));
        list.scrollToPosition(20);
        list.scrollBy(0, 5000);
        Net.waitFor(() -> list.getAdapter().getItemCount() == 26);
        main.finish();
    }
}
