/*
 * Full-screen pager that shows the shared images passed in the intent, opening at the given
 * position. onCreate sets up the views and the presenter. onPostCreate attaches the presenter,
 * reads the extras and builds the adapter. The adapter's delegate closes the screen, reports
 * viewed feeds to the presenter, and starts the save flow. Saving first goes through a rationale
 * check and may show a banner explaining storage use. It then hands off to the permissions
 * dispatcher, which calls back requestWrite or requestWriteDenied, and both dismiss the banner.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.GroupShareBean;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.widget.CustomSnackBar;
import personal.iyuba.personalhomelibrary.utils.RationaleDialogUtil;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class GalleryActivity extends BasicActivity implements GalleryMvpView {

  private ViewPager2 mViewPager;
  private ViewGroup mContainer;
  private GalleryPresenter mPresenter;
  private GalleryAdapter mAdapter;
  /**
   * Banner explaining storage use while a permission prompt is pending. A new banner replaces the
   * old one, and the banner is dismissed when the result arrives or the screen is destroyed.
   */
  CustomSnackBar mPermissionSnack;

  /**
   * The list is cast to Serializable, so the list passed in must be a serializable implementation.
   * onPostCreate reads it back under the same "data" key.
   */
  public static Intent buildIntent(Context context, List<GroupShareBean> imgs, int position) {
    Intent intent = new Intent(context, GalleryActivity.class);
    intent.putExtra("data", (Serializable) imgs);
    intent.putExtra("position", position);
    return intent;
  }

  /**
   * Presenter result codes have no effect on this screen.
   */
  @Override
  public void handler(int code) {
  }

  @Override
  public void showMessage(String msg) {
    Timber.e("msg: %s", msg);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.personal_activity_gallery);
    mContainer = findViewById(R.id.container);
    mViewPager = findViewById(R.id.photo_viewpager);
    mPresenter = new GalleryPresenter();
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Attached only after the views exist; detached again in onDestroy.
    mPresenter.attachView(this);
    int pos = getIntent().getIntExtra("position", 0);
    // The "data" extra must be present, because setData takes a non-null list.
    List<GroupShareBean> data =
        (List<GroupShareBean>) getIntent().getSerializableExtra("data");

    mAdapter = new GalleryAdapter(new GalleryAdapter.ActionDelegate() {
      @Override
      public void requestWrite(GalleryAdapter.Holder holder) {
        Consumer<Boolean> consumer = new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) throws Exception {
            // 如果未获取权限，主动展示 Snack
            if (!aBoolean) {
              // Any earlier banner is dismissed before the reference is overwritten, so no old
              // banner is left on screen out of reach.
              checkDismissPermissionSnack();
              mPermissionSnack = CustomSnackBar.make(mContainer, "存储权限使用说明",
                  "当前应用正在使用您的存储权限，用于保存所选择的图片以供后续使用");
              mPermissionSnack.show();
            }
            // Called whether or not the banner was shown; the dispatcher runs its own permission
            // check.
            GalleryActivityPermissionsDispatcher.requestWriteWithPermissionCheck(
                GalleryActivity.this, holder);
          }
        };
        RationaleDialogUtil.checkAndShowAheadRationale(GalleryActivity.this, consumer,
            "需要读写存储权限以存储图片，将要申请读写权限", Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }

      @Override
      public void shareRecord(int feedId) {
        // Runs each time a page with a linked feed is bound.
        mPresenter.lookDoing(feedId);
      }

      @Override
      public void finishActivity() {
        finish();
      }
    });
    mViewPager.setAdapter(mAdapter);
    mAdapter.setData(data);
    // The jump is not animated so the pager opens directly on the tapped image. It comes after
    // setData so that the position exists.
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
    // The dispatcher completes a pending save only from this callback, so this forwarding is
    // required.
    GalleryActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
        grantResults);
  }

  /**
   * Package-private so the dispatcher can call it once permission is held. The save goes to the
   * holder that was long-pressed.
   */
  void requestWrite(GalleryAdapter.Holder holder) {
    checkDismissPermissionSnack();
    holder.onWritePermissionGranted();
  }

  /**
   * 存储权限被拒绝
   */
  public void requestWriteDenied() {
    checkDismissPermissionSnack();
    ToastFactory.showShort(this, "申请权限失败,无法保存!");
  }

  /**
   * The reference is null before the first banner; isShown skips a banner that is already gone.
   */
  private void checkDismissPermissionSnack() {
    if (mPermissionSnack != null && mPermissionSnack.isShown()) {
      mPermissionSnack.dismiss();
    }
  }
}
