/*
 * Calls showAdmobFull with the activity and context that its task carries.
 */
package ads;

class AdmobFullRunner implements Runnable {

	final AdmobFullTask task;

	AdmobFullRunner(AdmobFullTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.adManager.showAdmobFull(task.activity, task.context);
	}
}
