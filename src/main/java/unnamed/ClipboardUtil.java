/*
 * Copies a string to the system clipboard as plain text with a fixed label; nothing happens if the
 * clipboard service is unavailable.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * @Description 复制相关工具类
 */
public class ClipboardUtil {
  public static void copyText(Context context, String copyStr) {
    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData mClipData = ClipData.newPlainText("Label", copyStr);
    if (cm != null) {
      cm.setPrimaryClip(mClipData);
    }
  }

}
