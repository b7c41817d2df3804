/*
 * Lazily builds one process-wide ExecutorManager, whose constructor creates the DefaultExecutors
 * that callers reach through getExecutors.
 */
package app.executor;

public class ExecutorManager {
    private static ExecutorManager instance=null;
    private final Executors2 executors;

    public static ExecutorManager getInstance(){
        if(instance==null){
            // The second null check inside the class lock stops two racing threads from both
            // constructing an instance.
            synchronized (ExecutorManager.class){
                if(instance==null){
                    instance=new ExecutorManager();
                }
            }
        }
        return instance;
    }

    private ExecutorManager(){
        executors = new DefaultExecutors();
    }

    public Executors2 getExecutors() {
        return executors;
    }
}
