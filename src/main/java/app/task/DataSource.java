/*
 * Contract for a load source that reports a size and a code and may fail with LoadException.
 */
package app.task;

public interface DataSource {
    int getSize();
    int getCode();
    void load(LoadException error) throws LoadException;
}
