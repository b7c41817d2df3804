/*
 * Calls showFacebookFull with its task's context; the task's activity is not passed on.
 */
package ads;

class FacebookFullRunner implements Runnable {

	final FacebookFullTask task;

	FacebookFullRunner(FacebookFullTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.adManager.showFacebookFull(task.context);
	}
}
