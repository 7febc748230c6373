/*
 * An ARouter provider interface that exposes seven configuration strings. Its default getters give
 * each string the name callers use by returning it unchanged, so an implementation supplies only
 * the seven raw getters.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TextConfigProvider extends IProvider {


    String getConfigTextOne();

    String getConfigTextTwo();

    String getConfigTextThree();

    String getConfigTextFour();

    String getConfigTextFive();

    String getConfigTextSix();

    String getConfigTextSeven();

    // The callers' names for the seven config texts (the launch config sets them as configTextOne..Seven).

    default String getBuglyAppId() {
        return getConfigTextOne();
    }

    default String getUmengAppKey() {
        return getConfigTextTwo();
    }

    default String getUmengMessageSecret() {
        return getConfigTextThree();
    }

    default String getProjectName() {
        return getConfigTextFour();
    }

    default String getGid() {
        return getConfigTextFive();
    }

    /**
     * The server URL and the test server URL are separate texts (six and seven); no getter here
     * chooses between them.
     */
    default String getServerUrl() {
        return getConfigTextSix();
    }

    default String getTestServerUrl() {
        return getConfigTextSeven();
    }
}
