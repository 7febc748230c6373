// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): listener for app downloads (none happen).
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
