/*
 * Lets the user edit gender, birthday, city and school. onCreate loads the current detail for the
 * "uid" extra and fills the form. save() reads the form back into an EditInfo, which turns it into
 * one key and value for editUserDetail. A successful save posts PersonChangeEvent and closes the
 * screen; a failure of either request only shows a toast. Both requests are held in mDisposables,
 * which is cleared in onDestroy.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zaldenix.module.toolbox.RxUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.event.PersonChangeEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/** Edit the profile: gender, birthday, city and school (EditInfo); the avatar opens UploadImageActivity. */
public class InfoFullFillActivity extends BasicActivity {
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Collects the form when it is saved; its userName comes from the "username" extra.
     */
    private final EditInfo mInfo = new EditInfo();
    private int mUserId;

    public static Intent buildIntent(Context context, int userId, String username) {
        return new Intent(context, InfoFullFillActivity.class)
                .putExtra("uid", userId)
                .putExtra("username", username);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_info_fill);
        mUserId = getIntent().getIntExtra("uid", 0);
        mInfo.userName = getIntent().getStringExtra("username");
        findViewById(R.id.info_avatar).setOnClickListener(v -> startActivity(UploadImageActivity.buildIntent(this)));
        findViewById(R.id.info_save).setOnClickListener(v -> save());
        // A gender value of "2" checks the female button, and any other value checks the male one.
        mDisposables.add(DataManager.getInstance().getUserDetail(mUserId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(detail -> {
                    ((RadioGroup) findViewById(R.id.info_gender)).check("2".equals(detail.gender) ? R.id.info_female : R.id.info_male);
                    // A birth year of 0 or less leaves the birthday field empty. Otherwise the
                    // parts are joined without padding, so 1990, 5 and 3 give "1990-5-3".
                    if (detail.birthyear > 0) {
                        text(R.id.info_birthday).setText(detail.birthyear + "-" + detail.birthmonth + "-" + detail.birthday);
                    }
                    text(R.id.info_city).setText(detail.residecity);
                    text(R.id.info_school).setText(detail.graduateschool);
                }, e -> ToastFactory.showShort(this, "获取资料失败")));
    }

    private EditText text(int id) {
        return findViewById(id);
    }

    private void save() {
        // Female gives "2". Male gives "1", and so does having no button checked, since that
        // returns id -1.
        mInfo.gender = ((RadioGroup) findViewById(R.id.info_gender)).getCheckedRadioButtonId() == R.id.info_female ? "2" : "1";
        // The birthday text goes to EditInfo exactly as typed; the load above writes it as
        // year-month-day.
        mInfo.setBirthDayInfo(text(R.id.info_birthday).getText().toString());
        mInfo.city = text(R.id.info_city).getText().toString();
        mInfo.school = text(R.id.info_school).getText().toString();
        // The whole form is sent as the single key and value that EditInfo builds from it.
        Pair<String, String> keyValue = mInfo.buildKeyValuePair();
        mDisposables.add(DataManager.getInstance().editUserDetail(mUserId, keyValue.first, keyValue.second)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    ToastFactory.showShort(this, "修改成功");
                    EventBus.getDefault().post(new PersonChangeEvent());
                    finish();
                }, e -> ToastFactory.showShort(this, "修改失败")));
    }

    @Override
    protected void onDestroy() {
        // clear() disposes of a pending load or save, so their callbacks no longer touch this
        // activity's views.
        mDisposables.clear();
        super.onDestroy();
    }
}
