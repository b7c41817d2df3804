// Stand-in for the load callback of an unserved crop-view library (used by ICCropImageView).
package callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
