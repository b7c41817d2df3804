package app.tint;

import android.content.Context;
import android.graphics.Color;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.color.MaterialColors;
import androidx.core.graphics.ColorUtils;
import com.google.android.material.R;

/**
 * Height-dependent tint for colors.
 *
 * Reads the tint configuration from theme attributes once (at construction),
 * then exposes simple synchronous methods that blend the tint color into
 * colors matching the configured target color.
 *
 * Curve:  {@code factor(px) = min((2 + 4.5·ln(px/density + 1)) / 100, 1)}.
 */
public class TintAdjuster {

    private final boolean enabled;
    private final int     targetColor;
    private final int     tintAlpha;
    private final float   density;

    public TintAdjuster(Context context) {
        this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        // Holds the color read from tintColor; it is the second argument to the blend below.
        this.tintAlpha = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.targetColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** True when tint is enabled. */
    public boolean isEnabled()                           { return enabled; }
    /**
     * The input's alpha is forced to 255 before the compare, so colors that differ only in alpha
     * all match targetColor.
     */
    private boolean isTargetColor(int color)             { return (ColorUtils.setAlphaComponent(color, 255)) == targetColor; }

    /**
     * Blend factor (0..1) for the given pixel height. Returns 0 when the
     * height or the display density is not positive.
     */
    public float computeFactor(float pxHeight) {
        // Guards the division by density; zero or negative heights get no tint.
        if (density <= 0 || pxHeight <= 0) return 0f;
        // Example: 100 px at density 2 is 50; ln(51)=3.93, ×4.5=17.69, +2=19.69, /100 ≈ 0.197. The
        // cap of 1 is reached only near 2.9 billion.
        float factor = ((float) Math.log1p(pxHeight / density) * 4.5f + 2.0f) / 100.0f;
        return Math.min(factor, 1.0f);
    }

    /**
     * Blends the tint color into the given color by the height factor,
     * keeping the color's own alpha.
     */
    public int adjustColor(int color, float pxHeight) {
        float factor = computeFactor(pxHeight);
        int   alpha  = Color.alpha(color);
        int   tint   = ColorUtils.setAlphaComponent(color, 255);
        // The blend works on the opaque copy, then the input's own alpha is put back, so tinting
        // never changes transparency.
        return ColorUtils.setAlphaComponent(MaterialColors.layer(tint, tintAlpha, factor), alpha);
    }

    /** Convenience wrapper — returns the input color unchanged when tint is off or the color doesn't match. */
    public int applyTint(int color, float pxHeight) {
        // Both checks must pass; otherwise the exact input value is returned.
        if (!enabled || !isTargetColor(color)) return color;
        return adjustColor(color, pxHeight);
    }
}
