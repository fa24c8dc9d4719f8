/*
 * Full-screen pager over the album pictures passed in the intent, with view, share, like and save
 * actions. Views and the presenter are set up in onCreate; the extras and the adapter in
 * onPostCreate. The adapter's delegate forwards view, share and like actions to the presenter by
 * feed id and remembers the bean that was liked. handler code 1 then marks that bean as liked and
 * refreshes the pages. Saving follows the same rationale, banner and dispatcher sequence as
 * GalleryActivity. Share results arriving in onActivityResult are passed on to ShareExecutor.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldenix.share.ShareExecutor;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.AlbumPictureBean;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.widget.CustomSnackBar;
import personal.iyuba.personalhomelibrary.utils.RationaleDialogUtil;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class GalleryHandlerActivity extends BasicActivity implements GalleryMvpView {

    private ViewPager2 mViewPager;
    private ViewGroup mContainer;
    private GalleryPresenter mPresenter;
    private GalleryHandlerAdapter mAdapter;
    /**
     * The bean from the latest like request, which handler updates. It must be set before code 1
     * arrives. A second like before the first reply moves the update to the newer bean.
     */
    private AlbumPictureBean mBean;
    /**
     * Storage-use banner. A new one replaces the old one, and it is dismissed when the permission
     * outcome arrives or the screen is destroyed.
     */
    CustomSnackBar mPermissionSnack;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable implementation. It
     * is read back under "data" in onPostCreate.
     */
    public static Intent getIntent(Context context, List<AlbumPictureBean> imgs, int position) {
        Intent intent = new Intent(context, GalleryHandlerActivity.class);
        intent.putExtra("data", (Serializable) imgs);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    public void handler(int code) {
        // Only code 1 changes state; any other code has no effect.
        switch (code) {
            case 1: {
                // With agreeNum 5, a successful like sets agreeFlag to 1 and agreeNum to 6. The
                // full refresh then redraws the pages so the new count shows.
                mBean.agreeFlag = 1;
                mBean.agreeNum ++;
                showMessage("点赞成功");
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        // Messages go to the log only and are never shown to the user.
        Timber.e("msg:" + msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.personal_activity_gallery_handler);
        mContainer = findViewById(R.id.container);
        mViewPager = findViewById(R.id.viewpager);
        mPresenter = new GalleryPresenter();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached only after the views exist; detached in onDestroy.
        mPresenter.attachView(this);
        int pos = getIntent().getIntExtra("position", 0);
        List<AlbumPictureBean> data =
                (List<AlbumPictureBean>) getIntent().getSerializableExtra("data");

        mAdapter = new GalleryHandlerAdapter(new GalleryHandlerAdapter.ActionDelegate() {
            @Override
            public void requestWrite(GalleryHandlerAdapter.Holder holder) {
                Consumer<Boolean> consumer = new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // 如果未获取权限，主动展示 Snack
                        if (!aBoolean) {
                            // Dismisses any earlier banner before the reference is overwritten, so
                            // none is left showing out of reach.
                            checkDismissPermissionSnack();
                            mPermissionSnack = CustomSnackBar.make(mContainer, "存储权限使用说明",
                                    "当前应用正在使用您的存储权限，用于保存所选择的图片以供后续使用");
                            mPermissionSnack.show();
                        }
                        // Called whether or not the banner was shown; the dispatcher runs its own
                        // permission check.
                        GalleryHandlerActivityPermissionsDispatcher.requestWriteWithPermissionCheck(
                                GalleryHandlerActivity.this, holder);
                    }
                };
                RationaleDialogUtil.checkAndShowAheadRationale(GalleryHandlerActivity.this, consumer,
                        "需要读写存储权限以保存图片，将申请读写权限", Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void lookRecord(int feedId) {
                // View and share actions each pass only the feed id to their own presenter call.
                mPresenter.lookDoing(feedId);
            }

            @Override
            public void shareRecord(int feedId) {
                mPresenter.shareDoing(feedId);
            }

            @Override
            public void agreeHandler(AlbumPictureBean bean,TextView view) {
                // Stored before the request so that handler knows which bean to update when the
                // like succeeds.
                mBean = bean;
                mPresenter.agreeDoing(bean.feedId);
            }

            @Override
            public void finishActivity() {
                finish();
            }
        });
        mViewPager.setAdapter(mAdapter);
        mAdapter.setData(data);
        // Not animated, and done after setData so the position exists and the pager opens on the
        // chosen picture.
        mViewPager.setCurrentItem(pos, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        checkDismissPermissionSnack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A pending save is completed only from this callback, so this forwarding is required.
        GalleryHandlerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share library finish a share started from this screen when its result comes
        // back.
        ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Package-private so the dispatcher can call it once permission is held. It saves the picture
     * of the holder that asked.
     */
    void requestWrite(GalleryHandlerAdapter.Holder holder) {
        checkDismissPermissionSnack();
        holder.onWritePermissionGranted();
    }

    /**
     * 存储权限被拒绝
     */
    public void requestWriteDenied() {
        // The banner is dismissed on denial as well, so it never outlives the prompt.
        checkDismissPermissionSnack();
        ToastFactory.showShort(this, "申请权限失败,无法保存!");
    }

    private void checkDismissPermissionSnack() {
        // The reference is null before the first banner; isShown skips a banner that is already
        // gone.
        if (mPermissionSnack != null && mPermissionSnack.isShown()) {
            mPermissionSnack.dismiss();
        }
    }
}
