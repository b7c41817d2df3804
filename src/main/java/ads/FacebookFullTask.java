/*
 * A Runnable posted by postFacebookFullTask. Its activity serves only for runOnUiThread, which
 * runs a FacebookFullRunner that calls showFacebookFull.
 */
package ads;

import android.app.Activity;
import android.content.Context;

class FacebookFullTask implements Runnable {

	final AdManager adManager;
	final Activity activity;
	final Context context;

	FacebookFullTask(AdManager adManager, Activity activity, Context context) {
		this.adManager = adManager;
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new FacebookFullRunner(this));
	}
}
