/*
 * Holds the minimum Android log priority that CrashLog lets through. The constructor sets the
 * level once from a decoded level name, and isLoggable compares each requested priority against
 * it.
 */
package com.obraren.tool.statistics.internal.crashreport;

import android.util.Log;

import com.obraren.step_obraren.StringDecoder;

class LogLevelThreshold
{
    private final int defaultLevel = 100;
    /**
     * Starts at 100, above every Log priority constant (2 to 7), so unless a name matches,
     * isLoggable returns false for every level CrashLog uses.
     */
    private int level = defaultLevel;
    private final boolean releaseEnabled = true;
    private final boolean debugEnabled = false;

    LogLevelThreshold()
    {
        // Update level from the configured log level name
        updateLevel();
    }

    private synchronized void updateLevel()
    {
        String logLevel = StringDecoder.decode("");

        if (logLevel != null)
        {
            // The chain maps the name to a Log constant; a name that matches none leaves the level
            // at 100.
            if (logLevel.equals(StringDecoder.decode(""))) //$NON-NLS-1$
            {
                level = Log.ASSERT;
            }
            else if (logLevel.equals(StringDecoder.decode(""))) //$NON-NLS-1$
            {
                level = Log.ERROR;
            }
            else if (logLevel.equals(StringDecoder.decode(""))) //$NON-NLS-1$
            {
                level = Log.WARN;
            }
            else if (logLevel.equals(StringDecoder.decode(""))) //$NON-NLS-1$
            {
                level = Log.INFO;
            }
            else if (logLevel.equals(StringDecoder.decode(""))) //$NON-NLS-1$
            {
                level = Log.DEBUG;
            }
            else if (logLevel.equals(StringDecoder.decode(""))) //$NON-NLS-1$
            {
                level = Log.VERBOSE;
            }
        }
    }

    final boolean isLoggable(int infoLevel)
    {
        // Higher priorities pass: with level Log.INFO (4), error (6) and info (4) are logged but
        // debug (3) is not.
        return infoLevel >= level;
    }
}
