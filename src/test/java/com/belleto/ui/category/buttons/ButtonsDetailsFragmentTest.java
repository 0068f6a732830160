/*
 * Checks the details screen of a button that belongs to another phone of the master's account.
 * That phone joins with a login code and sets its name, number, info and contacts over HTTP with
 * its own token. The master then opens the button from the list, checks each field and deletes the
 * button through the edit button and a confirming dialog.
 */
package com.belleto.ui.category.buttons;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.belleto.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import host.AppHost;

public class ButtonsDetailsFragmentTest extends ButtonScreens {

    @Test
    public void detailsShowTheButtonAndDeleteIt() throws Exception {
        signInMaster(false);
        JsonObject olia = joinPhone("olia-phone"); // her app sets up her button and contacts
        // The joined phone's access token and its app id both come from the login data that
        // joinPhone returns.
        String token = olia.getAsJsonObject("tokens").get("access_token").getAsString();
        int id = olia.getAsJsonObject("user").getAsJsonObject("app").get("id").getAsInt();
        http("PATCH", "devices/" + id, token, "{\"name\":\"Olia\",\"phone\":\"380671112233\",\"info\":\"Daughter\",\"type\":\"phone\"}");
        http("POST", "v2/devices/contacts/" + id, token, "{\"contacts\":[{\"phone\":\"380931112233\",\"name\":\"Ivan\"}]}");
        ButtonsFragment list = openButtons();
        // Calls the list's selection callback directly with the controller's record of the button,
        // instead of tapping a row.
        list.onButtonSelected(controller().getButton(id));
        AppHost.settle();

        ButtonsDetailsFragment details = top();
        assertEquals("Olia", details.mName.getText().toString());
        // Stored as digits but shown with a leading "+".
        assertEquals("+380671112233", details.mNumber.getText().toString());
        assertEquals("Daughter", details.mInfo.getText().toString());
        assertEquals(details.getString(R.string.button_state_connected), details.mStatus.getText().toString());
        assertEquals("Ivan", controller().getContacts(id).get("380931112233"));
        // For this button the edit button reads as delete, and tapping it below asks for
        // confirmation.
        assertEquals(details.getString(R.string.button_delete_title), details.mEditButton.getText().toString());

        click(R.id.button_edit);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        list = top();
        // After deletion only the master's own button is left in the list.
        assertEquals(1, list.mButtonsRecycler.getAdapter().getItemCount());
        assertNull(controller().getButton(id));
    }
}
