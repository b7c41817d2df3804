/*
 * Hosts a libGDX particle effect for a keyboard preview. The constructor builds a
 * ParticleEffectListener, has AndroidApplicationImpl create its drawing view and adds that view to
 * fill this layout. Touches then reach the listener through sendInput as TouchEvents. If setup
 * throws an exception or runs out of memory, no view is added.
 */
package app.twinkle;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import com.rensabex.artfontskeyboard.allview.ParticleEffectListener;

import touch.TouchEvent;

public class LibgdxHostView extends FrameLayout {
    ParticleEffectListener particleListener;

    public LibgdxHostView(Context context, boolean hideTapEffect, String name) {
        super(context);
        try {
            particleListener = new ParticleEffectListener(getContext(), hideTapEffect, name);
            AndroidApplicationImpl androidAppImpl = new AndroidApplicationImpl(getContext());
            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            // Eight bits per channel including alpha, so the surface can be see-through.
            config.a = 8;
            config.b = 8;
            config.g = 8;
            config.r = 8;
            config.depth = 16;
            config.stencil = 0;
            View view = androidAppImpl.createView(particleListener, config);
            SurfaceView graphicView = (SurfaceView) view;
            // A transparent pixel format and top Z order let particles draw over the preview while
            // everything else shows through.
            graphicView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            graphicView.setZOrderOnTop(true);
            // -1 is MATCH_PARENT for both width and height.
            addView(view, new LayoutParams(-1, -1));
        } catch (Exception e) {
            // the preview stays without an effect view
        } catch (OutOfMemoryError e) {
            // the preview stays without an effect view
        }
    }

    public void sendInput(int x, int y, boolean down) {
        particleListener.spawnEffect(new TouchEvent(x, y), down);
    }

    /** A touch at a fixed point of the preview, as the theme editor shows the effect. */
    public void addEffectPoint(int x, int y, boolean down) {
        sendInput(x, y, down);
    }
}
