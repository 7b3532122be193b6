/*
 * Holds a device time of day in two linked forms: a string of whole seconds, and an hour and
 * minute with matching "HH:mm" text. The String constructor parses seconds into hour, minute and
 * text through formatTimeStr, while the (hour, minute) constructor and setTime go the other way
 * and also write the seconds string. The single-field setters change only their own field, so the
 * other forms are not updated.
 */
package com.brivario.taopingmaster.bean.device;

public class DeviceTime {
    private String timeStr;
    private int hour;
    private int minute;
    private String timeText;

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    // timeStr holds a number of seconds; derives hour, minute and the "HH:mm" text from it
    private void formatTimeStr(){
        // For null, "-1" or "-2", hour and minute keep their defaults of 0 and timeText stays
        // null.
        if (timeStr!=null && !"-1".equals(timeStr) && !"-2".equals(timeStr)){
            // Only plain digit strings are parsed, so a sign, spaces or a decimal point leave
            // every derived field unset. A digit string beyond int range makes parseInt throw.
            if (timeStr.matches("^\\d+$")){
                int totalSeconds = Integer.parseInt(timeStr);
                // Leftover seconds are dropped. Example: "3723" gives 62 minutes, so 01:02.
                // Hours are not wrapped at 24.
                int totalMinutes = totalSeconds / 60;
                hour = totalMinutes / 60;
                minute = totalMinutes % 60;
                timeText = (hour<10?"0":"") + hour + ":" + (minute<10?"0":"") + minute;
            }
        }
    }
    public DeviceTime(String timeStr) {
        this.timeStr = timeStr;
        formatTimeStr();
    }

    /**
     * Example: hour 8, minute 5 gives timeStr "29100" and timeText "08:05".
     */
    public DeviceTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        timeStr= String.valueOf(hour*3600+minute*60);
        timeText = (hour<10?"0":"") + hour + ":" + (minute<10?"0":"") + minute;
    }
    /**
     * Sets all four fields together, so they stay consistent, unlike the single setters.
     */
    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        timeStr= String.valueOf(hour*3600+minute*60);
        timeText = (hour<10?"0":"") + hour + ":" + (minute<10?"0":"") + minute;
    }
}
