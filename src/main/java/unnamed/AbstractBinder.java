package unnamed;

public abstract class AbstractBinder {
    InstallCallback target;

    AbstractBinder() {}

    // Stores the callback, then lets the subclass react to it
    public void attach(InstallCallback callback) {
        this.target = callback;
        onAttached();
    }

    abstract void onAttached();
}
