/*
 * Shared formatters for dates as yyyy-MM-dd and times as 24-hour HH:mm, both using the China
 * locale.
 */
package personal.iyuba.personalhomelibrary;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constant {
    public static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat HM = new SimpleDateFormat("HH:mm", Locale.CHINA);
}
