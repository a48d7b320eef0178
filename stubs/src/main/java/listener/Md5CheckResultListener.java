// Stand-in for UpdateAppUtils' Md5CheckResultListener (not served).
package listener;

public interface Md5CheckResultListener {
    void onResult(boolean result);
}
