/*
 * Static file and image helpers: locating the app's APK file and its MD5, building folders and
 * files under external storage, mapping image URLs to local paths and MIME types, saving bitmaps
 * as JPEG, formatting times, and hex conversion. Paths start at the external storage root plus a
 * fixed app folder, and createExternalFile both builds and creates files there. saveBitmap chains
 * createExternalFile, JPEG compression and computeMd5, which uses bytesToHex, to name the saved
 * file after its content. Failures are logged and reported as null or empty results, except in
 * getAppVersion, which throws.
 */
package com.fensanex.xxq.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.datamodel.DateInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageUtils {

    /**
     * Keys are lowercase extensions with the dot; no string can end with two different keys, so
     * iteration order never changes which one findExtension returns.
     */
    private static Map mimeTypes;

    static {
        mimeTypes = new HashMap();
        mimeTypes.put(".bmp", "image/bmp");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put(".jpe", "image/jpeg");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".speex", "audio/speex");
        mimeTypes.put(".spx", "audio/speex");
    }

    /**
     * Gives an empty string when computeMd5 cannot open or read the chosen file.
     */
    public static String getApkMd5() {
        return computeMd5(getApkFile());
    }

    /**
     * Because createExternalFile creates an empty file when none exists, the external update file
     * is returned whenever storage is mounted and creation succeeds; the internal copy is used
     * only otherwise.
     */
    public static File getApkFile() {
        File rs = getUpdateApkFile();
        if (rs == null) {
            rs = getInternalApkFile();
        }

        return rs;
    }

    private static File getUpdateApkFile() {
        return createExternalFile("/xuexiquan/update", "LearningGroup.apk");
    }

    private static File getInternalApkFile() {
        Context context = XxqApplication.getInstance().getApplicationContext();
        return context.getFileStreamPath("LearningGroup.apk");
    }

    /**
     * Returns null when storage is unmounted or the file can be neither found nor created; an
     * existing file is returned untouched, not truncated.
     */
    public static File createExternalFile(String relativePath, String filename) {
        if (!isExternalStorageMounted())
            return null;

        File file = null;
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                relativePath;

        ensureDirectory(absolutePath);

        file = new File(absolutePath + File.separator + filename);
        try {
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        }
        catch (IOException e) {
            Logger.error(ImageUtils.class, "Create file failed!");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The version name must be three dot-separated integers read as major.minor.patch, e.g. "1.2.3"
     * gives major 1, minor 2, patch 3. Every failure throws RuntimeException; null is never returned.
     */
    public static DateInfo getAppVersion() {
        String versionName;
        try {
            Context ctx = XxqApplication.getInstance().getApplicationContext();
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        }
        catch (Exception e) {
            throw new RuntimeException("Get package name failed.");
        }
        if (versionName == null) {
            throw new RuntimeException("Package name is null");
        }
        // split drops trailing empty parts, so "1.2." yields two parts and is rejected below.
        String[] dates = versionName.split("\\.");
        if (dates.length != 3) {
            throw new RuntimeException("Local version name is not corrected.");
        }
        DateInfo rs = new DateInfo();
        try {
            rs.major = Integer.parseInt(dates[0]);
            rs.minor = Integer.parseInt(dates[1]);
            rs.patch = Integer.parseInt(dates[2]);
        }
        catch (Exception e) {
            throw new RuntimeException("Local version name can't be convert to int");
        }
        return rs;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Also creates missing parents; a failure is only logged, so callers learn of it when they use
     * the path.
     */
    public static void ensureDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Logger.error(ImageUtils.class, "Create path failed.");
            }
        }
    }

    public static String getMimeType(String fileUrl) {
        String extension = findExtension(fileUrl);
        if (extension != null) {
            return (String) mimeTypes.get(extension);
        }
        else {
            return "*/*";
        }
    }

    public static String findExtension(String fileUrl) {
        for (Iterator iter = mimeTypes.keySet().iterator(); iter.hasNext(); ) {
            String extension = (String) iter.next();
            if (fileUrl.toLowerCase().endsWith(extension)) {
                return extension;
            }
        }
        return null;
    }

    /**
     * A time on the current calendar day gives a fixed label, a tab and an unpadded hour with
     * two-digit minutes, e.g. 9:05 as "9:05"; any other day, past or future, uses "yyyy-MM-dd
     * HH:mm", which pads the hour.
     */
    public static String formatDateTime(long beginTime) {
        Calendar beginCalendar = Calendar.getInstance();
        Calendar curCalendar = Calendar.getInstance();
        beginCalendar.setTimeInMillis(beginTime);
        if (curCalendar.get(Calendar.YEAR) == beginCalendar.get(Calendar.YEAR) &&
                curCalendar.get(Calendar.MONTH) == beginCalendar.get(Calendar.MONTH) &&
                curCalendar.get(Calendar.DAY_OF_MONTH) == beginCalendar.get(Calendar.DAY_OF_MONTH)
                ) {
            return "今天\t" + beginCalendar.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d",
                    beginCalendar.get(Calendar.MINUTE));

        }
        else
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(beginTime));

    }

    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        return saveCompressedBitmap(bitmap);
    }

    /**
     * A null type matches neither branch and returns just the app folder.
     */
    public static String getImageDirectory(ImageType imageType) {
        StringBuilder directory = new StringBuilder();
        directory.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        directory.append("/xuexiquan");
        if (imageType == ImageType.ImagePortrait || imageType == ImageType.ImageWorkpaper) {
            directory.append("/image/portrait");
        }
        else if (imageType == ImageType.ImageMessage) {
            directory.append("/image/message");
        }
        return directory.toString();
    }

    // The local file name is the URL with slashes, "http:" and dots stripped out.
    public static String getImagePath(String url, ImageType imageType) {
        String rs = null;
        if (url != null && url.length() > 0) {
            String directory = getImageDirectory(imageType);
            rs = directory + "/" + url.replace("/", "").replace("http:", "").replace(".", "");
        }
        return rs;
    }

    /**
     * Reads the file through MD5 in 8 KB chunks and returns 32 lowercase hex digits; any open or
     * read error is logged and leaves an empty string, while null comes only from a null file.
     */
    public static String computeMd5(File file) {
        if (file == null)
            return null;

        StringBuffer hash = new StringBuffer();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            while (true) {
                int numRead = fis.read(buffer);
                if (numRead == -1)
                    break;
                md5.update(buffer, 0, numRead);
            }
            hash.append(bytesToHex(md5.digest()));
        }
        catch (Exception e) {
            Logger.error(ImageUtils.class, e.getMessage());
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (Exception e) {
                    // Ignore.
                }
            }
        }
        return hash.toString();
    }

    /**
     * Each signed byte is moved into 0 to 255 and written as two lowercase hex digits, e.g. -1
     * becomes 255 and "ff", 10 becomes "0a"; null input gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes != null) {
            StringBuffer md5Str = new StringBuffer();
            int digital;
            for (int i = 0; i < bytes.length; i++) {
                digital = bytes[i];
                if (digital < 0) {
                    digital += 256;
                }
                if (digital < 16) {
                    md5Str.append("0");
                }
                md5Str.append(Integer.toHexString(digital));
            }
            return md5Str.toString();
        }
        return "";
    }

    public static void showToast(Context context, String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Starts the camera crop action for a square 400 by 400 crop written back to outUri, with
     * request code 3024 for the caller's onActivityResult; a context that is not an Activity fails
     * the cast and the exception is only printed.
     */
    public static void cropImage(Uri outUri, Context context) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(outUri, "image/*");
            intent.putExtra("crop", "true");

            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 3024);

        }
        catch (Exception e) {
            System.out.println("photoCroped()" + e.getMessage());
        }
    }

    // Re-encodes as JPEG at falling quality until under 500 KB, then renames the file after its MD5.
    private static String saveCompressedBitmap(Bitmap bmp) {
        String rs = null;
        if (bmp != null) {
            // Always writes the fixed tmp.jpg in the message folder; the returned path is that
            // folder plus the content MD5 and ".jpg".
            File tmpFile = createExternalFile("/xuexiquan/image/message", "tmp.jpg");
            if (tmpFile != null) {
                try {
                    FileOutputStream fos = new FileOutputStream(tmpFile);

                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // Quality starts at 100 and drops by 10 per pass; the test uses whole
                    // kilobytes, so up to 513,023 bytes (500 KB plus 1,023 bytes) is accepted.
                    int option = 100;
                    bmp.compress(Bitmap.CompressFormat.JPEG, option, os);

                    while (os.toByteArray().length / 1024 > 500) {
                        option -= 10;
                        os.reset();
                        bmp.compress(Bitmap.CompressFormat.JPEG, option, os);
                    }
                    fos.write(os.toByteArray(), 0, os.toByteArray().length);
                    fos.flush();
                    fos.close();
                }
                catch (Exception ex) {
                    Logger.error(ImageUtils.class, ex.getMessage());
                }
                // Write errors above are only logged; the hashing and rename run in either case.
                String localFileMd5 = computeMd5(tmpFile);
                int index = tmpFile.getAbsolutePath().lastIndexOf("/");
                rs = tmpFile.getAbsolutePath().substring(0, index) + "/" + localFileMd5 + ".jpg";
                File newFile = new File(rs);
                tmpFile.renameTo(newFile);
            }
        }
        return rs;
    }

    public static int getBitmapArea(Bitmap bmp) {
        int rs = 0;
        if (bmp != null) {
            rs = bmp.getWidth() * bmp.getHeight();
        }
        return rs;
    }

    /**
     * Reads pairs of hex digits in either case, e.g. "0aFF" gives {0x0A, 0xFF}; an odd final digit
     * is dropped, and null or empty input gives null.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] ret = null;
        if (hex != null && !hex.equals(""))
        {
            hex = hex.toUpperCase();
            int len = hex.length() / 2;
            ret = new byte[len];

            char[] array = hex.toCharArray();
            for (int i = 0; i < len; i++) {
                ret[i] = (byte)((hexDigitValue(array[i * 2]) << 4) | hexDigitValue(array[i * 2 + 1]));
            }
        }
        return ret;
    }

    private static byte hexDigitValue(char ch) {
        String hexPattern = "0123456789ABCDEF";
        return (byte)hexPattern.indexOf(ch);
    }
}
