/*
 * Static helpers used around the DAO layer: date parsing and formatting, relative-time text,
 * saving a file to external storage and loading it as UTF-8, draining an InputStream into a String
 * for BaseDao.getStatus, and looking up the active network. The two file methods are synchronized
 * on the class, so a save and a read never overlap.
 */
package com.fz.car.dao;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Tools {
    //字符串转换成日期
    public static Date StringToDate(String dateStr, String formatStr) {
        // Uses the default locale and time zone; on a ParseException the trace is printed and null
        // is returned.
        DateFormat format = new SimpleDateFormat(formatStr);
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Relative-time label from start to end in truncated whole units: seconds, minutes, hours,
     * days, then weeks up to 28 days, and beyond that startDate's yyyy-MM-dd in GMT+8. For 90
     * minutes, 5,400,000 ms passes the minute bound and gives 1 hour; for 10 days, 864,000,000 ms
     * gives 1 week. An end before the start gives a negative value, which lands in the seconds
     * branch.
     */
    public static String twoDateDistance(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return null;
        }
        long timeLong = endDate.getTime() - startDate.getTime();
        String str = null;
        if (timeLong < 60 * 1000) {
            str = timeLong / 1000 + "秒前";
        } else if (timeLong < 60 * 60 * 1000) {
            timeLong = timeLong / 1000 / 60;
            str = timeLong + "分钟前";
        } else if (timeLong < 60 * 60 * 24 * 1000) {
            timeLong = timeLong / 60 / 60 / 1000;
            str = timeLong + "小时前";
        } else if (timeLong < 60 * 60 * 24 * 7 * 1000) {
            timeLong = timeLong / 1000 / 60 / 60 / 24;
            str = timeLong + "天前";
        } else if (timeLong < 60L * 60 * 24 * 7 * 4 * 1000) {
            timeLong = timeLong / 1000 / 60 / 60 / 24 / 7;
            str = timeLong + "周前";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            str = sdf.format(startDate).substring(0, 10);
        }
        return str;
    }

    //日期转换成字符串
    public static String DateToString(Date date, String formatStr) {
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(date);
    }


    /**
     * Paths are joined by plain concatenation, so folder and fileName need their own leading
     * separators: "/app" and "/a.txt" give the storage root plus /app/a.txt. mkdir creates only
     * the last folder level, and an existing file is overwritten. Nothing is written when storage
     * isn't mounted, and IOExceptions are only printed.
     */
    public synchronized static void saveFile(String folder, String fileName, String content) {
        try {
            // 判断SD卡是否存在，并且是否具有读写权限
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard目录
                File file = new File(sdCardDir + folder);
                if (!file.exists()) {
                    file.mkdir();
                }
                FileOutputStream outStream = new FileOutputStream(
                        file + fileName);
                outStream.write(content.getBytes());
                outStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lines are concatenated without their line breaks, so a file holding lines a and b reads back
     * as ab; a missing path or any error yields the empty string.
     */
    public synchronized static String readFile(String filePath) {
        String content = "";
        try {
            String encoding = "UTF-8";
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file), encoding);
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt = null;
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    content += lineTxt;
                }
                bufferedReader.close();
            } else {
                Log.e("----------Error----------", "File error\n");
                return content;
            }
        } catch (Exception e) {
            Log.e("----------Error----------", "File error\n"
                    + e.getMessage());
        }
        return content;
    }

    /**
     * Convenience method to convert an InputStream to a String.
     *
     * @param in InputStream to read from
     * @return Retrieved String
     * @throws IOException if an IO error occurs
     */
    public static String inputStream2String(final InputStream in)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1; the stream is left open for the
        // caller, and toString decodes with the platform default charset.
        for (int n; (n = in.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
        return out.toString();
    }

    /**
     * Returns null when context is null, the service is unavailable, or no network is active.
     */
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager mConnMgr = null;
        NetworkInfo mNetworkInfo = null;
        if (context != null) {
            mConnMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnMgr != null) {
                mNetworkInfo = mConnMgr.getActiveNetworkInfo();
            }
        }
        return mNetworkInfo;
    }
}
