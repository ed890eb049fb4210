/*
 * Robolectric smoke test that builds LoginActivity without an intent and checks that its account
 * field and login button are inflated.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import com.taltanix.daijia.driver.xmlujiedaijia.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

/** The launcher activity starts from the merged resources. */
public class StartTest extends AppTestBase {
    @Test
    public void launcherShowsLoginForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.findViewById(R.id.login_account));
        assertNotNull(login.findViewById(R.id.login_btn));
    }
}
