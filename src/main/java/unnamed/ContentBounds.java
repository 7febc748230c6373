package unnamed;

/**
 * 内容边距接口
 */

public interface ContentBounds extends ValueListener {

    /**
     * 获取内容显示的左边界
     */
    public int getContentLeft();

    /**
     * 获取内容显示的上边界
     */
    public int getContentTop();

    /**
     * 获取内容显示的右边界
     */
    public int getContentRight();

    /**
     * 获取内容显示的下边界
     */
    public int getContentBottom();

}
