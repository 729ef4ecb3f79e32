package com.cs.bd.commerce.util;

/**
 * Stand-in for the commerce SDK's log switch (not served); the stand-ins here log nothing.
 */
public final class LogUtils {
    public static void setShowLog(boolean show) {
    }
}
