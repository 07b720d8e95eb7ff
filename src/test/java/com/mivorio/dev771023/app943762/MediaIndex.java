package com.mivorio.dev771023.app943762;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Plays the platform's media scanner, which Robolectric's MediaStore lacks: indexes a wallpaper copy.
 */
final class MediaIndex {
    static File copy(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Islamic Calligraphy"), name);
    }

    static Uri add(Context context, String name) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Islamic Calligraphy");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        row.clear();
        row.put(MediaStore.MediaColumns.DATA, copy(name).getPath());
        context.getContentResolver().update(uri, row, null, null);
        return uri;
    }
}
