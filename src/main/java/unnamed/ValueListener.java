package unnamed;

public interface ValueListener {
    void onScrollEnd(int position, int selectedPosition, float offset, boolean notChanged);

    void onScrollUpdate(int ScrollPosition, int ScrollOffset, float position, boolean visible);

    void onPositionChanged(int position, int curPosition);

    void onSizeChanged(int width, int height);
}
