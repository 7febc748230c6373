/*
 * No-op HdAdListener that ignores close, failure and click events.
 */
package unnamed;

public class EmptyAdCallback implements HdAdListener {


    @Override
    public void onClose() {

    }

    @Override
    public void onFail(String error) {
    }

    @Override
    public void onAdClick() {

    }
}
