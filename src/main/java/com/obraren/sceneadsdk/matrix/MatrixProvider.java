package com.obraren.sceneadsdk.matrix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

public class MatrixProvider extends ContentProvider {
    private static final String[] columnNames = {StringDecoder.decode(""), StringDecoder.decode("")};


    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int CODE_REQUEST = 1001;
    private static final int CODE_PUBLISH = 1002;

    private Cursor buildCursor(int code, String info) {
        String[] columnNames = MatrixProvider.columnNames;
        Object[] columnValues = new Object[2];
        columnValues[0] = code;
        columnValues[1] = info;

        MatrixCursor cursor = new MatrixCursor(columnNames);
        cursor.addRow(columnValues);
        return cursor;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor;
        int code = uriMatcher.match(uri);
        if (code == CODE_REQUEST) {
            cursor = buildCursor(code, StringDecoder.decode(""));
        } else if (code == UriMatcher.NO_MATCH) {
            cursor = buildCursor(code, StringDecoder.decode(""));
        } else {
            cursor = buildCursor(-1, StringDecoder.decode(""));
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        int code = uriMatcher.match(uri);
        if (values == null) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return null;
        }
        if (code == CODE_PUBLISH) {
            String source = values.getAsString(StringDecoder.decode(""));
            String message = values.getAsString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(source)) {
                LogUtils.logw(null, StringDecoder.decode(""));
                return null;
            }
            LogUtils.logi(null, StringDecoder.decode("") + source + StringDecoder.decode(""));
            MatrixLauncher.notifyListeners(source, message);
        } else {
            return null;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        String authority = getContext().getPackageName() + StringDecoder.decode("");
        uriMatcher.addURI(authority, StringDecoder.decode(""), CODE_REQUEST);
        uriMatcher.addURI(authority, StringDecoder.decode(""), CODE_PUBLISH);
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

}
