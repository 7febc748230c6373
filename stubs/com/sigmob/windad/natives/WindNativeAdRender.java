// Stand-in for the Sigmob ad SDK (com.sigmob.windad): what renders a native ad into its container (the app's side).
package com.sigmob.windad.natives;

public interface WindNativeAdRender {
}
