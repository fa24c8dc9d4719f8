/*
 * Holds a user's editable profile fields, keeps a birthday both as a "year-month-day" string and
 * as three ints, and flattens the fields into a comma-separated key/value pair. Either birthday
 * setter validates its input with checkYMD and on failure only logs, changing nothing, so the
 * string and the ints stay in step. EditInfo is Parcelable; writeToParcel and the Parcel
 * constructor use the same field order.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.zaldenix.module.toolbox.EnDecodeUtils;

import timber.log.Timber;

public class EditInfo implements Parcelable {
    public String gender = "";
    public String userName = "";
    public String nickName = "";

    String province = "";
    String city = "";
    String identity = "";
    String education = "";
    String school = "";

    String birthdayInfo = "";

    /**
     * These stay 0 until a valid birthday is set, so buildKeyValuePair then sends 0 for all three.
     */
    int birthYear, birthMonth, birthDay;

    private static final String SLASH = "-";
    private static final String COMMA = ",";

    public EditInfo(){}

    /**
     * Accepts strings such as "1990-5-12"; a part that isn't an integer makes Integer.parseInt
     * throw NumberFormatException out of this method, and a null string fails at trim.
     */
    public void setBirthDayInfo(String birthday) {
        Pair<Boolean, YMD> result = checkBirthdayInfo(birthday);
        if (result.first) {
            this.birthdayInfo = birthday;
            this.birthYear = result.second.year;
            this.birthMonth = result.second.month;
            this.birthDay = result.second.day;
        } else {
            Timber.e("error birthday format!");
        }
    }

    public void setBirthDay(int year, int month, int day) {
        if (checkYMD(year, month, day)) {
            this.birthYear = year;
            this.birthMonth = month;
            this.birthDay = day;

            StringBuilder builder = new StringBuilder();
            // No zero padding: (1990, 5, 3) becomes "1990-5-3", which checkBirthdayInfo parses
            // back to the same three values.
            this.birthdayInfo = builder.append(year).append(SLASH).append(month).append(SLASH).append(day).toString();
        } else {
            Timber.e("YMD info error!");
        }
    }

    /**
     * The value lists gender, the three birthday ints, then province, city, identity, education
     * and school each passed through EnDecodeUtils.encode, then userName; gender and userName are
     * appended unencoded and nickName is not included.
     */
    public Pair<String, String> buildKeyValuePair() {
        StringBuilder viewParaString = new StringBuilder();
        viewParaString.append(gender).append(COMMA);
        viewParaString.append(birthYear).append(COMMA).append(birthMonth).append(COMMA).append(birthDay).append(COMMA);
        viewParaString.append(EnDecodeUtils.encode(province)).append(COMMA);
        viewParaString.append(EnDecodeUtils.encode(city)).append(COMMA);
        viewParaString.append(EnDecodeUtils.encode(identity)).append(COMMA);
        viewParaString.append(EnDecodeUtils.encode(education)).append(COMMA);
        viewParaString.append(EnDecodeUtils.encode(school)).append(COMMA);
        viewParaString.append(userName);

        String key = "gender,birthyear,birthmonth,birthday,resideprovince,residecity,occupation,education,graduateschool";
        String value = viewParaString.toString();
        return new Pair<>(key, value);
    }

    private Pair<Boolean, YMD> checkBirthdayInfo(String s) {
        // Splitting on "-" must give exactly three parts; "1990-5" or "1990-05-12-x" is rejected
        // before any parsing.
        String[] data = s.trim().split(SLASH);
        if (data.length != 3) {
            return new Pair<>(false, null);
        }
        int year = Integer.parseInt(data[0]);
        int month = Integer.parseInt(data[1]);
        int day = Integer.parseInt(data[2]);

        if (checkYMD(year, month, day)) {
            return new Pair<>(true, new YMD(year, month, day));
        } else {
            return new Pair<>(false, null);
        }
    }

    /**
     * Checks ranges only: year 1800–9999, month 1–12, and day 1–31 for every month, so "2001-2-31"
     * is accepted.
     */
    private boolean checkYMD(int year, int month, int day) {
        if (year < 1800 || year > 9999) {
            return false;
        }
        if (month < 1 || month > 12) {
            return false;
        }
        return day >= 1 && day <= 31;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gender);
        dest.writeInt(this.birthYear);
        dest.writeInt(this.birthMonth);
        dest.writeInt(this.birthDay);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.identity);
        dest.writeString(this.education);
        dest.writeString(this.school);
        // This order must match the reads in EditInfo(Parcel); inserting or reordering a field on
        // one side only shifts every later value.
        dest.writeString(this.birthdayInfo);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
    }

    protected EditInfo(Parcel in) {
        this.gender = in.readString();
        this.birthYear = in.readInt();
        this.birthMonth = in.readInt();
        this.birthDay = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.identity = in.readString();
        this.education = in.readString();
        this.school = in.readString();
        this.birthdayInfo = in.readString();
        this.userName = in.readString();
        this.nickName = in.readString();
    }

    public static final Creator<EditInfo> CREATOR = new Creator<EditInfo>() {
        @Override
        public EditInfo createFromParcel(Parcel source) {
            return new EditInfo(source);
        }

        @Override
        public EditInfo[] newArray(int size) {
            return new EditInfo[size];
        }
    };

    /**
     * Carries the three parsed values out of checkBirthdayInfo and is only built after checkYMD
     * has passed.
     */
    private static class YMD {
        int year, month, day;

        YMD(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
