package unnamed;

/**
 * @description: "合成器"
 */
public interface Renderer {

    /**
     * @param frameIndex 绘制帧的索引
     */
    void render(int frameIndex);
}
