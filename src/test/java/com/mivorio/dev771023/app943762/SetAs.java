/*
 * Test helpers that check a screen's "Set as" route: a photo asset is copied into a folder under
 * Pictures, registered in the media index or found there, and its media row is offered through an
 * ATTACH_DATA intent wrapped in a chooser. assertInsertedAndOffered reads the last insert recorded
 * on the activity's content resolver. assertIndexedRowOffered first installs a cursor that answers
 * the lookup, and only then runs the action, which is why it takes the action as a Runnable. Both
 * end in offered, which unwraps the chooser through chosen.
 */
package com.mivorio.dev771023.app943762;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The choosers of both gallery screens, and their "Set as" route: the photo's copy in Pictures, its
 * media row and the ATTACH_DATA chooser.
 */
final class SetAs {
    private static final Uri MEDIA = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Expected place of the copy: the named file in an "Islamic Calligraphy" folder under the
     * public Pictures directory. Both assertions compare against its absolute path.
     */
    static File copy(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Islamic Calligraphy"), name);
    }

    /** The copy holds the photo, its path went into the media index, and the chooser offers the row that insert returned. */
    static void assertInsertedAndOffered(Activity activity, String photo, String name) throws Exception {
        File copy = copy(name);
        // The asset is read relative to the working directory, so the test must run from the
        // module folder.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets", photo)), Files.readAllBytes(copy.toPath()));
        List<InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Only the newest insert is checked, so inserts made earlier in the same test do not
        // disturb the result.
        InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MEDIA, insert.getUri());
        assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // The host's resolver numbers the rows it inserts from 1.
        assertEquals(Uri.withAppendedPath(MEDIA, String.valueOf(inserts.size())), offered(activity));
    }

    /** When the index already holds the copy, as the platform's would, the chooser gets that row and nothing is inserted. */
    static void assertIndexedRowOffered(Activity activity, Runnable setAs, String name) {
        String path = copy(name).getAbsolutePath();
        // A one-element array lets the anonymous cursor record the queried path, since its methods
        // can only capture effectively final locals.
        String[] asked = new String[1];
        shadowOf(activity.getContentResolver()).setCursor(MEDIA, new BaseCursor() {
            @Override
            public void setQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                // Keeps the first selection argument, on the expectation that the lookup passes
                // the copy's path there. A query with no selection arguments would throw here.
                asked[0] = selectionArgs[0];
            }

            @Override
            public boolean moveToFirst() {
                // The cursor reports a row only when the lookup asked for this copy's path, so any
                // other query looks empty.
                return path.equals(asked[0]);
            }

            @Override
            public int getColumnIndex(String column) {
                // Only the _ID column exists, at index 0, and getInt gives 7 for it, so the
                // offered uri must end in "/7".
                return MediaStore.MediaColumns._ID.equals(column) ? 0 : -1;
            }

            @Override
            public int getInt(int column) {
                return 7;
            }

            @Override
            public void close() {
            }
        });
        // Counted before the action so the final assertion proves the action inserted nothing.
        int inserts = shadowOf(activity.getContentResolver()).getInsertStatements().size();
        setAs.run();
        assertEquals(Uri.withAppendedPath(MEDIA, "7"), offered(activity));
        assertEquals(inserts, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    private static Uri offered(Activity activity) {
        Intent attach = chosen(activity, Intent.ACTION_ATTACH_DATA);
        assertEquals("image/*", attach.getType());
        return attach.getData();
    }

    /** The intent that the latest chooser the screen started offers, checked to be of the given action. */
    static Intent chosen(Activity activity, String action) {
        // Taking the next started intent removes it from the recorded queue, so each call checks a
        // different start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        return inner;
    }
}
