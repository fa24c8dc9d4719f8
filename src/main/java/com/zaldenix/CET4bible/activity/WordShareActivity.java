/*
 * Shows a full-screen card summing up the user's word practice at one level, with the answered
 * word count, an accuracy percentage, a level number, an avatar and a QR code, and lets the user
 * share it. onCreate reads the "nlevel" extra (default 3), gets counts from WordDao and the stored
 * level from SPUtil, and fills the views. Tapping share opens the OnekeyShare panel and snapshots
 * the window into images/share.png, the path the panel is told to send. A completed share sends a
 * score request, and every reply or failure of that request closes the activity.
 */
package com.zaldenix.CET4bible.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.bumptech.glide.Glide;
import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.sqlite.dao.WordDao;
import com.zaldenix.CET4bible.util.SPUtil;
import com.zaldenix.CET4bible.util.SharedDaoHleper;
import com.zaldenix.abilitytest.utils.CommonUtils;
import com.zaldenix.activity.sign.SignBean;
import com.zaldenix.base.BaseConstant;
import com.zaldenix.configation.Constant;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.core.util.QRCodeEncoder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are bound in initView, which runs after setContentView. mContext and mWordDao are set in
 * onCreate and used later by the share and score paths.
 */
public class WordShareActivity extends Activity {

    TextView txt_level;
    TextView txt_wordNum;
    TextView txt_ratio;
    Button btn_share;
    TextView txt_cancel;
    TextView txt_username;
    TextView txt_hint;
    CircleImageView iv_elvator;
    ImageView iv_qr_code;
    private Context mContext;
    private WordDao mWordDao;
    /**
     * Level key from the "nlevel" extra; it picks which counts WordDao and SPUtil return for this
     * card.
     */
    private int mNlevel;

    /**
     * Looks up each view by id and wires the share and cancel buttons. findViewById finds nothing
     * until the layout is set, so this must be called after setContentView.
     */
    private void initView() {
        txt_level = (TextView) findViewById(R.id.txt_level);
        txt_wordNum = (TextView) findViewById(R.id.txt_wordNum);
        txt_ratio = (TextView) findViewById(R.id.txt_ratio);
        btn_share = (Button) findViewById(R.id.btn_share);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        txt_username = (TextView) findViewById(R.id.txt_username);
        txt_hint = (TextView) findViewById(R.id.txt_hint);
        iv_elvator = (CircleImageView) findViewById(R.id.iv_elvator);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under the status bar, which is made transparent next, so the card
        // fills the screen and the snapshot in writeBitmapToFile covers all of it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_word_share);
        initView();

        mNlevel = getIntent().getIntExtra("nlevel", Integer.parseInt("3"));
        mContext = WordShareActivity.this;
        mWordDao = new WordDao(mContext);
        txt_username.setText(IyuUserManager.getInstance().getUsername());

        int wordNum = mWordDao.getAnsweredWordSum(mNlevel);
        // The stored level is shown one lower, so a stored 5 shows as 4. startInterfaceADDScore
        // applies the same offset to the level it sends.
        int level = SPUtil.Instance().loadLevel(mNlevel) - 1;
        txt_level.setText(level + "");
        txt_wordNum.setText(wordNum + "");
        int rightNum = mWordDao.getRightWordSum(mNlevel);
        double ratio;
        // If either count is zero the ratio is 0%, so a zero wordNum is never used as a divisor.
        if (rightNum == 0 || wordNum == 0) {
            ratio = 0;
        } else {
            // Multiplying by 1.0 forces floating-point division. For example, 45 right of 60 gives
            // 75.0, and 2 of 3 gives 66.67, which %.0f below rounds to 67%.
            ratio = (1.0 * rightNum / wordNum) * 100;
        }
        txt_ratio.setText(String.format("%.0f", ratio) + "%");

        // The avatar URL is built from the API base and the current user id. Glide shows the
        // ic_elvator icon while loading and also if the load fails.
        String url = BaseConstant.API_URL + "/v2/api.zaldenix?protocol=10005"
                + "&uid=" + IyuUserManager.getInstance().getUserId() + "&size=middle";
        Glide.with(mContext)
            .asBitmap()
            .load(url)
            .placeholder(R.mipmap.ic_elvator)
            .error(R.mipmap.ic_elvator)
            .into(iv_elvator);

        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc.setText("刚刚在 「" + Constant.APPName + "」上完成了打卡");

        // Encodes the share link into a QR bitmap, passing 256, black and the app icon bitmap,
        // then recycles the icon. Any throwable is swallowed, which leaves the QR view empty.
        try {
            Resources res = getResources();
            Bitmap bt = BitmapFactory.decodeResource(res, R.drawable.icon);
            Bitmap map = QRCodeEncoder.syncEncodeQRCode("http://share.example/voa/shareApp.jsp?appType=n123examiner", 256, Color.BLACK, bt);
            iv_qr_code.setImageBitmap(map);
            bt.recycle();
        } catch (Throwable e) {
        }
    }

    /**
     * Opens the share panel with flag 82 and the user id as a string. It then writes the card
     * snapshot to images/share.png, the image path the panel was given.
     */
    void share() {
        showShareOnMoment(WordShareActivity.this, 82, "" + IyuUserManager.getInstance().getUserId(), Constant.APPID);
        writeBitmapToFile();
    }

    void cancel() {
        finish();
    }


    /**
     * Sets up the one-key share panel: QQ and QZone are hidden, silent mode is on, and the image
     * comes from images/share.png under the app's external files dir. Only onComplete does more
     * than log: it starts the score request with the flag, user id and app id captured here.
     */
    public void showShareOnMoment(Context context, final int flag, final String userID, final String AppId) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 隐藏不需要的分享平台
        oks.setSilent(true);
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(QZone.NAME);
        // 设置分享图片
        oks.setImagePath(CommonUtils.getExternalFilesDir("images", mContext) + "/share.png");
        oks.setSilent(true);

        // 将快捷分享的操作结果将通过回调返回
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onCancel(Platform arg0, int arg1) {
                Log.e("--分享取消===", "....");
            }

            // 分享成功后请求积分接口
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                startInterfaceADDScore(flag, userID, AppId);
            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Log.e("--分享失败===", arg2.toString());
            }

        });
        // 启动分享GUI
        oks.show(context);
    }
    /**
     * Asks for score after a finished share. The level comes from SharedDaoHleper's nlevel (called
     * with 0 and the context), not from mNlevel, and is lowered by one as in onCreate. Today's
     * date as yyyy-MM-dd is Base64-encoded and sent as the timestamp, along with the flag, "1",
     * the user id, the app id and the level. enqueue runs the request asynchronously.
     */
    private void startInterfaceADDScore(final int flag, String userID, final String Appid) {
        int nlevel = SharedDaoHleper.getNlevel(0,mContext);
        int level = SPUtil.Instance().loadLevel(nlevel) - 1;
        Date d = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final String time = format.format(d);
        String itimestamp = Base64.encodeToString(time.getBytes(), Base64.DEFAULT);
        Call<SignBean> call = PassThroughRequestFactory.getScoreApi().updateJifen(flag + "", "1", itimestamp, userID, Appid, level + "");
        call.enqueue(new Callback<SignBean>() {
            @Override
            public void onResponse(Call<SignBean> call, Response<SignBean> response) {
                final SignBean bean = response.body();
                // Result "200" is a reward. Both money and totalcredit are scaled by 0.01 before
                // formatting, so money "150" shows as 1.5 and totalcredit "1000" as 10.
                if (bean != null && "200".equals(bean.getResult())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            float money = 0;
                            // A null or empty money field counts as 0, which selects the toast
                            // that shows only the total.
                            if(!TextUtils.isEmpty(bean.getMoney())){
                                money = Float.parseFloat(bean.getMoney());
                            }

                            float totalMoney = Float.parseFloat(bean.getTotalcredit());
                            if (money > 0){
                                Toast.makeText(mContext, "分享成功,本次分享获得"+CommonUtils.getFormatDouble(money * 0.01)+"元," +
                                        "总计: " + CommonUtils.getFormatDouble(totalMoney * 0.01) + "元," +
                                        "满10元可在\"AI学语言\"公众号提现", Toast.LENGTH_LONG).show();
                                finish();
                            }else {
                                Toast.makeText(mContext, "分享成功,总计: " + CommonUtils.getFormatDouble(totalMoney * 0.01) + "元," +
                                        "满10元可在\"AI学语言\"公众号提现", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    });
                } else if (bean != null && "203".equals(bean.getResult())) {
                    // Result "203" shows the daily-limit notice. Any other result, or a null body,
                    // shows no toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "分享成功，每日最多可领取3次红包", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Runs for every response, whatever its result, so the activity closes even when
                // no toast is shown.
                finish();
            }

            @Override
            public void onFailure(Call<SignBean> call, Throwable t) {
                // A network or conversion failure shows a failure toast and closes the activity.
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                finish();
            }

        });
    }

    /**
     * Hides both buttons so they are left out of the image, renders the decor view into its
     * drawing cache, and shows the buttons again before saving. The bitmap is written as PNG to
     * images/share.png, replacing any earlier file. PNG is lossless, so the quality value 90 has
     * no effect.
     */
    public void writeBitmapToFile() {
        btn_share.setVisibility(View.GONE);
        txt_cancel.setVisibility(View.GONE);
        WordShareActivity.this.getWindow().getDecorView().setDrawingCacheEnabled(true);
        WordShareActivity.this.getWindow().getDecorView().buildDrawingCache();
        Bitmap bmp = WordShareActivity.this.getWindow().getDecorView().getDrawingCache();
        btn_share.setVisibility(View.VISIBLE);
        txt_cancel.setVisibility(View.VISIBLE);
        if (null != bmp) {
            // Marks the bitmap opaque so the saved PNG has no alpha channel.
            bmp.setHasAlpha(false);
            bmp.prepareToDraw();
            FileOutputStream out = null;
            File path = CommonUtils.getExternalFilesDir("images", mContext);
            File sharefile = new File(path, "share.png");
            if (sharefile.exists()) {
                sharefile.delete();
            }
            try {
                out =  new FileOutputStream(sharefile);
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
