/*
 * The single entry point a game module implements to initialize itself with the Application.
 */
package unnamed;

import android.app.Application;

/**
 * 小游戏模块的初始化入口(按类名反射创建)
 */
public interface GameInitializer {

    void init(Application application);
}
