/*
 * Runs LibGDX on Android from a plain Context rather than an Activity. createView calls
 * initialize, which builds graphics, input, audio, files, network and clipboard on the application
 * context, publishes them in the static Gdx fields, and returns the graphics view. Every getter
 * only returns a field, so most return null until createView has run. Logging goes through a
 * logger that is filtered by logLevel. Posted runnables are queued under a lock and a render is
 * requested. Window, activity and UI-thread methods have empty bodies here, and
 * getApplicationWindow returns null.
 */
package app.twinkle;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidClipboard;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.backends.android.AndroidInputFactory;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.AndroidVisibilityListener;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.SnapshotArray;
import com.rensabex.artfontskeyboard.mApp;

import java.lang.reflect.Method;

public class AndroidApplicationImpl implements AndroidApplicationBase {
	static {
		// Loads the LibGDX native libraries when the class is first initialized, before any
		// instance exists.
		GdxNativesLoader.load();
	}

	public Context context;

	public Handler handler;

	protected  AndroidInput input;

	protected AndroidAudio audio;

	protected AndroidFiles files;

	protected AndroidNet net;

	protected ApplicationListener listener;

	/**
	 * postRunnable fills runnables under a lock on the array itself. Both arrays are exposed
	 * through their getters to code that runs them.
	 */
	protected final Array<Runnable> runnables = new Array();
	protected final Array<Runnable> executedRunnables = new Array();

	protected AndroidGraphics graphics;

	protected  boolean hideStatusBar = false;

	/**
	 * A SnapshotArray can be iterated while listeners are added or removed. Add and remove both
	 * synchronize on this same array.
	 */
	protected  final SnapshotArray<LifecycleListener> lifecycleListeners = new SnapshotArray(LifecycleListener.class);

	protected ApplicationLogger logger;
	/**
	 * Levels are compared with >=. At LOG_INFO, log and error calls pass and debug calls are
	 * dropped.
	 */
	protected int logLevel = LOG_INFO;

	protected AndroidClipboard clipboard;

	public AndroidApplicationImpl(Context context) {
		// The context argument is not stored. context and getAppContext both return
		// mApp.appContext, which must already be set, or the getFilesDir call in initialize fails.
		this.context = mApp.appContext;
	}

	private void initialize(ApplicationListener listener, AndroidApplicationConfiguration config, boolean isFragment) {
		// This check runs outside the try and throws straight to the caller.
		if (this.getVersion() < 9) {
			throw new GdxRuntimeException("LibGDX requires Android API Level 9 or later.");
		}
		// Any Exception below is rethrown as a GdxRuntimeException, and an OutOfMemoryError is
		// rethrown as is.
		try {
			setApplicationLogger(new AndroidApplicationLogger());
			// Falls back to a FillResolutionStrategy when the configuration gives none.
			graphics = new AndroidGraphics(this, config, config.resolutionStrategy == null ? new FillResolutionStrategy() : config.resolutionStrategy);

				input = AndroidInputFactory.newAndroidInput(this, this.getAppContext(), graphics.getView(), config);

			audio = new AndroidAudio(this.getAppContext(), config);

			this.getAppContext().getFilesDir();
			files = new AndroidFiles(this.getAppContext().getAssets(), this.getAppContext().getFilesDir().getAbsolutePath());

			net = new AndroidNet(this, config);
			this.listener = listener;
			// new Handler() binds to the Looper of the calling thread, so initialize must run on a
			// thread that has one.
			this.handler = new Handler();
			this.immersiveMode = config.useImmersiveMode;
			this.hideStatusBar = config.hideStatusBar;
			this.clipboard = new AndroidClipboard(this.getAppContext());

			// The Gdx statics point at this instance and its fields. This comes after every field
			// is built because the getters return the fields as they are. A second createView
			// overwrites them.
			Gdx.app = this;
			Gdx.input = this.getInput();
			Gdx.audio = this.getAudio();
			Gdx.files = this.getFiles();
			Gdx.graphics = this.getGraphics();
			Gdx.net = this.getNet();

			// setUseWakelock, setStatusBarHidden and useImmersiveMode have empty bodies in this
			// class, so these three calls only do something in a subclass that overrides them.
			setUseWakelock(config.useWakelock);

			this.setStatusBarHidden(this.hideStatusBar);

			this.useImmersiveMode(this.immersiveMode);

			// The visibility listener is created by reflection only for immersive mode on KitKat
			// or later. A failure is logged and initialization continues.
			if (this.immersiveMode && this.getVersion() >= Build.VERSION_CODES.KITKAT) {
				try {
					Method method = AndroidVisibilityListener.class.getDeclaredMethod("createListener", new Class[] {AndroidApplicationBase.class});
					method.invoke(AndroidVisibilityListener.class.newInstance(), new Object[] {this});
				} catch (Exception e) {
					log("EffectsRendererApplication", "Failed to create AndroidVisibilityListener", e);
				}
			}
		} catch (Exception ex) {
			// set-up failures reach the caller
			throw new GdxRuntimeException("Failed to initialize the application", ex);
		} catch (OutOfMemoryError e){
			throw e;
		}
	}

	public void setUseWakelock(boolean use) {
	}

	/**
	 * Synchronizes on the same array as removeLifecycleListener.
	 */
	public void addLifecycleListener(LifecycleListener listener) {
		synchronized (lifecycleListeners) {
			lifecycleListeners.add(listener);
		}
	}
	public Context getAppContext(){
		return context;
	}

	public void setStatusBarHidden(boolean hidden) {
	}

	@Override
	public void debug(String tag, String message) {
		// With LibGDX levels NONE 0, ERROR 1, INFO 2 and DEBUG 3, debug output only appears at
		// LOG_DEBUG. At LOG_NONE every log method is silent.
		if (logLevel >= LOG_DEBUG) {
			// The logger is set only in initialize, so a log call that passes the level check
			// needs createView to have run first.
			getApplicationLogger().debug(tag, message);
		}

	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_DEBUG) {
			getApplicationLogger().debug(tag, message, exception);
		}

	}

	/**
	 * The entry point for this class. It runs the full setup and hands back the view that
	 * AndroidGraphics renders into.
	 */
	public View createView(ApplicationListener listener, AndroidApplicationConfiguration config) {
		initialize(listener, config, true);
		return this.graphics.getView();
	}

	@Override
	public void log(String tag, String message) {
		if (logLevel >= LOG_INFO) {
			getApplicationLogger().log(tag, message);
		}

	}

	@Override
	public void error(String tag, String message) {
		if (logLevel >= LOG_ERROR) {
			getApplicationLogger().error(tag, message);
		}

	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_ERROR) {
			getApplicationLogger().error(tag, message, exception);
		}

	}

	public void exit() {
	}

	@Override
	public ApplicationListener getApplicationListener() {
		return listener;
	}

	@Override
	public ApplicationLogger getApplicationLogger() {
		return logger;
	}

	@Override
	public Window getApplicationWindow() {
		return null;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public Clipboard getClipboard() {
		return clipboard;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public Array<Runnable> getExecutedRunnables() {
		return executedRunnables;
	}

	@Override
	public Files getFiles() {
		return files;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public AndroidInput getInput() {
		return input;
	}

	@Override
	public long getJavaHeap() {
		// The used Java heap is the heap size the runtime has reserved minus its free part.
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	@Override
	public SnapshotArray<LifecycleListener> getLifecycleListeners() {
		return lifecycleListeners;
	}

	@Override
	public int getLogLevel() {
		return logLevel;
	}

	@Override
	public long getNativeHeap() {
		return Debug.getNativeHeapAllocatedSize();
	}

	@Override
	public Net getNet() {
		return net;
	}

	@Override
	public Preferences getPreferences(String name) {
		// Each call wraps the private SharedPreferences file of that name in a new
		// AndroidPreferences.
		return new AndroidPreferences(this.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	@Override
	public Array<Runnable> getRunnables() {
		return runnables;
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	public int getVersion() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	public WindowManager getWindowManager() {
		// Looks up the service through the stored application context.
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void log(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_INFO) {
			getApplicationLogger().log(tag, message, exception);
		}

	}

	@Override
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
			// Requesting a render wakes the graphics loop so the queued runnable is picked up.
			// Gdx.graphics must already be set, which initialize does.
			Gdx.graphics.requestRendering();
		}

	}

	@Override
	public void removeLifecycleListener(LifecycleListener listener) {
		synchronized (lifecycleListeners) {
			// The true argument removes by identity, not by equals.
			lifecycleListeners.removeValue(listener, true);
		}
	}

	@Override
	public void runOnUiThread(Runnable runnable) {
	}

	@Override
	public void setApplicationLogger(ApplicationLogger applicationLogger) {
		this.logger = applicationLogger;
	}

	@Override
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public void startActivity(Intent intent) {
	}

	/**
	 * Copied from the configuration in initialize, and it decides whether the visibility listener
	 * is created.
	 */
	protected  boolean immersiveMode;

	@Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
	public void useImmersiveMode (boolean use) {
    }

}
