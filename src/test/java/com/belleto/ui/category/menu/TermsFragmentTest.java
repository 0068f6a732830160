/*
 * Checks that both web page fragments load the URL from their arguments into a WebView with
 * JavaScript enabled and show the given title. TermsFragment is reached from the menu's terms row
 * and left with its back button. FaqFragment is built with the same two argument keys, attached as
 * a child of the menu fragment, and checked under its own header and back view ids.
 */
package com.belleto.ui.category.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import com.belleto.R;

import org.junit.Test;

import host.AppHost;
import support.AppTest;

/** The web page screens: TermsFragment from the menu, and FaqFragment (which nothing opens) given the same arguments. */
public class TermsFragmentTest extends AppTest {

    private static void assertPage(String url, int title) {
        WebView page = AppHost.top().findViewById(R.id.terms_webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The title is always Terms of service because both screens here are given that title.
        assertEquals("Terms of service", MenuFragmentTest.text(title));
    }

    @Test
    public void termsAndFaqShowTheGivenPageAndTitle() {
        signInToMain(MenuFragmentTest.PHONE, false);
        MenuFragmentTest.openMenuTab();
        click(R.id.terms);
        assertPage("https://service.example/oferta?lang=en", R.id.headerTitle);
        click(R.id.backButton);

        MenuFragment menu = (MenuFragment) AppHost.topFragment(AppHost.top());
        Bundle args = new Bundle();
        args.putString("KEY_NEW_URL", "https://service.example/oferta?lang=en");
        args.putString("KEY_NEW_TITLE", "Terms of service");
        FaqFragment faq = new FaqFragment();
        faq.setArguments(args);
        // attachAsChild is how FaqFragment gets shown, since no row opens it; settle lets the
        // attach run before the page is read.
        menu.attachAsChild(faq);
        AppHost.settle();
        assertPage("https://service.example/oferta?lang=en", R.id.header_title);
        click(R.id.back);
        assertTrue(AppHost.topFragment(AppHost.top()) instanceof MenuFragment);
    }
}
