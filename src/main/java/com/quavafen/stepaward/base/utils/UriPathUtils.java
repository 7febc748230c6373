/*
 * Turns document, content and file URIs into file-system paths, and decodes scaled-down bitmaps
 * from paths. getPathCompat uses getPathFromUri on API 19 and above and otherwise queries one
 * column directly. getPathFromUri chooses a branch by document authority (external storage,
 * downloads, media) or by URI scheme. Several branches end in getDataColumn, which reads one
 * decoded column from the first row of a content resolver query. Cases that match no branch return
 * null.
 */
package com.quavafen.stepaward.base.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import com.obraren.step_obraren.StringDecoder;

public class UriPathUtils {
    /**
     * 4.4以上的文件操作
     */
    @TargetApi(19)
    public static String getPathFromUri(final Context context, final Uri uri) {

        final boolean isKitKat = Build.VERSION.SDK_INT >= 19;

        // Document URIs are handled by their authority. Other URIs fall through to the scheme
        // checks below.
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The document id is split on a decoded separator. The first part names the volume
                // type and the second is the path within it.
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];

                // Only one volume type is mapped. Any other type falls out of the branch and
                // reaches the final null.
                if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + StringDecoder.decode("") +
                            split[1];
                }

            }
            else if (isDownloadsDocument(uri) && TextUtils.isDigitsOnly(DocumentsContract.getDocumentId(uri))) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Example: id "42" gives the decoded base URI with "/42" appended.
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse(StringDecoder.decode("")), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);
            }
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];
                // Stays null for a type that matches none of the three checks, which makes the
                // branch return null.
                Uri contentUri = null;
                if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = StringDecoder.decode("");
                // The part after the separator is the row value bound into the decoded selection.
                final String[] selectionArgs = new String[] {
                        split[1]
                };

                return contentUri == null ? null : getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {

            if (isGooglePhotosUri(uri)) {
                // For this authority, the last path segment is returned as is, with no query.
                return uri.getLastPathSegment();
            }

            return getDataColumn(context, uri, null, null);
        }
        else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority matches.
     */
    public static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority matches.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    /**
     * @param context The context.
     * @param uri The Uri to query.
     * @return 兼容4.4以下版本的file uri转文件路径
     */
    public static String getPathCompat(final Context context, final Uri uri) {

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat) {
            return getPathFromUri(context, uri);
        } else {
            String data = null;
            if (null != uri) {
                String content = uri.toString();
                // Skips the first 10 characters of the URI string and returns null if the rest
                // starts with the decoded prefix.
                if (content.substring(10, content.length()).startsWith(StringDecoder.decode(""))) {
                    return null;
                }
            }
            final String[] proj = { StringDecoder.decode("") };
            final Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                final int column_index = cursor.getColumnIndex(proj[0]);
                // Reads the first row only.
                data = cursor.getString(column_index);
                cursor.close();
            }
            return data;
        }
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        final String column = StringDecoder.decode("");
        final String[] projection = {
                column
        };

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // moveToFirst is false for an empty result, and the method then returns null.
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the column is missing. The finally block
                // still closes the cursor.
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority matches.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority matches.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    /**
     * 按目标宽高计算采样率并解码图片
     * @param path 图片文件路径
     * @param width 目标宽度
     * @param height 目标高度
     * @return 解码后的图片，文件不存在时为null
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {

        try {
            File imageFile = new File(path);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in, with no
            // pixels allocated.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(imageFile), null, opts);

            int scale = 1;
            // Keeps doubling while half the current scaled size still meets both targets. Example:
            // 4000x3000 with target 1000x700 gives scale 2, then 4, then stops because
            // 4000/4/2=500<1000, so the image decodes at about 1000x750.
            while (opts.outWidth / scale / 2 >= width && opts.outHeight / scale / 2 >= height) {
                scale *= 2;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // scale is always a power of two, which inSampleSize applies exactly.
            options.inSampleSize = scale;
            return BitmapFactory.decodeStream(new FileInputStream(imageFile), null, options);

        } catch (FileNotFoundException e) {
            // Only a missing file is caught, and it leads to the null below.
            e.printStackTrace();
        }

        return null;
    }

}
