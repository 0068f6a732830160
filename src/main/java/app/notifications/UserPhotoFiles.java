/*
 * Returns the same fixed path under the app's files directory on every call, so each writer
 * overwrites the previous picture.
 */
package app.notifications;

import android.content.Context;

import java.io.File;

/**
 * The one photo file a new or edited button's picture goes through: the camera writes it (shared
 * through the FileProvider `<package>.provider`, path `files-path` "."), the cropper and the
 * gallery import overwrite it, and the upload reads it.
 */
public final class UserPhotoFiles {

    private UserPhotoFiles() {
    }

    public static File getUserPhotoFile(Context context) {
        return new File(context.getFilesDir(), "user_photo.jpg");
    }
}
