/*
 * Wraps the system Vibrator service in one shared instance. getInstance fetches the service lazily
 * from the first context it receives, and vibrate plays a one-shot pulse of the given
 * milliseconds.
 */
package app.common;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorHelper {
  private static final VibratorHelper instance;
  private Vibrator vb;

  static {
    KeyboardSettings.getMethodSafely(Vibrator.class, "hasVibrator");
    instance = new VibratorHelper();
  }

  public static VibratorHelper getInstance(Context context) {
    if (instance.vb == null) {
      instance.vb = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    return instance;
  }

  private VibratorHelper() {}

  public void vibrate(long duration) {
    // API 26 and above use VibrationEffect at default amplitude; older releases use the
    // duration-only call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vb.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
    } else {
      vb.vibrate(duration);
    }
  }
}
