/*
 * Listener for page selection, scroll progress and loaded lists of LayoutRect positions.
 */
package unnamed;

import java.util.List;

public interface ViewPagerListener {

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onDataLoaded(List<LayoutRect> positionList);
}
