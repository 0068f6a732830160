/*
 * Decodes Android bitmaps from two kinds of URI: loadBitmap reads content URIs through the content
 * resolver and treats anything else as a file path, while decodeDataUri handles inline data URIs
 * carrying Base64 JPEG or PNG bytes.
 */
package app.notifications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap loadBitmap(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        Bitmap result = null;
        String scheme = uri.getScheme();
        // Only a content scheme, in any letter case, goes through the resolver; a null scheme or
        // "file" falls to the path branch below.
        if (scheme != null && scheme.equalsIgnoreCase("content")) {
            InputStream is = context.getContentResolver().openInputStream(uri);
            if (is != null) {
                try {
                    result = BitmapFactory.decodeStream(is, null, options);
                } finally {
                    // Closing in finally releases the stream even when decoding throws;
                    // undecodable data just leaves result null.
                    is.close();
                }
            }
        } else {
            String path = uri.getPath();
            try {
                result = BitmapFactory.decodeFile(path, options);
            } catch (Exception ee) {
                ee.printStackTrace();
                // Decoding errors on the path branch surface as IOException, the only checked type
                // this method declares.
                throw new IOException("Error decoding image file");
            }
        }
        return result;
    }

    public static Bitmap decodeDataUri(Uri uri) {
        Bitmap inputStream = null;
        String uriData = uri.getSchemeSpecificPart();
        int comma_idx = uriData.indexOf(',');
        if (comma_idx != -1) {
            String headData = uriData.substring(0, comma_idx);
            // Backslashes become slashes and case is dropped, so a header such as
            // "IMAGE\JPEG;base64" still matches.
            headData = headData.replace('\\', '/');
            headData = headData.toLowerCase();
            boolean isJpg = headData.startsWith("image/jpeg");
            boolean isPng = false;
            if (!isJpg) {
                isPng = headData.startsWith("image/png");
            }
            if (isJpg || isPng) {
                // The payload after the comma is Base64 encoded
                byte img[] = Base64.decode(uriData.substring(comma_idx + 1), 0);
                inputStream = BitmapFactory.decodeByteArray(img, 0, img.length);
            }
        }
        return inputStream;
    }
}
