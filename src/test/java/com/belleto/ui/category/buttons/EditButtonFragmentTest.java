package com.belleto.ui.category.buttons;

import static org.junit.Assert.*;

import android.graphics.Color;

import com.belleto.R;

import org.junit.Test;

import java.util.HashMap;

import app.model.Account;
import backend.Backend;
import host.AppHost;

public class EditButtonFragmentTest extends ButtonScreens {

    @Test
    public void editPrefillsAndSavesOnlyWhatChanged() throws Exception {
        signInMaster(false);
        int id = Backend.virtualButton(MASTER, "Baba", "380441112233");
        await(controller().createButton(id, "Baba", "380441112233", "Kyiv", "virtual"));
        await(controller().uploadPhoto(picture("baba.jpg", Color.RED).getPath(), id));
        HashMap<String, String> contacts = new HashMap<>();
        contacts.put("380931112233", "Ivan");
        String contactId = await(controller().uploadContacts(id, contacts)).contacts.get(0).id;
        ButtonsFragment list = openButtons();
        list.onButtonSelected(controller().getButton(id));
        AppHost.settle();
        ButtonsDetailsFragment details = top();
        assertEquals(details.getString(R.string.button_details_master_unlimited_title), details.mHeader.getText().toString());
        assertEquals(details.getString(R.string.button_edit_title), details.mEditButton.getText().toString());
        String photoUrl = controller().getButton(id).avatarUrl;

        click(R.id.button_edit);
        EditButtonFragment edit = top();
        assertEquals("Baba", edit.mNameText.getText().toString());
        assertEquals("Kyiv", edit.mInfoText.getText().toString());
        assertEquals("380441112233", edit.mPhoneText.getText().toString());
        assertEquals("Ivan", edit.mNameFirstText.getText().toString());
        edit.mInfoText.setText("Lviv");
        click(R.id.button_edit_save_button);

        assertSame(details, top());
        Account saved = controller().getButton(id);
        assertEquals("Lviv", saved.info);
        assertEquals("Baba", saved.name);
        assertEquals(photoUrl, saved.avatarUrl); // no new photo sent
        assertEquals(contactId, await(controller().fetchMessages(id)).contacts.get(0).id); // contacts not sent again
        assertEquals("Lviv", details.mInfo.getText().toString());
    }
}
