package base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Common parent of the app's screens: an AppCompatActivity, so screens and adapters reach the
 * support fragment manager and action bar through it.
 */
public class BaseActivity extends AppCompatActivity {

    /** Makes the screen's toolbar its action bar. */
    public void setupToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }
}
