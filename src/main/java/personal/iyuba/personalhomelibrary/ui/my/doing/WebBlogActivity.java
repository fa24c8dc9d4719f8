/*
 * Shows one blog entry. The id and display time arrive through the intent made by buildIntent, the
 * presenter fetches the entry, and onWebSuccess fills the header views and renders the HTML body
 * in a WebView.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class WebBlogActivity extends BasicActivity implements WebBlogMVPView {
	private WebBlogPresenter mPresenter;
	private String mBlogId;
	private String mTime;

	ImageView mIvPhoto;
	TextView mTvTitle;
	TextView mTvArtTitle;
	TextView mTvArtTime;
	WebView mWebView;

	public static Intent buildIntent(Context context, String blogId, String time) {
		Intent intent = new Intent(context, WebBlogActivity.class);
		intent.putExtra("id", blogId);
		intent.putExtra("time", time);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_web_blog);

		mIvPhoto = findViewById(R.id.iv_photo);
		mTvTitle = findViewById(R.id.tv_title);
		mTvArtTitle = findViewById(R.id.tv_art_title);
		mTvArtTime = findViewById(R.id.tv_art_time);
		mWebView = findViewById(R.id.web_view);

		findViewById(R.id.iv_back).setOnClickListener(this::clickBack);

		mPresenter = new WebBlogPresenter();
		// Both extras are read as strings, and the id is passed on to the presenter as it is.
		mBlogId = getIntent().getStringExtra("id");
		mTime = getIntent().getStringExtra("time");
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Attaching here rather than in onCreate means every view is already bound when the
		// request starts; onDestroy detaches it again.
		mPresenter.attachView(this);

		mPresenter.getBlogWeb(mBlogId, 1, 20);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPresenter.detachView();
	}

	private void clickBack(View view) {
		finish();
	}

	@Override
	public void showToast(String message) {
		ToastFactory.showShort(this, message);
	}

	@Override
	public void onWebSuccess(String title, String html, String avatar) {
		mTvTitle.setText(title);
		mTvArtTitle.setText(title);
		// The same title fills the top bar and the article header, and the time from the intent is
		// shown after a "published at" prefix.
		mTvArtTime.setText("发表于" + mTime);

		Glide.with(this).load(avatar)
				.placeholder(R.drawable.personal_loading)
				.dontAnimate().into(mIvPhoto);

		// The body is loaded from the string as UTF-8 HTML, with no base URL and no history URL.
		mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
