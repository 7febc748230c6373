// Stand-in for the Android support library's Fragment (android.support.v4.app), which ARouter's route compiler looks up.
package android.support.v4.app;

/** Only its name is used: the ARouter compiler checks each @Route class against it; no class of the app extends it. */
public class Fragment {
}
