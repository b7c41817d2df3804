/*
 * Shows ten image views as particles that slide around the view as the device tilts. Accelerometer
 * readings are mapped to screen axes by display rotation and stored as gravity. Each onDraw steps
 * the physics in meters, pushes overlapping particles apart, clamps them to the view bounds, turns
 * meters into pixel translations, and invalidates to keep animating. startSensing and stopSensing
 * register and unregister the listener. setPath rebuilds the particles from images in a folder,
 * and a null path leaves none.
 */
package app.twinkle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Random;

public class ParticleLayout extends RelativeLayout implements SensorEventListener {
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Display display;

	private ParticleSystem particleSystem;

	private final int particleWidth;
	private final int particleHeight;
	private long lastTime;
	private float gravityX = 0.56f, gravityY = 6;
	private float originX, originY;

	private float pixelsPerMeterX;
	private float pixelsPerMeterY;

	private float boundX;
	private float boundY;
	private float xdpi;
	private float ydpi;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

   String path;
Context context;
	public ParticleLayout(Context context,SensorManager sensorManager,Display display,WindowManager wm,String p) {
		super(context);
		
        this.context = context;
        
		path = p;
		this.sensorManager = sensorManager;
		this.display = display;
	
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		xdpi = metrics.xdpi;
		ydpi = metrics.ydpi;
		// 0.0254 m is one inch, so dots per inch divided by it gives pixels per meter. For
		// example, 420 dpi gives about 16535.
		pixelsPerMeterX = (xdpi / 0.0254f);
		pixelsPerMeterY = (ydpi / 0.0254f);

		// particle size in pixels
		particleWidth = (int) (0.004f * pixelsPerMeterX + 0.5f);
		// Particles are 4 mm wide. At 16535 px/m that is 0.004*16535 + 0.5 = 66 px, where the 0.5
		// rounds to the nearest pixel.
		particleHeight = (int) (0.004f * pixelsPerMeterY + 0.5f);
		// The ParticleSystem constructor reads path, particleWidth and particleHeight, so it has
		// to come after they are set.
		particleSystem = new ParticleSystem();

		BitmapFactory.Options bfo = new BitmapFactory.Options();
		bfo.inDither = true;
		bfo.inPreferredConfig = Bitmap.Config.RGB_565;
	}
public String getPath(){
	return path;
}
	public void startSensing() {
		System.gc();
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	public void stopSensing() {
		
		System.gc();
		sensorManager.unregisterListener(this);
		// This also removes the particle views. Only setPath adds a new set again.
		removeAllViews();
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	protected void onDraw(Canvas canvas) {

		ParticleSystem particles = particleSystem;
		long time = System.currentTimeMillis();
		// update derives the time step from the previous frame's time.
		particles.update(gravityX, gravityY, time);

		float originX = this.originX;
		float originY = this.originY;

		float pixelsPerMeterX = this.pixelsPerMeterX;
		float pixelsPerMeterY = this.pixelsPerMeterY;

		for (int i = 0, count = particles.getCount(); i < count; i++) {
			// Particle positions are in meters around the view center. y is negated because screen
			// y grows downward.
			float x = originX + pixelsPerMeterX * particles.getX(i);
			float y = originY - pixelsPerMeterY * particles.getY(i);
			particles.particles[i].setTranslationX(x);
			particles.particles[i].setTranslationY(y);
		}

		// Invalidating from onDraw schedules the next frame, so the simulation runs as long as the
		// view is drawn.
		invalidate();
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {

		final int sensorType = event.sensor.getType();
		final float value0 = event.values[0];
		final float value1 = event.values[1];
		// The values are copied out before posting because the framework may reuse the event
		// object. Gravity is written on the main thread, where onDraw reads it.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sensorType != Sensor.TYPE_ACCELEROMETER) {
					return;
				}

				// Maps device axes to the rotated screen. For example, at ROTATION_90 the screen x
				// tilt is -values[1].
				switch (display.getRotation()) {
				case Surface.ROTATION_0:
					gravityX = value0;
					gravityY = value1;
					break;
				case Surface.ROTATION_90:
					gravityX = -value1;
					gravityY = value0;
					break;
				case Surface.ROTATION_180:
					gravityX = -value0;
					gravityY = -value1;
					break;
				case Surface.ROTATION_270:
					gravityX = value1;
					gravityY = -value0;
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// compute origin
		originX = 0.5f * (w - particleWidth);
		// The origin is the top-left corner of a particle centered in the view.
		originY = 0.5f * (h - particleHeight);

		// compute balls bound
		boundX = 0.5f * (w / pixelsPerMeterX - 0.004f);
		// The bound is half the view size in meters less half a particle on each side. For 1080 px
		// at 16535 px/m, that is 0.5*(0.0653-0.004) ≈ 0.0307 m.
		boundY = 0.5f * (h / pixelsPerMeterY - 0.004f);
	}

	class ParticleSystem {

		private Particle[] particles = new Particle[10];

		ParticleSystem() {
			// Particles and their views are made only when path is set. Otherwise the system holds
			// no particles.
			if (path == null) {
				particles = new Particle[0];
			} else {
				for (int i = 0; i < particles.length; i++) {
					particles[i] = new Particle(getContext());
					// Each particle takes one of three images from the folder at random.
					int k = new Random().nextInt(3) + 1;

					try {

						String imgPath = null;
						if (k == 1)
							imgPath = path + "/img_1.png";
						else if (k == 2)
							imgPath = path + "/img_2.png";
						else if (k == 3)
							imgPath = path + "/img_3.png";

					        // An exception while starting the load is ignored, and the particle
					        // stays without an image.
					        Glide.with(context).load(new File(imgPath)).into(particles[i]);
					} catch (Exception e) {
					}
					setBackgroundColor(0);
					particles[i].setLayerType(View.LAYER_TYPE_HARDWARE, null);
					// Each view is sized to one particle in pixels.
					addView(particles[i], new ViewGroup.LayoutParams(particleWidth, particleHeight));
				}
			}
		}

		private void applyTilt(float gravityX, float gravityY, long time) {
			// The first call only records the time, so motion does not start with a step measured
			// from zero.
			if (lastTime != 0) {

				// Milliseconds are divided by 5000, so a 16 ms frame gives a step of 0.0032.
				float timeStep = (time - lastTime) / 5000.0f;
				for (int i = 0, length = particles.length; i < length; i++) {
					Particle particle = particles[i];
					particle.move(gravityX, gravityY, timeStep);
				}
			}
			lastTime = time;
		}

		public int getCount() {
			return particles.length;
		}

		public float getX(int i) {
			return particles[i].x;
		}

		public float getY(int i) {
			return particles[i].y;
		}

		public void update(float gravityX, float gravityY, long time) {

			// update particles
			applyTilt(gravityX, gravityY, time);
			// collide particles
			for (int i = 0, length = particles.length, count = 10; i < count; i++) {
				// Runs up to ten relaxation passes and stops after the first pass that finds no
				// overlap.
				boolean hit = false;

				for (int j = 0; j < length; j++) {
					Particle particle = particles[j];
					for (int k = j + 1; k < length; k++) {
						Particle target = particles[k];
						float dx = target.x - particle.x;
						float dy = target.y - particle.y;
						float dd = dx * dx + dy * dy;
						float d = 0.004f;
						float dp = d * d;

						// Two particles overlap when their centers are closer than one diameter d.
						// Comparing squared distances avoids a square root for pairs that do not
						// overlap.
						if (dd <= dp) {
							hit = true;
							// A small random jitter keeps the distance from being zero, so
							// particles at the same point still get a direction and force does not
							// divide by zero.
							dx += ((float) Math.random() - 0.5f) * 0.0001f;
							dy += ((float) Math.random() - 0.5f) * 0.0001f;
							dd = (float) Math.sqrt(dx * dx + dy * dy);
							// Each particle moves half the overlap along the line between them. At
							// dd 0.003, each moves 0.0005 and they end 0.004 apart.
							float force = 0.5f * (d - dd) / dd;
							dx *= force;
							dy *= force;
							particle.x -= dx;
							particle.y -= dy;
							target.x += dx;
							target.y += dy;
						}
					}
					// Clamping each particle after its pair checks keeps pushed particles inside
					// the bounds.
					particle.confine();
				}
				if (!hit) {
					break;
				}
			}

		}
	}

	class Particle extends ImageView {
		private float x, y, velocityX, velocityY;

		public Particle(Context context) {
			super(context);
			// The start position is random in [0,1) m, and confine pulls it inside the bounds on
			// the first update.
			x = (float) Math.random();
			y = (float) Math.random();

			System.gc();
		}

		public void move(float gravityX, float gravityY, float timeStep) {

			float u = x;
			float v = velocityX;
			// The acceleration is opposite to the gravity reading and scaled by 1/5. Position
			// follows x = x0 + v*t + a*t^2/2.
			float a = ((float) -gravityX) / 5f;
			x = u + (v * timeStep + a * timeStep * timeStep / 2f);
			velocityX += a * timeStep;
			u = y;
			v = velocityY;
			a = ((float) -gravityY) / 5f;
			y = u + (v * timeStep + a * timeStep * timeStep / 2f);
			velocityY += a * timeStep;

		}

		public void confine() {
			float bx = boundX;
			float by = boundY;
			float x = this.x;
			float y = this.y;
			if (x > bx) {
				this.x = bx;
				// A wall stops the velocity along that axis, so particles rest against edges
				// rather than bouncing.
				velocityX = 0;
			} else if (x < -bx) {
				this.x = -bx;
				velocityX = 0;
			}
			if (y > by) {
				this.y = by;
				velocityY = 0;
			} else if (y < -by) {
				this.y = -by;
				velocityY = 0;
			}
		}
	}

	/**
	 * Replaces every particle view with a new set loaded from the new folder. A null path leaves
	 * the system empty.
	 */
	public void setPath(String p) {

		path = p;
		removeAllViews();
		particleSystem = new ParticleSystem();

	}
	
	
}
