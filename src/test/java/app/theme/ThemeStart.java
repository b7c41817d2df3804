package app.theme;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The theme tests' start: a phone with internet and storage access, after StartSplashActivity. */
public class ThemeStart {

    /** The content stand-in, then what StartSplashActivity stores: storage paths and the base URL. */
    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppStart.splash(app);
        return app;
    }

    /** Home as the splash opens it, its theme tab loaded. */
    public static HomeActivity home() {
        prepare();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppStart.settle(2000);
        return home;
    }
}
