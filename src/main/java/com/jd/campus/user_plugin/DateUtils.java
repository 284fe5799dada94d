/*
 * Static date and time helpers built on Calendar and SimpleDateFormat, using the default time zone
 * and locale. The current-time getters each build a fresh Calendar, so isAfterToday and
 * isAfterThisMonth, which call them several times, read values a moment apart. The parsing helpers
 * catch their parse exceptions, print the stack trace and return a fallback such as 0 or "". The
 * three-argument getFormatDate chains date2TimeStamp into timeStamp2Date. Both getTimeRange
 * overloads sort elapsed seconds into Chinese labels using the shared seconds_of_* thresholds.
 */
package com.jd.campus.user_plugin;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static int getYear() {

        return Calendar.getInstance().get(Calendar.YEAR);

    }

    public static int getMonth() {
        // Calendar.MONTH counts from 0, so the +1 makes January 1, matching the month arguments
        // that isAfterToday and isAfterThisMonth expect.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour() {
        // HOUR_OF_DAY is the 24-hour clock, 0 to 23.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /**
     * Returns 0 for a null date and -1 for a birth date later than now. Otherwise it subtracts one
     * year if this year's month and day are still before the birth month and day (compared as
     * month * 100 + day, so a leap day shifts nothing). For example, a 24-year difference with
     * birthday 10 June and today 9 June gives 23.
     */
    public static int getAge(Date dateOfBirth) {
        int age = 0;

        Calendar born = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (dateOfBirth != null) {
            now.setTime(new Date());
            born.setTime(dateOfBirth);
            // A birth instant equal to now is not after it, so it gives age 0.
            if (born.after(now)) {
                return -1;
            }
            age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            // Both sides use zero-based MONTH, so the order still holds: 10 June becomes 5 * 100 +
            // 10 = 510 and 9 June becomes 509.
            int nowMonthDay = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
            int bornMonthDay = born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH);
            // Prints both values to standard output on every call with a non-null, past date.
            System.out.println("nowMonthDay:" + nowMonthDay + " bornMonthDay:" + bornMonthDay);
            if (nowMonthDay < bornMonthDay) {

                age -= 1;
            }


        }
        return age;
    }


    public static String getWeek() {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weeks
        // from Sunday; Saturday gives 6.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }
        return weeks[week_index];
    }

    /**
     * Same lookup as getWeek(), but for an epoch-millisecond instant read in the default time
     * zone.
     */
    public static String getWeek(long date) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }
        return weeks[week_index];
    }

    /**
     * The day name comes from pattern "E" in the default locale. Text that does not parse gives
     * "".
     */
    public static String getWeekday(String date) {//必须yyyy-MM-dd
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdw = new SimpleDateFormat("E");
        Date d = null;
        try {
            // The default lenient parse rolls out-of-range fields over, so month 13 lands in
            // January of the next year. Null text throws NullPointerException, which is not caught
            // here.
            d = sd.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d == null) {
            return "";
        }
        return sdw.format(d);

    }

    public static String getTime(SimpleDateFormat sdf) {
        // Uses the caller's pattern and time zone; a SimpleDateFormat holds mutable state, so
        // concurrent callers should not share one instance.
        return sdf.format(new Date());
    }

    /**
     * 获取当前毫秒数
     */
    public static long getCurrentTimeMillis() {
        long time = System.currentTimeMillis();
        return time;
    }

    /**
     * 将指定的日期按给定格式转换为时间戳(以毫秒为单位)，出错时返回0
     */
    public static long date2TimeStamp(String date_str, String format) {
        // Any exception, including a null date_str or an invalid pattern, leaves the result 0, the
        // same value the epoch instant itself gives.
        long time = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            time = sdf.parse(date_str).getTime();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return time;
    }

    /**
     * 以毫秒为单位的时间戳转换为日期
     *
     * @param seconds 毫秒
     * @param format  转换后的日期形式，如果为空，将采用yyyy-MM-dd HH:mm:ss格式
     * @return 对应形式的日期
     */
    public static String timeStamp2Date(long seconds, String format) {
        // Only a null or empty format gets the default; a malformed pattern throws
        // IllegalArgumentException from the constructor, uncaught. The seconds argument is in
        // milliseconds, as new Date expects.
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(seconds));
    }


    /**
     * 按给定格式重新格式化日期，出错时返回空字符串
     */
    public static String getFormatDate(String dateStr, String format) {
        // Parsing and formatting with the same pattern normalizes the text: with lenient parsing,
        // "9:5" and pattern HH:mm give "09:05".
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String formated = "";
        try {
            Date srcDate = sdf.parse(dateStr);
            formated = sdf.format(srcDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formated;
    }


    /**
     * 将dateStrFormat格式的日期转换为format格式，出错时返回空字符串
     */
    public static String getFormatDate(String dateStr, String dateStrFormat, String format) {
        // Text that does not parse makes stamp 0, which timeStamp2Date renders as the epoch
        // instant in the target format rather than as "".
        long stamp = date2TimeStamp(dateStr, dateStrFormat);
        String dateStamp = timeStamp2Date(stamp, format);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String formated = "";
        try {
            // dateStamp was produced with this same pattern, so the reparse normally succeeds and
            // the result equals dateStamp; "" appears only if that round trip fails.
            Date srcDate = sdf.parse(dateStamp);
            formated = sdf.format(srcDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formated;
    }

    /**
     * 给定日期是否为今天或之后
     */
    public static boolean isAfterToday(int year, int month, int day) {
        // Month is 1-based like getMonth(). A day equal to today's counts as true, and days are
        // compared only when year and month both match.
        if (year > getYear()) {
            return true;
        } else if (year == getYear()) {
            if (month > getMonth()) {
                return true;
            } else if (month == getMonth()) {
                if (day >= getDay()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * 给定年月是否为本月或之后
     */
    public static boolean isAfterThisMonth(int year, int month) {

        if (year > getYear()) {
            return true;
        } else if (year == getYear()) {
            // An equal year and month counts as true.
            if (month >= getMonth()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getConvertMonth(String numberStr){
        String[] num = {"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
        String convertNum = "";
        try{
            // Integer.valueOf throws for null or non-numeric text, and the array index throws
            // outside 1 to 12; both are caught, leaving "". For example "3" reads index 2, "三月".
            int number = Integer.valueOf(numberStr);
            convertNum = num[number - 1];
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertNum;
    }

    public static long getMillisTime(long mStartMillis, long mEndMillis) {

        // Formats both instants as second-precision text and parses them back, which drops each
        // one's milliseconds before subtracting; the result is in whole seconds and negative if
        // mEndMillis is earlier. For example, 1500 and 3200 become 1000 and 3000, giving 2.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mStartMillis);
        String start = formatter.format(calendar.getTime());
        calendar.setTimeInMillis(mEndMillis);
        String end = formatter.format(calendar.getTime());
        long timeEnd = 0;
        long timeStart = 0;
        try {
            timeStart = formatter.parse(start).getTime();
            timeEnd = formatter.parse(end).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (timeEnd - timeStart)/1000;
    }


    /**
     * mTime is epoch milliseconds as text. Both times are cut to whole seconds, and the absolute
     * difference is used, so future times get the same suffix. For example, 30 s gives "30秒", 90 s
     * gives "1分钟" and 5400 s gives "1小时". Durations of 30 to 60 minutes become "半小时", and a month counts as 30
     * days.
     */
    public static String getTimeRange(String mTime, String endTips) {
        String timeDiff = "";
        if (!TextUtils.isEmpty(mTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String dataStrNew = sdf.format(curDate);
            Date mTimeDate = null;
            Date startTime = null;
            try {
                curDate = sdf.parse(dataStrNew);
                // Non-numeric mTime throws NumberFormatException here, which is caught, leaving
                // startTime null so the result stays "".
                mTimeDate = new Date(Long.parseLong(mTime));
                startTime = sdf.parse(sdf.format(mTimeDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (startTime != null) {
                long between = (curDate.getTime() - startTime.getTime()) / 1000;// 除以1000是为了转换成秒

                // Math.abs treats past and future times alike; the int cast holds spans up to
                // about 68 years of seconds.
                int elapsedTime = (int) Math.abs(between);
                if (elapsedTime < seconds_of_1minute) {
                    timeDiff = elapsedTime + "秒" + endTips;
                } else if (elapsedTime < seconds_of_30minutes) {
                    timeDiff = (elapsedTime / seconds_of_1minute) + "分钟" + endTips;
                } else if (elapsedTime < seconds_of_1hour) {
                    timeDiff = "半小时" + endTips;
                } else if (elapsedTime < seconds_of_1day) {
                    timeDiff = (elapsedTime / seconds_of_1hour) + "小时" + endTips;
                } else if (elapsedTime < seconds_of_15days) {
                    timeDiff = (elapsedTime / seconds_of_1day) + "天" + endTips;
                } else if (elapsedTime < seconds_of_30days) {
                    // Every span from 15 days up to 30 days reads "半个月"; for example 20 days is
                    // 1,728,000 s.
                    timeDiff = "半个月" + endTips;
                } else if (elapsedTime < seconds_of_6months) {
                    // Months are 30-day blocks: 100 days is 8,640,000 s, and 8,640,000 / 2,592,000
                    // = 3 gives "3月".
                    timeDiff = (elapsedTime / seconds_of_30days) + "月" + endTips;
                } else if (elapsedTime < seconds_of_1year) {
                    timeDiff = "半年" + endTips;
                } else if (elapsedTime >= seconds_of_1year) {
                    timeDiff = (elapsedTime / seconds_of_1year) + "年" + endTips;
                }
            }
        }
        return timeDiff;
    }

    private final static int seconds_of_1minute = 60;
    private final static int seconds_of_30minutes = 60 * 30;
    private final static int seconds_of_1hour = 60 * 60;
    private final static int seconds_of_1day = 60 * 60 * 24;
    private final static int seconds_of_15days = seconds_of_1day * 15;
    private final static int seconds_of_30days = seconds_of_1day * 30;
    private final static int seconds_of_6months = seconds_of_30days * 6;
    /**
     * A year here is 12 * 30 = 360 days, or 31,104,000 s, so 400 days already reads "1年" and "半年"
     * starts at 180 days.
     */
    private final static int seconds_of_1year = seconds_of_30days * 12;

    /**
     * mTime is yyyy-MM-dd HH:mm:ss text read through date2TimeStamp. Text that does not parse
     * becomes stamp 0, so startTime is the epoch instant and the result takes the full date form.
     * Under a minute gives "刚刚", under a day a relative label, and longer spans the event's own
     * date and time.
     */
    public static String getTimeRange(String mTime) {
        String timeDiff = "";
        if (!TextUtils.isEmpty(mTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String dataStrNew = sdf.format(curDate);
            Date mTimeDate = null;
            Date startTime = null;
            try {
                curDate = sdf.parse(dataStrNew);
                mTimeDate = new Date(date2TimeStamp(mTime, "yyyy-MM-dd HH:mm:ss"));
                startTime = sdf.parse(sdf.format(mTimeDate));
            } catch (Exception e) {
                e.printStackTrace();
            }



            Calendar calendar_day = Calendar.getInstance();
            calendar_day.setTime(startTime);

            int dateYear = calendar_day.get(Calendar.YEAR);
            int dateMonth = calendar_day.get(Calendar.MONTH) + 1;
            int dateDay = calendar_day.get(Calendar.DAY_OF_MONTH);
            int dateHour = calendar_day.get(Calendar.HOUR_OF_DAY);
            int dateMinute = calendar_day.get(Calendar.MINUTE);
            calendar_day.get(Calendar.SECOND);

            if (startTime != null) {
                long between = (curDate.getTime() - startTime.getTime()) / 1000;// 除以1000是为了转换成秒

                int elapsedTime = (int) Math.abs(between);
                if (elapsedTime < seconds_of_1minute) {
                    timeDiff = "刚刚";
                } else if (elapsedTime < seconds_of_30minutes) {
                    // For example 1,500 s gives 1500 / 60 = 25, so "25分钟前".
                    timeDiff = (elapsedTime / seconds_of_1minute) + "分钟前";
                } else if (elapsedTime < seconds_of_1hour) {
                    timeDiff = "半小时前";
                } else if (elapsedTime < seconds_of_1day) {
                    timeDiff = (elapsedTime / (seconds_of_1hour)) + "小时前";
                } else if (elapsedTime < seconds_of_1year) {
                    // From one day up to 360 days the event time shows as month/day hour:minute
                    // without zero padding, so 9:05 prints as "9:5".
                    timeDiff = dateMonth + "/" + dateDay + " " + dateHour + ":" + dateMinute;
                } else if (elapsedTime >= seconds_of_1year) {
                    // From 360 days on, the year is prefixed as well.
                    timeDiff = dateYear + "/" + dateMonth + "/" + dateDay + " " + dateHour + ":" + dateMinute;
                }
            }
        }
        return timeDiff;
    }

    public static String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        // l is a count of seconds, truncated to int; a null l throws NullPointerException when
        // unboxed.
        int second = l.intValue();
        if (second > 59) {
            minute = second / 60; //取整
            second = second % 60; //取余
        }
        if (minute > 59) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String secondStr = "";
        String minuteStr = "";
        String hourStr = "";
        if (second < 10)
            secondStr = "0" + second;
        else
            secondStr = "" + second;
        if (minute < 10)
            minuteStr = "0" + minute;
        else
            minuteStr = "" + minute;
        if (hour < 10)
            hourStr = "0" + hour;
        else
            hourStr = "" + hour;
        // Separators are full-width colons. For example 3725 s gives minute 62 and second 5, then
        // hour 1 and minute 2, so "01：02：05"; hours above 99 print in full, as in "100：00：00" for
        // 360000 s.
        String strtime = hourStr + "：" + minuteStr + "：" + secondStr + "";
        return strtime;
    }


    /**
     * Input must be yyyy-MM-dd HH:mm:ss, other text gives "". Output is unpadded, for example
     * "3月7日".
     */
    public static String getMonthAndDay(String date) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_birthday = null;
        try {
            // Only ParseException is caught, so a null date throws NullPointerException from
            // parse. Text after the seconds field is ignored, because parse need not consume the
            // whole string.
            date_birthday = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date_birthday == null) {
            return "";
        }
        Calendar calendar_day = Calendar.getInstance();
        calendar_day.setTime(date_birthday);

        calendar_day.get(Calendar.YEAR);
        int dateMonth = calendar_day.get(Calendar.MONTH) + 1;
        int dateDay = calendar_day.get(Calendar.DAY_OF_MONTH);


        return dateMonth + "月" + dateDay + "日";
    }

    /**
     * Zero-padded 24-hour output, for example "09:05". Text that does not parse gives "".
     */
    public static String getHourAndMinute(String date) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_birthday = null;
        try {
            // Same parsing rules as getMonthAndDay: null throws, trailing text is ignored and
            // unparseable text returns "".
            date_birthday = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date_birthday == null) {
            return "";
        }
        Calendar calendar_day = Calendar.getInstance();
        calendar_day.setTime(date_birthday);

        int dateMinute = calendar_day.get(Calendar.MINUTE);
        int dateHour = calendar_day.get(Calendar.HOUR_OF_DAY);


        return String.format("%02d:%02d",dateHour, dateMinute);
    }
    /**
     * Unlike getYear(), this reads the year of the given text, not the current year. Text that does
     * not parse gives 0.
     */
    public static int getYear(String date) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_birthday = null;
        try {
            // Same parsing rules as getMonthAndDay, except that unparseable text returns 0.
            date_birthday = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date_birthday == null) {
            return 0;
        }
        Calendar calendar_day = Calendar.getInstance();
        calendar_day.setTime(date_birthday);

        int dateYear = calendar_day.get(Calendar.YEAR);


        return dateYear;
    }

}
