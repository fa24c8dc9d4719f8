/*
 * Shows a paged list of a user's feed items with pull-to-refresh and scroll-to-load, driven by
 * MyActionPresenter through the MyActionMvpView callbacks. onCreate reads the listed user and type
 * from the arguments, derives myId and findType, attaches the presenter and registers on
 * PersonBus; onDestroy undoes all three. The first page is requested once the list is wired. It is
 * reloaded on refresh or on a PublishEvent, and currentDoingPage lets scrolling ask for the next
 * page. Saving an image from a row passes through a rationale dialog and the permission
 * dispatcher, then back to the row's holder.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.iyuba.personalhomelibrary.data.model.DoingDataBean;
import personal.iyuba.personalhomelibrary.event.PublishEvent;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.ui.widget.CustomSnackBar;
import personal.iyuba.personalhomelibrary.utils.RationaleDialogUtil;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class MyActionFragment extends Fragment implements MyActionMvpView {
	/**
	 * These feed kinds are requested together in every load.
	 */
	private static final String FEEDS = "doing,album,blog,profile,share,video";
	private static final int PAGE_COUNT = 10;

	private MyActionPresenter mPresenter;
	private int userId;//user to find
	private int type;
	private int myId;
	/**
	 * Sent as the find argument; onCreate sets it to "2" when type is 2 and to "0" otherwise.
	 */
	private String findType = "0";

	/**
	 * Last page shown: onInitDoingsLoaded resets it to 1, onMoreDoingsLoaded sets it to the page
	 * just appended, and onEndless asks for one past it. If the first load fails it stays 0, so
	 * the next scroll asks for page 1.
	 */
	private int currentDoingPage = 0;

	ViewGroup mContainer;
	CustomSnackBar mPermissionSnack;
	EndlessListRecyclerView mRecyclerView;
	SwipeRefreshLayout mSwipeRefreshContainer;
	private DoingAdapter mAdapter;

	/**
	 * The keys must match those read in onCreate; a missing key reads back as 0.
	 */
	public static Bundle buildArguments(int userId, int type) {
		Bundle args = new Bundle();
		args.putInt("uid", userId);
		args.putInt("type", type);
		return args;
	}

	public static MyActionFragment newInstance(Bundle args) {
		MyActionFragment fragment = new MyActionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPresenter = new MyActionPresenter();

		Bundle bundle = getArguments();
		if (bundle != null) {
			userId = bundle.getInt("uid");
			type = bundle.getInt("type");
		}

		// myId becomes 0 when the listed user is the signed-in user. For example, user 5 viewing
		// user 5 sends 0, while user 7 viewing user 5 sends 7.
		myId = IyuUserManager.getInstance().getUserId();
		if (myId == userId) {
			myId = 0;
		}

		if(type == 2){
			findType = "2";
		}else{
			findType = "0";
		}

		mPresenter.attachView(this);
		PersonBus.BUS.register(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_fragment_my_stuff, container, false);

		mContainer = view.findViewById(R.id.container);
		mRecyclerView = view.findViewById(R.id.recycler);
		mSwipeRefreshContainer = view.findViewById(R.id.swipe_refresh_container);

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mAdapter = new DoingAdapter(new DoingAdapter.ActionDelegate() {
			@Override
			public void requestWritePermission(DoingAdapter.BaseDoingHolder holder) {
				Consumer<Boolean> callback = new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						// When the rationale callback reports false, a snackbar explaining the
						// storage use is shown, and any earlier one is dismissed first so they
						// don't stack. The dispatcher is called in both cases, and requestWrite or
						// requestWriteDenied later dismisses the snackbar.
						if (!aBoolean) {
							checkDismissPermissionSnack();
							mPermissionSnack = CustomSnackBar.make(mContainer, "存储权限使用说明", "当前应用正在使用您的存储权限，用于保存图片到相册以供后续使用");
							mPermissionSnack.show();
						}
						MyActionFragmentPermissionsDispatcher.requestWriteWithPermissionCheck(MyActionFragment.this, holder);
					}
				};
				RationaleDialogUtil.checkAndShowAheadRationale(getContext(), callback, "需要读写存储权限以保存图片到相册，将申请读写存储权限", Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

			@Override
			public int getUserId() {
				return userId;
			}

			@Override
			public int getType() {
				return type;
			}
		});

		mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
		mSwipeRefreshContainer.setOnRefreshListener(this::onRefresh);

		mRecyclerView.setOnEndlessListener(this::onEndless);
		mRecyclerView.setAdapter(mAdapter);

		// loading is true only here, so an empty first page stays silent, while refresh and
		// PublishEvent pass false and show a no-data toast.
		mPresenter.getLatest(userId, myId, findType, PAGE_COUNT, FEEDS, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching disposes the presenter's pending request, and unregistering stops PublishEvent
		// reloads once the fragment is gone.
		mPresenter.detachView();
		PersonBus.BUS.unregister(this);
		checkDismissPermissionSnack();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PublishEvent event) {
		mPresenter.getLatest(userId, myId, findType, PAGE_COUNT, FEEDS, false);
	}

	@Override
	public void setRecyclerEndless(boolean endless) {
		mRecyclerView.setEndless(endless);
	}

	@Override
	public void setSwipe(boolean swipe) {
		mSwipeRefreshContainer.setRefreshing(swipe);
	}

	@Override
	public void showToast(String message) {
		ToastFactory.showShort(getContext(), message);
	}

	@Override
	public void onInitDoingsLoaded(List<DoingDataBean> dataBeans) {
		mAdapter.setData(dataBeans);
		currentDoingPage = 1;
	}

	@Override
	public void onMoreDoingsLoaded(List<DoingDataBean> dataBeans, int page) {
		mAdapter.addData(dataBeans);
		currentDoingPage = page;
	}

	private void onRefresh() {
		// Without a signed-in user, the spinner started by the swipe is stopped and endless
		// loading is turned off, since no request will end them.
		if (!IyuUserManager.getInstance().checkUserLogin()) {
			showToast(getString(R.string.personal_sign_in_hint));
			mSwipeRefreshContainer.setRefreshing(false);
			mRecyclerView.setEndless(false);
			return;
		}
		mPresenter.getLatest(userId, myId, findType, PAGE_COUNT, FEEDS, false);
	}

	private void onEndless() {
		mPresenter.loadMoreDoings(userId, myId, currentDoingPage + 1, findType, PAGE_COUNT, FEEDS);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so that request code 11 reaches requestWrite or requestWriteDenied.
		MyActionFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * Called by the dispatcher once write access is held; it clears the rationale snackbar before
	 * the holder saves.
	 */
	void requestWrite(DoingAdapter.BaseDoingHolder holder) {
		checkDismissPermissionSnack();
		holder.onSavePermissionGranted();
	}

	public void requestWriteDenied() {
		checkDismissPermissionSnack();
		ToastFactory.showShort(getContext(), "申请权限失败,无法保存!");
	}

	private void checkDismissPermissionSnack() {
		if (mPermissionSnack != null) {
			if (mPermissionSnack.isShown()) {
				mPermissionSnack.dismiss();
			}
		}
	}
}
