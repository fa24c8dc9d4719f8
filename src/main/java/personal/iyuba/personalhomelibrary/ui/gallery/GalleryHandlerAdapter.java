/*
 * Shows album pictures in a RecyclerView, one full-screen Holder per picture, with a zoomable
 * PhotoView under overlays for the poster's avatar and name, the text, the counters and a like
 * icon. Each user action a Holder needs from its screen goes to the ActionDelegate the adapter was
 * built with. Tapping the photo finishes the screen, and a long press confirms and then asks for
 * write permission. Likes go to agreeHandler, and binding and sharing report views and shares by
 * feed id. The four slide animations are built once per adapter and shared by all holders, which
 * hide or show both overlays together while the arrow turns.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.share.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;
import personal.iyuba.personalhomelibrary.data.model.AlbumPictureBean;
import personal.iyuba.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.ui.my.comment.reply.ReplyActivity;
import personal.iyuba.personalhomelibrary.ui.publish.PublishRepeatActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareBottomDialog;
import personal.iyuba.personalhomelibrary.utils.SavePhotoUtil;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class GalleryHandlerAdapter extends RecyclerView.Adapter<GalleryHandlerAdapter.Holder> {
  /**
   * Receives every action that needs the hosting screen; it is never replaced after construction.
   */
  private final ActionDelegate mDelegate;
  /**
   * Starts empty so getItemCount is 0 before setData; setData stores the caller's list reference
   * itself.
   */
  private List<AlbumPictureBean> mData;

  private TranslateAnimation topUp;
  private TranslateAnimation topDown;
  private TranslateAnimation bottomUp;
  private TranslateAnimation bottomDown;

  public GalleryHandlerAdapter(ActionDelegate delegate) {
    this.mDelegate = delegate;
    mData = new ArrayList<>();
    createTranslateAnimation();
  }

  /**
   * Builds four slides measured in each view's own height, each lasting 600 ms and keeping its end
   * position. topUp moves 0 to -1 (out upward), bottomDown moves 0 to 1 (out downward), bottomUp
   * moves -1 to 0 (in from above) and topDown moves 1 to 0 (in from below). Hiding pairs topUp
   * with bottomDown, and showing pairs bottomUp with topDown.
   */
  private void createTranslateAnimation() {
    //通过TranslateAnimation设置View的位移
    topUp = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, -1.0f);

    topUp.setDuration(600);//设置动画持续时间
    topUp.setFillAfter(true);

    topDown = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 1.0f,
        Animation.RELATIVE_TO_SELF, 0.0f);

    topDown.setDuration(600);//设置动画持续时间
    topDown.setFillAfter(true);

    bottomUp = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, -1.0f,
        Animation.RELATIVE_TO_SELF, 0.0f);

    bottomUp.setDuration(600);//设置动画持续时间
    bottomUp.setFillAfter(true);

    bottomDown = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 1.0f);

    bottomDown.setDuration(600);//设置动画持续时间
    bottomDown.setFillAfter(true);
  }

  /**
   * Refreshes all rows at once, because no per-item change is tracked.
   */
  public void setData(List<AlbumPictureBean> data) {
    Timber.i("set data: %s", data);
    this.mData = data;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new Holder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.personal_item_gallery_handler, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull Holder holder, int position) {
    AlbumPictureBean bean = mData.get(position);
    holder.setItem(bean);
    // Only non-zero feed ids are reported, and the report happens on every bind, so scrolling back
    // to a row reports it again.
    if (bean.feedId != 0) {
      mDelegate.lookRecord(bean.feedId);
    }
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  /**
   * Holds one picture's views and its currently bound bean; click handlers read bean at click
   * time, so they act on the last picture bound here.
   */
  class Holder extends RecyclerView.ViewHolder {
    PhotoView photoView;
    TextView tvAgree, tvShare, tvBrowse, tvComment, tvUserName, tvMessage;
    ImageView ivArrowAnim, ivPhoto;
    RelativeLayout rlBottom;
    FrameLayout flTop;
    AlbumPictureBean bean;
    /**
     * Arrow rotations that match the 600 ms slides: 0 to 180 degrees when hiding and 180 to 360
     * when showing, so each toggle turns the arrow half a turn further.
     */
    ObjectAnimator show_anim, hide_anim;

    public Holder(View itemView) {
      super(itemView);
      photoView = itemView.findViewById(R.id.photo_view);
      rlBottom = itemView.findViewById(R.id.rl_bottom);
      flTop = itemView.findViewById(R.id.fl_top);
      ivArrowAnim = itemView.findViewById(R.id.iv_arrow_anim);
      ivPhoto = itemView.findViewById(R.id.tv_user_photo);
      tvUserName = itemView.findViewById(R.id.tv_name);
      tvMessage = itemView.findViewById(R.id.tv_content);
      tvAgree = itemView.findViewById(R.id.tv_agree);
      tvShare = itemView.findViewById(R.id.tv_share);
      tvBrowse = itemView.findViewById(R.id.tv_browse);
      tvComment = itemView.findViewById(R.id.tv_comment);

      ivArrowAnim.setOnClickListener(this::clickArrow);
      photoView.setOnClickListener(this::clickPhoto);
      photoView.setOnLongClickListener(this::longClickPhoto);
      tvAgree.setOnClickListener(this::clickAgree);
      tvComment.setOnClickListener(this::clickComment);
      tvShare.setOnClickListener(this::clickShare);

      hide_anim = ObjectAnimator.ofFloat(ivArrowAnim, "rotation", 0f, 180f);
      hide_anim.setRepeatCount(0);
      hide_anim.setDuration(600);

      show_anim = ObjectAnimator.ofFloat(ivArrowAnim, "rotation", 180f, 360f);
      show_anim.setRepeatCount(0);
      show_anim.setDuration(600);
    }

    public void setItem(AlbumPictureBean bean) {
      this.bean = bean;
      // handle user info
      tvUserName.setText(bean.userName);
      tvMessage.setText(bean.message);
      // The like count written here is replaced by setAgreeView below, which writes agreeNum.
      tvAgree.setText(bean.getAgreeNum());
      tvBrowse.setText(bean.getReadNum());
      tvComment.setText(bean.getCommentNum());
      tvShare.setText(bean.getShareNum());
      // The share counter is hidden when sharing is switched off in PersonalHomeManager.
      tvShare.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);
      setAgreeView();
      // load image
      Glide.with(itemView.getContext())
          .load(User.getUserBigImage(bean.userId))
          .placeholder(R.drawable.personal_avatar_round)
          .error(R.drawable.personal_avatar_round)
          .circleCrop()
          .dontAnimate()
          .into(ivPhoto);
      Glide.with(itemView.getContext())
          .load(bean.image)
          .placeholder(R.drawable.personal_loading)
          .error(R.drawable.personal_loading)
          .dontAnimate()
          .into(photoView);
    }

    // 设置拇指图标和文字
    private void setAgreeView() {
      Drawable drawable;
      // Any agreeFlag other than -1 counts as already liked and gets the filled icon; -1 gets the
      // empty one.
      if (bean.agreeFlag != -1) {
        drawable = itemView.getResources().getDrawable(R.drawable.personal_ic_agree_1_white);
      } else {
        drawable = itemView.getResources().getDrawable(R.drawable.personal_ic_agree_0_white);
      }
      // setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
      // own size.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      tvAgree.setCompoundDrawables(drawable, null, null, null);
      tvAgree.setText(String.valueOf(bean.agreeNum));
    }

    /**
     * Counts as shown only when both overlays are visible; if either is gone, the next arrow tap
     * runs the show path.
     */
    private boolean isShow() {
      return flTop.getVisibility() == View.VISIBLE && rlBottom.getVisibility() == View.VISIBLE;
    }

    private void clickArrow(View btn) {
      if (isShow()) {
        // Listeners are cleared first because the same animator is reused on every tap and would
        // otherwise run every earlier listener again.
        hide_anim.removeAllListeners();
        hide_anim.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            flTop.startAnimation(topUp);
            rlBottom.startAnimation(bottomDown);
            rlBottom.setVisibility(View.GONE);
            flTop.setVisibility(View.GONE);
          }
        });
        hide_anim.start();
      } else {
        show_anim.removeAllListeners();
        show_anim.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            flTop.startAnimation(bottomUp);
            rlBottom.startAnimation(topDown);
            rlBottom.setVisibility(View.VISIBLE);
            flTop.setVisibility(View.VISIBLE);
          }
        });
        show_anim.start();
      }
    }

    private void clickPhoto(View photoview) {
      mDelegate.finishActivity();
    }

    /**
     * Asks for confirmation first; only the confirm button passes this holder to the delegate's
     * write-permission request, and cancel just closes the dialog.
     */
    private boolean longClickPhoto(View photoview) {
      AlertDialog saveDialog = new AlertDialog.Builder(itemView.getContext())
          .setTitle(itemView.getContext().getString(R.string.hint))//设置标题
          .setMessage(itemView.getContext().getString(R.string.tips_save_photo_personal))//设置提示内容
          .setPositiveButton(itemView.getContext().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              mDelegate.requestWrite(Holder.this);
            }
          })
          .setNegativeButton(itemView.getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              dialogInterface.dismiss();
            }
          })
          .create();
      // The window type is set before show so it applies when the dialog window is added.
      saveDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
      saveDialog.show();
      // Returning false leaves the long press unconsumed.
      return false;
    }

    /**
     * Uses whatever bean the holder has at call time, so a rebind before this runs saves the newly
     * bound picture.
     */
    public void onWritePermissionGranted() {
      SavePhotoUtil.saveImage(itemView.getContext(), bean.image);
    }

    private void clickAgree(View button) {
      // An already liked picture only shows a toast; otherwise the delegate handles the like and
      // is given this row's tvAgree.
      if (bean.agreeFlag != -1) {
        showToast("您已经点过赞了");
        return;
      }
      mDelegate.agreeHandler(bean, tvAgree);
    }

    private void clickComment(View button) {
      // Passes the bound bean's fields to the reply screen, tagged with the type string "picid".
      itemView.getContext().startActivity(ReplyActivity.buildIntent(itemView.getContext(),
          bean.getPicId(), bean.getUid(), bean.userName, bean.message, bean.isVip, bean.getTime(),
          "picid", bean.getFilepath(), false, bean.getThumbUrl(), bean.getFeedId(), bean.message, bean.agreeFlag,
          bean.agreeNum, bean.commentNum, bean.readNum, bean.shareNum, bean.filepath));
    }

    private void clickShare(View btn) {
      // The share dialog is built inside the Runnable handed to PrivacyCheckUtil.checkThenDo, so
      // nothing is shown unless that utility runs it.
      PrivacyCheckUtil.checkThenDo(btn.getContext(), new Runnable() {
        @Override
        public void run() {
          // isother is true when the poster differs from the signed-in user; for example, userId 5
          // against a current id of 7 gives true.
          boolean isother = bean.userId == IyuUserManager.getInstance().getUserId() ? false : true;
          ShareBottomDialog shareBottomDialog = new ShareBottomDialog(itemView.getContext(), isother, false);
          shareBottomDialog.setFeedId(bean.getFeedId())
              .setAuthorId(bean.getUid())
              .setType("image")
              .setVideoAll(bean.getFilepath())
              .setShareStuff(bean)
              .setPlatformActionListener(new ShareListener() {
                @Override
                public void onComplete(String platform, HashMap<String, Object> extraData) {
                  // Only a completed share is recorded by feed id; errors and cancels only show a
                  // toast.
                  mDelegate.shareRecord(bean.feedId);
                }

                @Override
                public void onError(String platform, Throwable t, HashMap<String, Object> extraData) {
                  showToast("分享失败");
                }

                @Override
                public void onCancel(String platform, HashMap<String, Object> extraData) {
                  showToast("分享已取消");
                }
              })
              .setRepeatListener(new ShareBottomDialog.RepeatListener() {
                @Override
                public void RepeatDoing() {
                  // Reposting opens the publish screen in image mode with this picture's text,
                  // file path, author name and feed id.
                  String path = bean.getFilepath();
                  itemView.getContext().startActivity(PublishRepeatActivity.getImageIntent(itemView.getContext(),
                      "image", bean.message, path, bean.filepath, bean.userName, bean.getFeedId()));
                }
              })
              .show();
        }
      });
    }

    private void showToast(String content) {
      Toast.makeText(itemView.getContext(), content, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Callbacks the hosting screen implements; the adapter keeps no screen reference of its own
   * apart from this delegate.
   */
  public interface ActionDelegate {
    void finishActivity();

    void requestWrite(GalleryHandlerAdapter.Holder holder);

    void agreeHandler(AlbumPictureBean bean, TextView tvAgree);

    void lookRecord(int feedid);

    void shareRecord(int feedid);
  }
}
