// Stand-in for the keep-alive SDK (com.noah.keeplivedemo): the notification that keeps the app's process alive.
package com.noah.keeplivedemo;

public class NotificationConfig {
}
