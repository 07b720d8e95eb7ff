/*
 * Serves the app's bundled assets through content URIs and always types them as JPEG. Each read
 * turns the URI path, minus its leading slash, into an asset path for the AssetManager fetched in
 * onCreate. The open methods return that asset's descriptor, while query opens it only to learn
 * its length. Insert, update and delete change nothing.
 */
package com.mivorio.dev771023.app943762;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Fills the URI into a string resource, looked up through the static application context
     * rather than getContext().
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Set in onCreate; every open and query call reads it.
     */
    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        //Avoid leading slash, which assetmanager cant handle
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // Any read failure, such as a missing or compressed asset, becomes
            // FileNotFoundException, the only checked exception this method may throw.
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns null for every URI; the asset-descriptor methods serve the content instead.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        //Avoid leading slash, which assetmanager cant handle
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        // Same lookup as openAssetFile; mimeTypeFilter and opts are not consulted.
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Zero stands for an unknown size: an empty path, a failed open or a genuinely empty asset
        // all leave it at zero.
        long length = 0;
        //Avoid leading slash, which assetmanager cant handle
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path != null) {
            try {
                AssetFileDescriptor fd = assets.openFd(path);
                if (fd != null) {
                    length = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                        // The length is already known
                    }
                }
            } catch (IOException e) {
                // Size stays unknown
            }
        }
        // The SIZE column is included only when a length was found, so callers see no size rather
        // than a zero.
        String[] cols = length == 0
                ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
                : new String[]{
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(cols);
        // Display name and data both hold the last path segment; for img/a.jpg of 2048 bytes the
        // row is a.jpg, 2048, image/jpeg, a.jpg.
        cursor.addRow(length == 0
                ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                : new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
