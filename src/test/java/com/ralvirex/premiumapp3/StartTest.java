/*
 * Logs in through the app against an account set up with serverAccount, and passes only if the
 * main map's CurrentLocationFragment is then shown.
 */
package com.ralvirex.premiumapp3;

import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTestBase {
    @Test
    public void logInReachesTheMainMap() throws Exception {
        serverAccount("Ann Smith", "ann@example.com", "secret1", "07700900001");
        launch();
        logInThroughApp("ann@example.com", "secret1");
        assertNotNull(shown(CurrentLocationFragment.class));
    }
}
