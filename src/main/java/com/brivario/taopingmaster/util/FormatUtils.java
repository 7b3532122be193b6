/*
 * Static helpers that turn sizes and distances into display strings, sharing one two-decimal
 * DecimalFormat.
 */
package com.brivario.taopingmaster.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 格式化工具
 */
public class FormatUtils {

    public static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    /**
     * 服务器时间格式
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 流量 (KB) 转成 KB/MB/GB
     */
    public static String formatSizeKbUnits(long kb) {
        // The thresholds are 1024 and 1024*1024 KB: 512 gives "512KB", 1536 gives "1.50MB" and
        // 1048576 gives "1.00GB".
        if (kb < 1024) {
            return kb + "KB";
        } else if (kb < 1024 * 1024) {
            return twoDecimalFormat.format(kb / 1024.0) + "MB";
        }
        return twoDecimalFormat.format(kb / (1024.0 * 1024.0)) + "GB";
    }

    /**
     * 字节数转成 MB
     */
    public static String formatSizeMb(long bytes) {
        // The input is in bytes, not KB: 5242880 gives "5.00MB".
        return twoDecimalFormat.format(bytes / (1024.0 * 1024.0)) + "MB";
    }

    /**
     * 距离 (米): 不足1公里显示米, 否则显示公里
     */
    public static String formatDistance(double meters) {
        if (meters < 1000) {
            // The int cast truncates, so 999.9 shows as "999m"; from 1000 on, one decimal is used,
            // e.g. 2300 gives "2.3km".
            return (int) meters + "m";
        }
        return new DecimalFormat("0.0").format(meters / 1000) + "km";
    }
}
