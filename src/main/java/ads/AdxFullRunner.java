/*
 * Calls showAdxFull with the activity and context that its task carries.
 */
package ads;

class AdxFullRunner implements Runnable {

	final AdxFullTask task;

	AdxFullRunner(AdxFullTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.adManager.showAdxFull(task.activity, task.context);
	}
}
