/*
 * Turns a content or file Uri into a filesystem path string, and decodes an image file scaled down
 * to about a requested size. getFilePath checks document URIs first (KitKat and later) and splits
 * them into three branches by authority: an external-storage branch builds the path from the
 * document id, a numeric-id branch rebuilds a content Uri, and a media branch picks a MediaStore
 * table from the id's type prefix. Other URIs are handled by scheme. All database lookups go
 * through getDataColumn, which reads one column from the first row. getFilePathLegacy queries the
 * resolver directly on older releases and delegates to getFilePath otherwise.
 */
package com.obraren.sceneadsdk.adcore.utils.graphics;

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

public class FilePathResolver {

    private static final String baseAuthority = StringDecoder.decode("");

    /**
     * TargetApi only silences lint; the KitKat-only DocumentsContract calls are guarded by the
     * isKitKat check at runtime.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getFilePath(final Context context, final Uri uri) {
        // Never assigned, so any Uri that matches no branch, including an external-storage
        // document whose type does not match, ends with null.
        String filePath = null;
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // The document id is split into a type before the separator and a path after it; the
            // path is appended to the external storage directory only when the type matches the
            // constant.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];

                if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + StringDecoder.decode("") + split[1];
                }
            }
            else if (isIdDocument(uri) && TextUtils.isDigitsOnly(DocumentsContract.getDocumentId(uri))) {

                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse(StringDecoder.decode("")), Long.valueOf(id));

                return getDataColumn(context, contentUri, null, null);
            }
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];

                Uri contentUri = null;
                // An unrecognized type leaves contentUri null, and the method then returns null
                // instead of querying.
                if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // The second part of the document id is bound as the selection argument, so the
                // query looks up that single row in the chosen MediaStore table.
                final String selection = StringDecoder.decode("");
                final String[] selectionArgs = new String[]{
                        split[1]
                };

                return contentUri == null ? null : getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {

            // For this authority the last path segment is itself returned as the path, with no
            // query.
            if (isLastSegmentPathUri(uri))
                return uri.getLastPathSegment();

            return getDataColumn(context, uri, null, null);
        }
        else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return filePath;
    }


    /**
     * 判断是否为Android的多媒体文件
     * @param uri 路径
     * @return true:是多媒体文件
     */
    public static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }


    /**
     * 判断是否为外部存储文件
     * @param uri 路径
     * @return true:是外部存储文件
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }


    /**
     * Android API < 19 用这个方法
     * @param context 上下文
     * @param uri 文件路径
     */
    public static String getFilePathLegacy(Context context, Uri uri){
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if(isKitKat){
            return getFilePath(context, uri);
        }

        String data = null;
        if (uri != null) {
            String uriString = uri.toString();
            String startString = uriString.substring(10, uriString.length());
            if (startString.startsWith(StringDecoder.decode(""))) {
                return null;
            }
        }

        String[] proj = {StringDecoder.decode("")};
        Cursor actualimagecursor = context.getContentResolver()
                .query(uri, proj, null, null, null);
        if (actualimagecursor != null) {
            if (actualimagecursor.moveToFirst()) {
                data = actualimagecursor.getString(actualimagecursor.getColumnIndex(proj[0]));
            }
            actualimagecursor.close();
        }
        return data;
    }


    /**
     * 根据Uri查找
     *
     * @param context       上下文
     * @param uri           路径
     * @param selection     where
     * @param selectionArgs where
     * @return 文件路径
     */
    public static String getDataColumn(Context context, Uri uri,
                                        String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = StringDecoder.decode("");
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * 判断文档id是否为数字id
     *
     * @param uri 文件地址
     * @return true:数字id文档
     */
    public static boolean isIdDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }


    /**
     * 缩放显示图片
     *
     * @param url    原图地址
     * @param width  缩放的宽
     * @param height 缩放的高
     * @return 缩放后的图片
     */
    public static Bitmap decodeSampledBitmap(String url, int width, int height) {
        try {
            File file = new File(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(file), null, options);
            int h = options.outHeight;
            int w = options.outWidth;
            int inSampleSize = 1;  //初始采样比例，不压缩
            // The sample size doubles while halving again would still cover both targets. Example:
            // a 4000x3000 image with a 1000x750 target goes 1 → 2 → 4 and stops, since 4000/4/2 =
            // 500 is below 1000; decoding gives 1000x750. If the bounds are unreadable, the sizes
            // are -1, the loop never runs, and the sample size stays 1.
            while (w / inSampleSize / 2 >= width
                    && h / inSampleSize / 2 >= height) {
                inSampleSize *= 2;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = inSampleSize;
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, options2);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the path is the last segment of the Uri.
     */
    public static boolean isLastSegmentPathUri(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }
}
