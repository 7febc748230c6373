/*
 * Holds only a nested callback interface that reports attribution either as a Boolean result or as
 * a failure.
 */
package unnamed;

/**
 * 自然量预判
 */
public class PrejudgeNatureLoader {

    /**
     * 宿主归因的结果
     */
    public interface PrejudgeCallback {

        void onAttributionSuccess(Boolean isNature);

        void onAttributionFailed();
    }
}
