package com.adobe.t5.pdf;

import android.util.Log;

/**
 * Implements TranslationLogger to simply report errors back to the caller
 * via the {@link #translationFailed(Throwable)} callback.
 */
public class ErrorReportingTranslationLogger implements TranslationLogger {

    private final String mLogTag;

    public ErrorReportingTranslationLogger() {
        // Passing null makes the other constructor use the default tag.
        this(null);
    }

    /**
     * Instantiates a new {@link ErrorReportingTranslationLogger}.
     *
     * @param logTag an optional tag to use on log messages. If null, a tag of "t5::log" will be used.
     */
    public ErrorReportingTranslationLogger(final String logTag) {
        // A null tag falls back to "t5::log", so mLogTag is never null.
        mLogTag = (logTag != null) ? logTag : "t5::log";
    }

    /**
     * Invoked when a resource is added. Does nothing here.
     *
     * @param destPath the path of the added resource
     */
    @Override
    public void resourceAdded(final String destPath) {
    }

    /**
     * Invoked when translation completes. If translation is not successful, the Throwable parameter will contain the
     * error that occurred.
     *
     * @param t if non null, it is logged and reported via {@link #translationFailed(Throwable)}
     */
    public void htmlComplete(final Throwable t) {
        // A null Throwable means success, so nothing is logged and translationFailed is not
        // called.
        if (t != null) {
            Log.e(mLogTag, t.toString());
            translationFailed(t);
        }
    }

    /**
     * Logs the given message as a warning.
     *
     * @param err small-integer description of a translation error
     * @param stack Java stacktrace array for the error, if available
     */
    @Override
    public void error(final TranslationErr err, final Throwable stack, final String msg) {
        // err and stack are ignored; only msg is logged, at warning level rather than error.
        Log.w(mLogTag, msg);
    }

    /**
     * Invoked at the beginning of HTML translation.
     */
    public void htmlStart() { }

    /**
     * Called to report a T5 translation failure.
     *
     * @param t the failure that occurred.
     */
    protected void translationFailed(final Throwable t) {
    }
}
