package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * STAND-IN for uCrop's crop screen (see {@link UCrop}): shows nothing, copies the input image as it
 * is to the output Uri (nothing to copy when both are the same) and finishes with RESULT_OK and the
 * output Uri, or RESULT_CANCELED when the copy fails. Declared in the app manifest.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (!input.equals(output)) {
                copy(input, output);
            }
            // The result carries only the output Uri, not the aspect ratio, image size and offset
            // extras that uCrop adds to its result.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy gives RESULT_CANCELED here, unlike uCrop, which returns
            // UCrop.RESULT_ERROR with the Throwable in UCrop.EXTRA_ERROR.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void copy(Uri input, Uri output) throws Exception {
        boolean fileOut = "file".equals(output.getScheme());
        if (fileOut) {
            new File(output.getPath()).getParentFile().mkdirs();
        }
        try (InputStream in = "file".equals(input.getScheme())
                ? new FileInputStream(input.getPath()) : getContentResolver().openInputStream(input);
             OutputStream out = fileOut
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
