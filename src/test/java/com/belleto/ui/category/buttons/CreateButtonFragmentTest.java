/*
 * Checks the create-button screen that opens at launch after sign-in. One test logs in as a second
 * family phone with a login code. It sets a camera photo, a phone verified by an SMS code and a
 * picked contact, then saves and checks the stored button. The other saves with a missing or wrong
 * field each time and checks the error messages in turn. The photo is also picked from the gallery
 * there, and a contact is picked with a bad number and then twice. The @Before step grants camera
 * and contacts permissions and registers the Contacts provider, so pickers open without prompts
 * and contact lookups reach it.
 */
package com.belleto.ui.category.buttons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.belleto.R;
import com.belleto.ui.auth.ChoosePaymentModeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;

import app.model.Account;
import app.notifications.Permissions;
import backend.Backend;
import host.AppHost;

public class CreateButtonFragmentTest extends ButtonScreens {
    /**
     * Contact id "5" is the one id for which the provider below returns numbers.
     */
    static final Uri CONTACT = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5");

    /** The device's contacts: Ivan, with a good and a malformed number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A path starting with "/contacts" is a name lookup, answered with one "Ivan" row
            // under display_name. Any other URI is a phone lookup, answered under data1 only when
            // the first selection argument is "5", and otherwise with an empty cursor.
            boolean names = uri.getPath().startsWith("/contacts");
            MatrixCursor c = new MatrixCursor(new String[]{names ? "display_name" : "data1"});
            if (names) c.addRow(new Object[]{"Ivan"});
            else if ("5".equals(args[0])) {
                // The row order is what choose() indexes: item 0 is the good number and item 1 is
                // "112", which is rejected.
                c.addRow(new Object[]{"+38 093 111-22-33"});
                c.addRow(new Object[]{"112"});
            }
            return c;
        }

        /**
         * Returning true marks the provider as loaded; the write operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void devicePhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.getCameraPermissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registered under ContactsContract.AUTHORITY, so the app's contact queries are answered
        // by this class.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void joinedPhoneSetsUpItsButton() throws Exception {
        signIn(MASTER);
        String code = await(controller().fetchLoginCode()).shareCode;
        // logout is awaited by turning it into a Single with a dummy value.
        await(controller().logout().toSingleDefault(0)); // the code is entered on another phone of the family
        // Set before the code login, so the login is made for this device identifier.
        controller().getPreferences().setTokenDeviceId("olia-phone");
        await(controller().loginWithCode(code));
        controller().getPreferences().setDemoAlarm(true);
        AppHost.launch();
        CreateButtonFragment create = top();
        create.mNameText.setText("Olia");
        create.mInfoText.setText("Koval");

        click(R.id.add_but_userphoto_edit);
        // Choosing the camera sends an intent that answer() replies to below.
        choose(0); // camera: it answers with a thumbnail, cropped through UCrop
        Bitmap shot = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The camera's reply carries the thumbnail under the "data" extra; afterwards the
        // presenter must hold an avatar.
        answer(new Intent().putExtra("data", shot));
        assertNotNull(create.presenter.getAvatar());

        tap(R.id.add_but_phone_layout);
        ((EditText) AppHost.top().findViewById(R.id.phone_edit_text)).setText("0671112233");
        click(R.id.send);
        ((EditText) AppHost.top().findViewById(R.id.code_text)).setText(Backend.smsCode("380671112233"));
        AppHost.settle();
        assertEquals("380671112233", create.mPhoneText.getText().toString());

        tap(R.id.add_but_contact_pick);
        answer(new Intent().setData(CONTACT));
        choose(0);
        tap(R.id.add_but_save_button);

        // A successful save leaves the create screen and moves on to choosing a payment mode.
        assertTrue(AppHost.top() instanceof ChoosePaymentModeActivity);
        int id = controller().getAccount().device.id;
        // This phone's own device becomes the account's main device, stored as a string id.
        assertEquals(String.valueOf(id), controller().getAccount().getMainDeviceId());
        Account button = controller().getButton(id);
        assertEquals("Olia", button.name);
        assertEquals("Koval", button.info);
        assertEquals("380671112233", button.phoneNumber);
        assertNotNull(button.avatarUrl);
        // The contact is stored under its digits only: "+38 093 111-22-33" becomes "380931112233".
        assertEquals("Ivan", controller().getContacts(id).get("380931112233"));
    }

    @Test
    public void refusesMissingOrWrongFields() throws Exception {
        signIn(MASTER);
        controller().getPreferences().setDemoAlarm(true);
        AppHost.launch();
        CreateButtonFragment create = top();
        // The phone field starts filled with the signed-in number.
        assertEquals(MASTER, create.mPhoneText.getText().toString());
        click(R.id.add_but_save_button);
        // With nothing set, the photo is checked first.
        assertEquals(create.getString(R.string.photo_not_set_message), shownMessage());

        tap(R.id.add_but_userphoto_edit);
        choose(1); // gallery: it answers with a picture of its own
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver answers the picked URI with the green JPEG, so the app can read the
        // gallery picture.
        shadowOf(create.getContext().getContentResolver()).registerInputStream(picked, new FileInputStream(picture("p.jpg", Color.GREEN)));
        answer(new Intent().setData(picked));
        assertNotNull(create.presenter.getAvatar());
        tap(R.id.add_but_save_button);
        // With the photo set, the missing name comes next, then an empty phone, then a phone too
        // short to be valid.
        assertEquals(create.getString(R.string.name_error_message), shownMessage());
        create.mNameText.setText("Anna");
        create.mPhoneText.setText("");
        tap(R.id.add_but_save_button);
        assertEquals(create.getString(R.string.ph_empty_error_message), shownMessage());
        create.mPhoneText.setText("12345");
        tap(R.id.add_but_save_button);
        assertEquals(create.getString(R.string.phone_error_message), shownMessage());

        tap(R.id.add_but_contact_pick);
        answer(new Intent().setData(CONTACT));
        choose(1);
        // "112" is refused as a contact number.
        assertEquals(create.getString(R.string.error_contact_phone), shownMessage());
        tap(R.id.add_but_contact_pick);
        answer(new Intent().setData(CONTACT));
        choose(0);
        tap(R.id.add_but_contact_pick);
        answer(new Intent().setData(CONTACT));
        choose(0);
        // Picking Ivan a second time is refused; the first slot keeps Ivan and the second slot
        // stays hidden.
        assertEquals(create.getString(R.string.error_contact_exists), shownMessage());
        assertEquals("Ivan", create.mNameFirstText.getText().toString());
        assertEquals(View.GONE, create.mContactSecondLayout.getVisibility());
    }
}
