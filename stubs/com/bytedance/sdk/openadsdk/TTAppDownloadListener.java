// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): listener for app downloads (the stand-in downloads nothing).
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
