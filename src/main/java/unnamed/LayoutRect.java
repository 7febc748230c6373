/*
 * Mutable rectangle made of edge coordinates plus extra size and offset values.
 */
package unnamed;

public class LayoutRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int getWidth() {
        return right - left;
    }

    public int getCenterX() {
        // Uses integer division: left 100 and right 301 give a width of 201 and a centre of 200.
        return left + getWidth() / 2;
    }

    public int extraWidth;
    public int extraHeight;
    public int offsetX;
    public int offsetY;
}
