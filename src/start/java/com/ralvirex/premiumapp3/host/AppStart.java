package com.ralvirex.premiumapp3.host;

import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): the server stand-in on 127.0.0.1, the manifest's launcher activity with the manifest's
 * application, the app's own start (splash, app preferences, UI state), then a screenshot and the texts shown;
 * with start.register, a user registered through the app's register screens first.
 * The host's part only; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Test
    public void start() throws Exception {
        ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class).setup();
        AppHost.run(Long.getLong("start.seconds", 8) * 1000);
        // -Dstart.register=first,last,e-mail,password,telephone: the user registers through the app's screens first
        String register = System.getProperty("start.register");
        if (register != null) {
            String[] details = register.split(",");
            AppHost.registerThroughApp(controller.get(), details[0], details[1], details[2], details[3], details[4]);
            AppHost.run(Long.getLong("start.seconds", 8) * 1000);
        }
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        AppHost.screenshot(controller.get(), png);
        System.out.println("Screenshot: " + png);
        System.out.println("Texts shown:");
        for (String text : AppHost.visibleTexts(controller.get().getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
