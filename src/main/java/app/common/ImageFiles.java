/*
 * Static helpers that choose locations and timestamp names for JPEG images, resolve URIs to names,
 * file paths and image kinds, and save bitmaps. The create and save methods return null unless
 * external storage is mounted read/write. The two create methods also return null after a toast
 * when the folder cannot be made. Only the bitmap save writes image data; the other create methods
 * hand back a location for the caller to fill.
 */
package app.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mirovia.android.R;
import com.mirovia.android.data.ImageType;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ImageFiles {

    static {
        // Loading this class reads SecureHelper's shared context, so setContext must run first; a
        // null context makes this block throw and the class fail to initialize.
        SecureHelper.getInstance().getContext().getString(R.string.gallery);
        SecureHelper.getInstance().getContext().getString(R.string.camera);
    }

    /**
     * Create a picture file in the app's pictures folder.
     */
    public static File createPictureFile(Context context) {
        File file = null;

        if (isExternalStorageMounted()) {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/Pictures/Ledgerly");

            // mkdirs makes any missing parents too; false means the folder still does not exist.
            if (!myDir.exists()) {
                boolean result = myDir.mkdirs();
                if (!result) {
                    Toast.makeText(context, "Not created directory", Toast.LENGTH_LONG).show();
                    return null;
                }
            }

            String image = generateImageFileName();
            // Only a File handle is built and nothing is written. Calls made within the same
            // second get the same name.
            file = new File(myDir.getPath(), image);
        }

        return file;
    }

    /**
     * Delete file.
     */
    public static boolean deleteFile(Uri fileUri) {
        boolean result = false;

        // The URI's path is treated as a file system path, so only a URI naming a real file
        // deletes anything; a missing file gives false.
        File file = new File(fileUri.getPath());
        if (file.exists()) {
            result = file.delete();
        }

        return result;
    }

    /**
     * Delete all files in the saved images folder.
     */
    public static void clearSavedImages() {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/saved_images");
        // list() gives null when the folder is missing or is not a directory. Delete failures are
        // ignored, and a non-empty subfolder cannot be removed this way.
        String [] children = myDir.list();
        if (children != null) {
            for (String child : children) {
                new File(myDir, child).delete();
            }
        }
    }

    /**
     * Generate image file name.
     */
    public static String generateImageFileName() {
        Calendar customCalendar = Calendar.getInstance();
        // Two-digit day and month, full year, a literal T, then 24-hour time with hyphens, so
        // 14:07:09 ends the name as T14-07-09.jpg; Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("dd'-'MM'-'y'T'HH'-'mm'-'ss", Locale.US);
        return "Ledgerly_" + format.format(customCalendar.getTime()) + ".jpg";
    }

    /**
     * Get file name from uri.
     */
    public static String getFileNameFromUri(Uri uri) {
        String path = uri.getPath();
        // Keeps the text after the last slash, so /a/b/photo.jpg gives photo.jpg. With no slash,
        // -1 + 1 is 0 and the whole path is returned. A null path throws.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Generate unique image file name.
     */
    public static String generateUniqueImageFileName() {
        Calendar customCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd'-'MM'-'y'T'HH'-'mm'-'ss", Locale.US);

        return "Ledgerly_" + format.format(customCalendar.getTime()) + "-" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Get image type definition.
     */
    public static ImageType getImageType(Context context, Uri uri) {
        ContentResolver cR = context.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The resolver's MIME type becomes an extension, e.g. image/png gives png; an unknown type
        // gives null.
        String type = mime.getExtensionFromMimeType(cR.getType(uri));

        if (type == null) {
            return ImageType.OTHER;
        }

        if (type.contains("jpg") || type.contains("jpeg")) {
            return ImageType.JPG;
        }
        else if (type.contains("png")) {
            return ImageType.PNG;
        }
        else {
            return ImageType.OTHER;
        }
    }

    /**
     * Get display name from uri.
     */
    public static String getDisplayName(ContentResolver resolver, Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            String displayName;
            try {
                // Reads the display-name column of the first row. The finally block closes the
                // cursor even if reading throws, and that exception still reaches the caller.
                int columnIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
                cursor.moveToFirst();
                displayName = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }

            if (displayName == null || displayName.isEmpty()) {
                displayName = generateImageFileName();
            }

            return displayName;
        }
        else {
            // Without a cursor, a failure reading the path, such as a null path, falls back to a
            // timestamp name.
            try {
                return getFileNameFromUri(uri);
            }
            catch (Exception ex) {
                return generateImageFileName();
            }
        }
    }

    /**
     * Resolve the given uri to a file uri.
     */
    public static Uri getFileUri(Context context, Uri uri) {
        try {
            ContentResolver contentResolver = context.getContentResolver();

            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            String filePath;
            if (cursor == null) {
                filePath = uri.getPath();
            }
            else {
                try {
                    cursor.moveToFirst();
                    // DATA holds the media item's file path. A missing column, an empty cursor or
                    // a null value throws, and the catch below turns that into null.
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    filePath = cursor.getString(idx);
                } finally {
                    cursor.close();
                }
            }

            return Uri.fromFile(new File(filePath));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Create a content uri for an image in a subfolder of the public pictures
     * directory and add the file to the media index.
     */
    public static Uri createSharedImageUri(Context context, String imageName, String subDirectory) {
        File file;

        if (isExternalStorageMounted()) {
            File myDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), subDirectory);

            if (!myDir.exists()) {
                boolean result = myDir.mkdirs();
                if (!result) {
                    Toast.makeText(context, "Not created directory", Toast.LENGTH_LONG).show();
                    return null;
                }
            }

            file = new File(myDir.getPath(), imageName);
            // Throws IllegalArgumentException when the file lies outside the paths configured for
            // this FileProvider authority.
            Uri uri = FileProvider.getUriForFile(context, "com.mirovia.android.provider", file);
            // Only requests an asynchronous scan with no callback; the image itself is not written
            // here.
            scanMediaFile(context, file.getAbsolutePath());
            return uri;
        }

        return null;
    }

    /**
     * Check that the external storage is available and is readable/writable.
     */
    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts as not mounted.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * This method will add the new media file information to the index for
     * use in other applications like Gallery, etc.
     */
    private static void scanMediaFile(Context context, String file) {
        MediaScannerConnection.scanFile(context, new String[]{file}, null, null);
    }

    /**
     * Save bitmap to file.
     */
    private static File saveBitmapToFile(Bitmap bitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/saved_images");
        // The result is ignored: an existing folder returns false, and a folder that cannot be
        // made surfaces as the open below failing.
        myDir.mkdirs();

        String filename = generateUniqueImageFileName();

        File file = new File(myDir, filename);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality. Try-with-resources closes the stream, and
            // any exception is printed and yields null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /**
     * Save image as bitmap to file
     */
    public static File saveBitmap(Bitmap bitmap) {
        if (isExternalStorageMounted()) {
            return ImageFiles.saveBitmapToFile(bitmap);
        }
        else {
            return null;
        }
    }
}
