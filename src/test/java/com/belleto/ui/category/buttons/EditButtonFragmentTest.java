/*
 * Drives the button edit screen through the app host. A master signs in and a virtual button is
 * created on the backend, then given info, a photo and a contact; the details screen is opened
 * from the buttons list and its edit button clicked. The first test checks that the form is
 * prefilled from the account, and that saving one changed field returns to the same details screen
 * while leaving the photo URL and contact id untouched. The second checks that typed text survives
 * two account re-reads: one after a gallery pick and one on the location service's timed refresh.
 */
package com.belleto.ui.category.buttons;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.belleto.R;
import com.belleto.service.ServiceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.HashMap;

import app.model.Account;
import app.notifications.Permissions;
import backend.Backend;
import host.AppHost;

public class EditButtonFragmentTest extends ButtonScreens {

    @Test
    public void editPrefillsAndSavesOnlyWhatChanged() throws Exception {
        signInMaster(false);
        int id = Backend.virtualButton(MASTER, "Baba", "380441112233");
        // The button starts with info Kyiv, so the form has a value to prefill and the test has a
        // value to change.
        await(controller().updateButton(id, "Baba", "380441112233", "Kyiv", "virtual"));
        // A red picture is uploaded so the account carries an avatar URL; the same URL after
        // saving shows that no photo was sent again.
        await(controller().uploadPhoto(picture("baba.jpg", Color.RED).getPath(), id));
        HashMap<String, String> contacts = new HashMap<>();
        contacts.put("380931112233", "Ivan");
        // Keeps the id of the first contact in the upload response; the same id after the save
        // means the contacts were not replaced.
        String contactId = await(controller().uploadContacts(id, contacts)).contacts.get(0).id;
        ButtonsFragment list = openButtons();
        list.onButtonSelected(controller().getButton(id));
        AppHost.settle();
        ButtonsDetailsFragment details = top();
        assertEquals(details.getString(R.string.button_details_master_unlimited_title), details.mHeader.getText().toString());
        assertEquals(details.getString(R.string.button_edit_title), details.mEditButton.getText().toString());
        // Read before editing so it can be compared with the account after the save.
        String photoUrl = controller().getButton(id).avatarUrl;

        click(R.id.button_edit);
        EditButtonFragment edit = top();
        assertEquals("Baba", edit.mNameText.getText().toString());
        assertEquals("Kyiv", edit.mInfoText.getText().toString());
        assertEquals("380441112233", edit.mPhoneText.getText().toString());
        // mNameFirstText shows the uploaded contact's name, Ivan, stored under phone 380931112233.
        assertEquals("Ivan", edit.mNameFirstText.getText().toString());
        // Only the info field changes; name, phone, photo and contact stay as prefilled.
        edit.mInfoText.setText("Lviv");
        click(R.id.button_edit_save_button);

        // Saving pops the edit screen, so the same details instance is on top again; its info text
        // is checked last to show that it was refreshed.
        assertSame(details, top());
        Account saved = controller().getButton(id);
        assertEquals("Lviv", saved.info);
        assertEquals("Baba", saved.name);
        assertEquals(photoUrl, saved.avatarUrl); // no new photo sent
        assertEquals(contactId, await(controller().fetchContacts(id)).contacts.get(0).id); // contacts not sent again
        assertEquals("Lviv", details.mInfo.getText().toString());
    }

    @Test
    public void typedTextStaysWhenTheAccountIsReadAgain() throws Exception {
        signInMaster(false);
        Application app = RuntimeEnvironment.getApplication();
        // Camera and fine location are granted up front, so neither the photo picker nor the
        // location service stops to ask.
        shadowOf(app).grantPermissions(Permissions.getCameraPermissions());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        int id = Backend.virtualButton(MASTER, "Olena", "380441112233");
        // Info starts empty, so any non-empty info on screen after a re-read can only be what was
        // typed.
        await(controller().updateButton(id, "Olena", "380441112233", "", "virtual"));
        openButtons().onButtonSelected(controller().getButton(id));
        AppHost.settle();
        click(R.id.button_edit);
        EditButtonFragment edit = top();
        edit.mNameText.setText("Renamed by user");
        edit.mInfoText.setText("Typed info");

        tap(R.id.user_photo_button);
        choose(1); // gallery; back from it through the crop screen, the screens beneath read the account again
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content URI is backed by a green picture file, so the crop step has real
        // image bytes to read.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(picture("p.jpg", Color.GREEN)));
        answer(new Intent().setData(picked));
        // Back from the gallery and crop, both fields still hold the typed text, not the account's
        // stored values.
        assertEquals("Renamed by user", edit.mNameText.getText().toString());
        assertEquals("Typed info", edit.mInfoText.getText().toString());

        // The service is created and started with start id 1, so its periodic account read runs
        // while the edit screen is open.
        Robolectric.buildService(ServiceManager.class).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.45);
        fix.setLongitude(30.52);
        // A GPS fix at 50.45, 30.52 gives the service a changed position for its next read.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppHost.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the service's next read, with the new position
        AppHost.settle();
        assertEquals("Renamed by user", edit.mNameText.getText().toString());
        assertEquals("Typed info", edit.mInfoText.getText().toString());
        // Saving after both re-reads stores the typed name, so the form's text, not the re-read
        // account, is what is sent.
        tap(R.id.button_edit_save_button);
        assertEquals("Renamed by user", controller().getButton(id).name);
    }
}
