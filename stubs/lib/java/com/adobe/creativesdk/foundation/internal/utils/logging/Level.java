/*
 * Stand-in for the vendor SDK's logger (not served by any registry): log levels.
 */
package com.adobe.creativesdk.foundation.internal.utils.logging;

public enum Level {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
