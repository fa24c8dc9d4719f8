/*
 * Builds the home view, creates a HomePresenter bound to this fragment and starts a news request
 * as soon as the view is made. The presenter calls back through showMessage and showQQDialog,
 * while the news stream is subscribed here directly. Both the stream and the presenter's work are
 * cleared in onDestroyView, so nothing reaches the binding after the view is gone.
 */
package com.zaldenix.CET4bible.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.activity.WordAllListActivity;
import com.zaldenix.CET4bible.adapter.PortalPageAdapter;
import com.zaldenix.CET4bible.bean.NewsDataBean;
import com.zaldenix.CET4bible.databinding.FragmentHomeBinding;
import com.zaldenix.CET4bible.model.bean.JpQQBean;
import com.zaldenix.CET4bible.model.bean.JpQQBean2;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.presenter.HomePresenter;
import com.zaldenix.CET4bible.view.HomeContract;
import com.zaldenix.abilitytest.utils.ToastUtil;
import com.zaldenix.configation.Constant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Home tab: the news headlines, the way into the word book and the pass-through gates, and the
 * app's QQ group.
 */
public class HomeFragment extends Fragment implements HomeContract.HomeView {
    private FragmentHomeBinding binding;
    private HomePresenter presenter;
    private Disposable news;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        // A new presenter is made on every view creation, paired with the clearDisposable call in
        // onDestroyView.
        presenter = new HomePresenter(this);
        binding.goWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), WordAllListActivity.class).putExtra(WordAllListActivity.TYPE, WordAllListActivity.ALL_WORD));
            }
        });
        binding.goTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rather than switching tabs itself, this taps the host activity's pass_through
                // view so that view's own click handling runs. The host layout must contain a view
                // with that id, or this throws a NullPointerException.
                requireActivity().findViewById(R.id.pass_through).performClick();
            }
        });
        binding.rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getQQGroup("riyu");
            }
        });
        binding.newsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request runs on a new thread and its result is delivered on the main thread, where
        // the binding may be touched; the Disposable is kept so onDestroyView can cancel it.
        news = PassThroughRequestFactory.getNewsApi().getNews(Constant.APPID, 2)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsDataBean>() {
                    @Override
                    public void accept(NewsDataBean newsDataBean) throws Exception {
                        // The adapter is set only when data is present with at least two items.
                        // With null data or fewer items, the list stays without an adapter and no
                        // message is shown.
                        if (newsDataBean.getData() != null && newsDataBean.getData().size() >= 2) {
                            binding.newsRecycler.setAdapter(new PortalPageAdapter(getContext(), newsDataBean.getData()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error the stream reports ends in this same toast.
                        showMessage("新闻加载失败");
                    }
                });
        return binding.getRoot();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    public void showQQDialog(final JpQQBean jpQQBean, JpQQBean2 jpQQBean2) {
        new AlertDialog.Builder(getContext())
                .setTitle("加入QQ群")
                .setMessage("欢迎加入本应用的学习交流群：" + jpQQBean.getQq())
                .setPositiveButton("复制群号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The group number is copied as plain text under the label qq.
                        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("qq", jpQQBean.getQq()));
                        showMessage("群号已复制");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onDestroyView() {
        // Disposing before super keeps a late news result from reaching a binding whose view is
        // destroyed.
        news.dispose();
        presenter.clearDisposable();
        super.onDestroyView();
    }
}
