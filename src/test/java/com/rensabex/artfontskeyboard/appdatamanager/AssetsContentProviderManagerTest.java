/*
 * Reads one asset through the app's content authority with ContentResolver. It compares the type,
 * display name, size and bytes with the same file read straight from the source tree. A jpg MIME
 * mapping is registered on MimeTypeMap first, so the provider's type lookup for that extension
 * returns image/jpeg.
 */
package com.rensabex.artfontskeyboard.appdatamanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's assets served under its own authority, as the manifest declares the provider. */
@RunWith(RobolectricTestRunner.class)
public class AssetsContentProviderManagerTest {

    @Test
    public void servesAnAssetWithItsNameSizeTypeAndBytes() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // The expected bytes, read from a path relative to the directory the tests run in.
        byte[] asset = Files.readAllBytes(Paths.get("src/main/assets/staticTheme/static_theme1.jpg"));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.rensabex.artfontskeyboard/staticTheme/static_theme1.jpg");

        assertEquals("image/jpeg", resolver.getType(uri));
        // A path without a mapped extension, here "words", gets the generic
        // application/octet-stream.
        assertEquals("application/octet-stream", resolver.getType(Uri.parse("content://com.rensabex.artfontskeyboard/words")));
        // moveToFirst is true only if the provider returned at least one row; try-with-resources
        // closes the cursor.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("static_theme1.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies one byte at a time until read returns -1 at end of stream.
            for (int b; (b = in.read()) >= 0; )
                out.write(b);
            assertArrayEquals(asset, out.toByteArray());
        }
    }
}
