package unnamed;

import java.util.List;

public class TaskFacade {
    /**
     * 任务注册方法
     * @param strategy 策略
     * @param taskCtl 任務控制類型
     * @param taskNum 任務数量
     * @param extraAdSourceList 其他可能的开屏任務聯盟
     */
    public static void forwardTasks(int strategy,
                                    int taskCtl,
                                    int taskNum,
                                    List<String> extraAdSourceList) {

        AdStrategyManager.getInstance().dispatchOptions(strategy, taskCtl, taskNum,extraAdSourceList);
    }

    /**
     * 分发检查任务完成
     * @param packageName 包名
     * @param adSource 广告联盟
     * @param position 广告位
     * @param feedTaskAd 是否是信息流任务
     * @param isOpenScreen 是否是开屏
     */
    public static int checkTask(String packageName, String adSource, String position, boolean feedTaskAd, boolean isOpenScreen) {
        return AdStrategyManager.getInstance().dispatchCheck(packageName, adSource, position, feedTaskAd, isOpenScreen);
    }

    /**
     * 分发任务任务进度
     * @param strategy 策略
     * @param taskCtl 任務控制類型
     * @param packageName 包名
     * @param taskPositionSelectionType 任務类型
     * @param taskStatus 任意门任务状态
     */
    public static void updateTask(String strategy,
                                  String taskCtl,
                                  String packageName,
                                  int taskPositionSelectionType,
                                  String taskStatus) {

        AdStrategyManager.getInstance().broadcastEvent(strategy, taskCtl, packageName, taskPositionSelectionType, taskStatus);
    }

    /**
     * 分发任務消失
     * @param strategy 策略
     * @param taskCtl 任務控制類型
     * @param packageName 包名
     *
     */
    public static void removeTask(String strategy,
                                  String taskCtl,
                                  String packageName) {
        AdStrategyManager.getInstance().broadcastUpdate(strategy, taskCtl, packageName);
    }


}
