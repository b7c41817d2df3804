/*
 * Once the view reports a non-zero size and the application has a listener, surfaceChanged puts
 * the answering GL into Gdx.gl and Gdx.gl20 and calls create() once, then resize(); later size
 * changes only call resize(). Frames run on the view's looper rather than a GL thread: queued
 * runnables, then input events, then render(). Nothing here calls pause, resume or dispose.
 */
package com.badlogic.gdx.backends.android;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.GLVersion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for libGDX's AndroidGraphics, the GL surface: this JVM has no EGL/OpenGL ES. The view
 * is a plain SurfaceView; once it has a size the listener is created and resized, then rendered
 * every 16 ms while the view is attached, as the GL thread does. GL calls go to a GL
 * that keeps no pixels: glGen and glCreate calls hand out new names, everything else answers 0.
 */
public class AndroidGraphics implements Graphics {
    final AndroidApplicationBase app;
    final AndroidApplicationConfiguration config;
    final View view;
    GL20 gl20;
    boolean created;
    boolean continuous = true;
    long frameId = -1;
    long lastFrameTime;
    float deltaTime;
    int fps, frames;
    long frameStart;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!created || !view.isAttachedToWindow())
                return;
            renderFrame();
            if (continuous)
                view.postDelayed(this, 16);
        }
    };

    public AndroidGraphics(AndroidApplicationBase application, AndroidApplicationConfiguration config, ResolutionStrategy resolutionStrategy) {
        this.app = application;
        this.config = config;
        this.view = new SurfaceView(application.getContext()) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                surfaceChanged(w, h);
            }

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                requestRendering();
            }
        };
    }

    void surfaceChanged(int w, int h) {
        ApplicationListener listener = app.getApplicationListener();
        if (w <= 0 || h <= 0 || listener == null)
            return;
        if (!created) {
            gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, new InvocationHandler() {
                int names;

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    Class<?> type = method.getReturnType();
                    if (type == int.class)
                        return method.getName().startsWith("glGen") || method.getName().startsWith("glCreate") ? ++names : 0;
                    if (type == boolean.class)
                        return false;
                    if (type == float.class)
                        return 0f;
                    return type == String.class ? "" : null;
                }
            });
            Gdx.gl = gl20;
            Gdx.gl20 = gl20;
            lastFrameTime = frameStart = SystemClock.uptimeMillis();
            listener.create();
            created = true;
        }
        listener.resize(w, h);
        requestRendering();
    }

    void renderFrame() {
        long time = SystemClock.uptimeMillis();
        deltaTime = (time - lastFrameTime) / 1000.0f;
        lastFrameTime = time;
        if (time - frameStart >= 1000) {
            fps = frames;
            frames = 0;
            frameStart = time;
        }
        frames++;
        synchronized (app.getRunnables()) {
            app.getExecutedRunnables().clear();
            app.getExecutedRunnables().addAll(app.getRunnables());
            app.getRunnables().clear();
        }
        for (int i = 0; i < app.getExecutedRunnables().size; i++)
            app.getExecutedRunnables().get(i).run();
        app.getInput().processEvents();
        frameId++;
        app.getApplicationListener().render();
    }

    public View getView() {
        return view;
    }

    private DisplayMetrics metrics() {
        return view.getResources().getDisplayMetrics();
    }

    public boolean isGL30Available() { return false; }
    public GL20 getGL20() { return gl20; }
    public GL30 getGL30() { return null; }
    public void setGL20(GL20 gl20) { this.gl20 = gl20; Gdx.gl = gl20; Gdx.gl20 = gl20; }
    public void setGL30(GL30 gl30) { }
    public int getWidth() { return view.getWidth(); }
    public int getHeight() { return view.getHeight(); }
    public int getBackBufferWidth() { return view.getWidth(); }
    public int getBackBufferHeight() { return view.getHeight(); }
    public long getFrameId() { return frameId; }
    public float getDeltaTime() { return deltaTime; }
    public float getRawDeltaTime() { return deltaTime; }
    public int getFramesPerSecond() { return fps; }
    public GraphicsType getType() { return GraphicsType.AndroidGL; }
    /**
     * Always null here, while libGDX parses the version string of the live GL context.
     */
    public GLVersion getGLVersion() { return null; }
    public float getPpiX() { return metrics().xdpi; }
    public float getPpiY() { return metrics().ydpi; }
    public float getPpcX() { return metrics().xdpi / 2.54f; }
    public float getPpcY() { return metrics().ydpi / 2.54f; }
    public float getDensity() { return metrics().density; }
    public boolean supportsDisplayModeChange() { return false; }
    public Monitor getPrimaryMonitor() { return null; }
    public Monitor getMonitor() { return null; }
    public Monitor[] getMonitors() { return new Monitor[0]; }
    public DisplayMode[] getDisplayModes() { return new DisplayMode[]{getDisplayMode()}; }
    public DisplayMode[] getDisplayModes(Monitor monitor) { return getDisplayModes(); }
    public DisplayMode getDisplayMode() { return new DisplayMode(metrics().widthPixels, metrics().heightPixels, 60, 24) { }; }
    public DisplayMode getDisplayMode(Monitor monitor) { return getDisplayMode(); }
    public boolean setFullscreenMode(DisplayMode displayMode) { return false; }
    public boolean setWindowedMode(int width, int height) { return false; }
    public void setTitle(String title) { }
    public void setUndecorated(boolean undecorated) { }
    public void setResizable(boolean resizable) { }
    public void setVSync(boolean vsync) { }
    /**
     * Reports the sizes requested in the configuration, where libGDX reports those of the EGL
     * config it actually chose.
     */
    public BufferFormat getBufferFormat() { return new BufferFormat(config.r, config.g, config.b, config.a, config.depth, config.stencil, config.numSamples, false); }
    public boolean supportsExtension(String extension) { return false; }
    public void setContinuousRendering(boolean isContinuous) { continuous = isContinuous; requestRendering(); }
    public boolean isContinuousRendering() { return continuous; }
    public void requestRendering() { view.removeCallbacks(frame); view.postDelayed(frame, 16); }
    public boolean isFullscreen() { return true; }
    public Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot) { return null; }
    public void setCursor(Cursor cursor) { }
    public void setSystemCursor(Cursor.SystemCursor systemCursor) { }
}
