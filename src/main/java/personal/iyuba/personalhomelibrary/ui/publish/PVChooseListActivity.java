/*
 * Lists album names in a ListView built in code, loaded for the current user and the type extra.
 * When the choose extra is true, a tap returns the album's id, name and picture path as RESULT_OK
 * and finishes; otherwise taps do nothing. The single load subscription is disposed in onDestroy.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import java.util.List;

import io.reactivex.disposables.Disposable;
import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.AlbumList;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;

/** The user's albums of one kind ("images" or "video"); a chosen one goes back as id, name and cover path. */
public class PVChooseListActivity extends BasicActivity {
    /**
     * The one album load, kept so onDestroy can end it.
     */
    private Disposable mDisposable;

    public static Intent buildIntent(Context context, String type, boolean choose) {
        return new Intent(context, PVChooseListActivity.class)
                .putExtra("type", type)
                .putExtra("choose", choose);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        mDisposable = DataManager.getInstance()
                .getAlbumList(IyuUserManager.getInstance().getUserId(), getIntent().getStringExtra("type"))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(albums -> show(list, albums), e -> ToastFactory.showShort(this, "获取数据失败！"));
    }

    private void show(ListView list, List<AlbumList> albums) {
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // Names are added in album order, so a list position indexes the same album in albums.
        for (AlbumList album : albums) {
            names.add(album.albumName);
        }
        list.setAdapter(names);
        list.setOnItemClickListener((parent, view, position, id) -> {
            AlbumList album = albums.get(position);
            // Defaults to false when the extra is missing, which makes the list read-only.
            if (getIntent().getBooleanExtra("choose", false)) {
                setResult(RESULT_OK, new Intent().putExtra("id", album.albumId)
                        .putExtra("name", album.albumName).putExtra("path", album.getPic()));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ends the pending album load together with the activity.
        RxUtil.dispose(mDisposable);
        super.onDestroy();
    }
}
