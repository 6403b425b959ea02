/*
 * Holds per-tag timing state with a link to a parent profiler and the time spent in children, a
 * shared root and active profiler, and a concurrent map of accumulated timing records keyed by
 * string.
 */
package com.adobe.mellaria.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Profiler {

    private String mTagName = null;
    private Profiler mParent = null;
    private boolean mStarted = false;
    private long    mStartTime = 0;
    private long    mChildTime = 0;

    private static Profiler sRoot = null;
    private static Profiler sActive = null;

    private static Map<String, ProfilerInfo> sProfilerInfoMap = new ConcurrentHashMap<String, ProfilerInfo>();

    public Profiler(String tagName) {
    }

    @Override
    protected void finalize() {
    }

    private void start()
    {
    }

    public void end()
    {
    }

    private void dumpProfiler() {
    }

    private class ProfilerInfo {
        protected long mTime = 0;
        protected long mTimeIncludingChildren = 0;
        protected long mCount = 0;

        /**
         * Each call adds to both running totals and counts one more sample, so the mean per call
         * is a total divided by mCount.
         */
        protected void setTime(long time, long timeIncludingChildren) {
            mTime += time;
            mTimeIncludingChildren += timeIncludingChildren;
            ++mCount;
        }
    };
}
