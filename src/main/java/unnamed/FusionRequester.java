/*
 * A SimpleQueue that also offers requestFusion, which takes an ad view id and returns an int.
 */
package unnamed;

public interface FusionRequester<T> extends SimpleQueue<T> {

    int requestFusion(int adViewId);

}
