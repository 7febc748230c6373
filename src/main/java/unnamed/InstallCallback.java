/*
 * A single callback carrying a package name and an integer status code.
 */
package unnamed;

/**
 * 应用安装状态回调
 */
public interface InstallCallback {

    void onStatusNotify(String packageName, int statusCode);
}
