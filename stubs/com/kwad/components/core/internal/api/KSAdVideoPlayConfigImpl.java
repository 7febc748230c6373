// Stand-in for the Kuaishou ad SDK (com.kwad): the SDK's own video play config, made directly.
package com.kwad.components.core.internal.api;

import com.kwad.sdk.api.KsVideoPlayConfig;

public class KSAdVideoPlayConfigImpl extends KsVideoPlayConfig {
}
