/*
 * Checks that ImageCaptureHelper reads the photo from the user photo file when the camera's result
 * intent carries no image.
 */
package app.notifications;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCaptureHelperTest {

    /** The camera wrote its photo to the file openCamera handed it, and answered with an empty intent. */
    @Test
    public void cameraPhotoIsReadFromTheFileWhenTheResultCarriesNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = UserPhotoFiles.getUserPhotoFile(context);
        // The parent directory may not exist in a fresh Robolectric sandbox, and FileOutputStream
        // would fail without it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 JPEG is enough to decode into a non-null bitmap.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The empty Intent has no extras, so any bitmap returned can only come from the file
        // written above.
        assertNotNull(new ImageCaptureHelper().getBitmapFromResult(context, new Intent()));
    }
}
