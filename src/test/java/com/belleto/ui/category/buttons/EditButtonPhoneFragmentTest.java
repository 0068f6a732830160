/*
 * Changes a virtual button's phone from its edit screen. The new number is typed with a leading 0.
 * The verification screen rejects an empty code and then a short wrong one, each with its own
 * message, and the stored phone stays as it was. Setting the backend's SMS code for the full
 * number completes the change without a tap, returning to the same edit screen with the new phone
 * shown and stored.
 */
package com.belleto.ui.category.buttons;

import static org.junit.Assert.*;

import com.belleto.R;

import org.junit.Test;

import backend.Backend;
import host.AppHost;

public class EditButtonPhoneFragmentTest extends ButtonScreens {

    @Test
    public void changesTheButtonsPhoneWithTheSmsCode() throws Exception {
        signInMaster(false);
        int id = Backend.virtualButton(MASTER, "Baba", "380441112233");
        openButtons().onButtonSelected(controller().getButton(id));
        AppHost.settle();
        click(R.id.button_edit);
        EditButtonFragment edit = top();
        click(R.id.button_edit_phone_field);
        EditButtonPhoneFragment phone = top();
        // Typed with a leading 0; both the field and the account later hold 380681112233.
        phone.mPhoneEditText.setText("0681112233");
        click(R.id.btn_new_number_send);

        EditButtonPhoneVerificationFragment verify = top();
        tap(verify, R.id.btn_new_number_send);
        assertEquals(verify.getString(R.string.ph_empty_ver_message), shownMessage());
        verify.mCodeText.setText("123");
        tap(verify, R.id.btn_new_number_send);
        assertEquals(verify.getString(R.string.ph_incorrect_ver_message), shownMessage());
        // A rejected code leaves the stored phone unchanged.
        assertEquals("380441112233", controller().getButton(id).phoneNumber);
        verify.mCodeText.setText(Backend.smsCode("380681112233")); // six characters send it

        AppHost.settle();
        // assertSame shows that the phone and verification screens were popped back to the
        // original edit instance, not to a new one.
        assertSame(edit, top());
        assertEquals("380681112233", edit.mPhoneText.getText().toString());
        assertEquals("380681112233", controller().getButton(id).phoneNumber);
    }
}
