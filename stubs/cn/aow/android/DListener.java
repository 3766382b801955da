/* Stand-in for the Duomeng offer wall's listener. */
package cn.aow.android;

public interface DListener {
    void onResponse(Object... params);

    void onError(String errorMessage);
}
