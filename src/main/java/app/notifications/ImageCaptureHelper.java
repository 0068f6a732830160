package app.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCaptureHelper {
    /**
     * Resolves a gallery result through the DATA column and falls back to the original URI when
     * that column is null. Returns null if the query throws or yields no row.
     */
    private Uri getUriFromIntent(Context context, Intent intent) {
        Uri imageUri = null;
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Uri galleryUri = intent.getData();
            cursor = context.getContentResolver().query(galleryUri, proj, null, null, null);
            cursor.moveToFirst();
            String imagePath = cursor.getString(cursor.getColumnIndex(proj[0]));
            if (imagePath != null) {
                // A plain path parses to a Uri without a scheme, which getBitmapFromResult decodes
                // as a file.
                imageUri = Uri.parse(imagePath);
            } else {
                imageUri = galleryUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageUri;
    }

    /**
     * A null bitmap deletes the stored photo. Otherwise the photo is overwritten as a JPEG at
     * quality 100.
     */
    private void saveBitmap(Context context, Bitmap bitmap) {
        File userImageFile = UserPhotoFiles.getUserPhotoFile(context);
        if (bitmap == null) {
            if (userImageFile.exists()) {
                // No bitmap: remove the stored image
                userImageFile.delete();
            }
            return;
        }
        if (!userImageFile.exists()) {
            userImageFile.getParentFile().mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(userImageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any previous photo is always deleted first, so a new capture never picks up old data.
     */
    public Uri createImageUri(Context context) {
        File userImageFile = UserPhotoFiles.getUserPhotoFile(context);
        if (userImageFile.exists()) {
            userImageFile.delete();
        }
        if (!userImageFile.exists()) {
            userImageFile.getParentFile().mkdirs();
        }
        Uri fileUri = Uri.fromFile(userImageFile);
        // From API 24 on, the file is shared through the FileProvider
        if (Build.VERSION.SDK_INT >= 24) {
            // FileProvider throws IllegalArgumentException unless a provider with this exact
            // authority covers the file.
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", userImageFile);
        }
        return fileUri;
    }

    public void openCamera(Activity activity) {
        try {
            Uri fileUri = createImageUri(activity);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Grant temporary permissions for the new intent
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Instruct camera app to place resulting photo into this URI
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // Lock camera UI orientation to portrait
            cameraIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The result handler tells camera (911) and gallery (910) results apart by these
            // request codes.
            activity.startActivityForResult(cameraIntent, 911);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openGallery(Activity activity) {
        try {
            Uri dataUri = createImageUri(activity);
            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .setType("image/*");
            // Grant temporary permissions for the new intent
            galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Ask the picking app to place the result into this URI
            galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, dataUri);
            // Lock picker UI orientation to portrait
            galleryIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.startActivityForResult(galleryIntent, 910);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A "data" bitmap in the extras is saved and then reloaded from the stored file. Otherwise the
     * URI comes from the intent's data, and with neither, the photo the camera wrote to the stored
     * file is read.
     */
    public Bitmap getBitmapFromResult(Context context, Intent intent) {
        Bitmap bitmap = null;
        try {
            String fileName = UserPhotoFiles.getUserPhotoFile(context).getAbsolutePath();
            // Uri of the stored photo's plain path, without a scheme
            Uri fileUri = Uri.parse(fileName);
            File imageFile = new File(fileName);
            if (!imageFile.exists()) {
                imageFile.getParentFile().mkdirs();
            }
            if (intent != null && intent.getExtras() != null) {
                Bitmap dataBitmap = (Bitmap) intent.getExtras().get("data");
                if (dataBitmap != null) {
                    // Save that file to our internal directory
                    saveBitmap(context, dataBitmap);
                } else if (intent.getData() != null) {
                    // Convert result from picture gallery to URI
                    fileUri = getUriFromIntent(context, intent);
                }
            } else if (intent != null && intent.getData() != null) {
                // Convert result from picture gallery to URI
                fileUri = getUriFromIntent(context, intent);
            }
            // A null scheme means a plain path. Any scheme other than file, content or data leaves
            // bitmap null, and the saveBitmap call below then deletes the stored photo.
            String scheme = fileUri.getScheme();
            if (scheme == null ||
                    scheme.equalsIgnoreCase("file") ||
                    scheme.equalsIgnoreCase("content")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // Decode the bitmap from the file or content URI
                bitmap = BitmapUtils.loadBitmap(context, fileUri, options);
            } else if (scheme.equalsIgnoreCase("data")) {
                bitmap = BitmapUtils.decodeDataUri(fileUri);
            }
            // Save that file to our internal directory
            saveBitmap(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null whenever any step fails.
        return bitmap;
    }
}
