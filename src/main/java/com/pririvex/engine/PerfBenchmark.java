/*
 * Accumulates wall-clock timings per string key in a shared static map. startBenchmark stamps a
 * start time for a key, endBenchmark adds the elapsed milliseconds and bumps a count, and getPerf
 * or logPerf turn the totals into an average. While the enable flag is false, every static method
 * returns without reading or changing the map, and getPerf returns 0. The flag starts true. Map
 * access is synchronized on the map itself. Each method also reports its own duration to
 * Tracer.record.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jallarix.utils.LogUtils;

public final class PerfBenchmark {

    private static final String LOG_PERF_FILE = "perf.txt";
    private static final String TAG = "PerfBenchmark";

    /**
     * Per-key accumulator: the number of completed start/end pairs, the total milliseconds across
     * them, and the open start time, where 0 means no interval is open.
     */
    private static class BenchmarkParameter {

        public long lCount;
        public long lTimeConsumpation;
        public long lBenchmarkStart;

        public BenchmarkParameter() {
            long traceStart = System.currentTimeMillis();
            // All fields start at zero, so a new entry has no open interval until startBenchmark
            // sets the start time.
            lCount = 0;
            lTimeConsumpation = 0;
            lBenchmarkStart = 0;

            if (m_bEnablePerf) {
                lCount = 0;
                lTimeConsumpation = 0;
                lBenchmarkStart = 0;
            }
            Tracer.record(BenchmarkParameter.class, "<init>", "()V", traceStart);
        }
    }

    public static void setLogPath(String sPath) {
        long traceStart = System.currentTimeMillis();
        // logPerf concatenates this path directly with "perf.txt", so it needs a trailing
        // separator to name a file inside a directory, e.g. "/data/" gives "/data/perf.txt".
        mStrLogPath = sPath;
        Tracer.record(PerfBenchmark.class, "setLogPath", "(LString;)V", traceStart);
    }

    public static void enableBenchmark(boolean bEnable) {
        long traceStart = System.currentTimeMillis();
        // The static methods check this flag first, so turning it off freezes the gathered data
        // rather than clearing it.
        m_bEnablePerf = bEnable;
        Tracer.record(PerfBenchmark.class, "enableBenchmark", "(Z)V", traceStart);
    }

    public static void startBenchmark(String sMsg) {
        long traceStart = System.currentTimeMillis();
        try {
            if (!m_bEnablePerf) {
                return;
            }

            if (sMsg == null) {
                return;
            }

            synchronized (mItem) {
                // The first start for a key creates its entry. A repeated start before any end
                // overwrites the start time, so the earlier open interval is discarded.
                BenchmarkParameter parameter = mItem.get(sMsg);
                if (parameter == null) {
                    parameter = new BenchmarkParameter();
                    parameter.lBenchmarkStart = System.currentTimeMillis();//always use system time for perf
                    mItem.put(sMsg, parameter);
                } else {
                    parameter.lBenchmarkStart = System.currentTimeMillis();//always use system time for perf
                }
            }
        } finally {
            Tracer.record(PerfBenchmark.class, "startBenchmark", "(LString;)V", traceStart);
        }
    }

    public static void endBenchmark(String sMsg) {
        long traceStart = System.currentTimeMillis();
        try {
            if (!m_bEnablePerf) {
                return;
            }

            // Read before taking the map lock, so time spent waiting on the lock is not added to
            // the interval.
            long endTime = System.currentTimeMillis();//always use system time for perf

            BenchmarkParameter parameter;
            synchronized (mItem) {
                parameter = mItem.get(sMsg);
            }
            // Covers unknown keys and a null key, since startBenchmark never stores a null key.
            if (parameter == null) {
                return;
            }

            // A zero start means nothing is open (already ended), so a second end after one start
            // is ignored instead of counted twice.
            if (parameter.lBenchmarkStart == 0) {
                return;
            }

            // Example: a start at 1000 and an end at 1250 add 250 ms and raise the count to 1. The
            // start resets to 0, so the next end needs a fresh start.
            parameter.lCount++;
            parameter.lTimeConsumpation += (endTime - parameter.lBenchmarkStart);
            parameter.lBenchmarkStart = 0;
        } finally {
            Tracer.record(PerfBenchmark.class, "endBenchmark", "(LString;)V", traceStart);
        }
    }

    /**
     * Returns the average milliseconds per completed pair, e.g. 750 ms over 3 pairs gives 250.0.
     * It also returns 0 when disabled, for a null or unknown key, or when no pair has completed,
     * so 0 alone does not tell these cases apart.
     */
    public static float getPerf(String sMsg) {
        long traceStart = System.currentTimeMillis();
        try {
            if (!m_bEnablePerf) {
                return 0;
            }

            if (sMsg == null) {
                return 0;
            }

            BenchmarkParameter parameter;
            synchronized (mItem) {
                parameter = mItem.get(sMsg);
            }
            if (parameter == null) {
                return 0;
            }

            float fPerf = 0;
            if (parameter.lCount != 0) {
                fPerf = parameter.lTimeConsumpation * 1.0f / parameter.lCount;
            }

            return fPerf;
        } finally {
            Tracer.record(PerfBenchmark.class, "getPerf", "(LString;)F", traceStart);
        }
    }

    /**
     * With a null key, logs every key that has at least one completed pair. With a non-null key,
     * logs only that key.
     */
    public static void logPerf(String sMsg) {
        long traceStart = System.currentTimeMillis();
        try {
            if (!m_bEnablePerf) {
                return;
            }

            FileOutputStream out = null;
            // The file is opened only for the all-keys case when a log path is set.
            // FileOutputStream truncates, so each call replaces the earlier contents. If creating
            // or opening the file fails, out stays null and lines still go to LogUtils.
            if (mStrLogPath != null && sMsg == null) {
                String strPath = mStrLogPath + LOG_PERF_FILE;

                File file = new File(strPath);
                try {
                    file.createNewFile();
                    out = new FileOutputStream(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            synchronized (mItem) {
                if (sMsg == null && mItem.size() > 0) {
                    for (Map.Entry<String, BenchmarkParameter> entry : mItem.entrySet()) {
                        String strPerfLog;
                        String Tag = entry.getKey();
                        BenchmarkParameter Parameter = entry.getValue();

                        // Keys with no completed pairs are skipped, which also keeps the average
                        // from dividing by zero.
                        if (Parameter.lCount == 0) {
                            continue;
                        }

                        // Example line: "Tag[decode], count=2, time cost:500, average=250.000000
                        // ms" followed by CRLF.
                        strPerfLog = String.format("Tag[%s], count=%d, time cost:%d, average=%f ms\r\n", Tag, Parameter.lCount,
                                                   Parameter.lTimeConsumpation, Parameter.lTimeConsumpation * 1.0f
                                                   / Parameter.lCount);

                        LogUtils.d(TAG, strPerfLog);

                        if (out != null) {
                            try {
                                out.write(strPerfLog.getBytes());
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed write ends the loop, so the remaining keys are neither
                                // logged nor written.
                                break;
                            }
                        }
                    }
                } else if (sMsg != null) {
                    BenchmarkParameter parameter = mItem.get(sMsg);
                    if (parameter == null) {
                        // Returning here still runs the finally that records the trace.
                        return;
                    }

                    if (parameter.lCount == 0) {
                        return;
                    }

                    String strPerfLog = String.format("Tag[%s], count=%d, time cost:%d, average=%f ms\r\n", sMsg, parameter.lCount,
                                                      parameter.lTimeConsumpation,
                                                      parameter.lTimeConsumpation * 1.0f / parameter.lCount);
                    LogUtils.d(TAG, strPerfLog);

                    if (out != null) {
                        try {
                            out.write(strPerfLog.getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The stream is flushed and closed after the map lock is released.
            if (null != out) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            Tracer.record(PerfBenchmark.class, "logPerf", "(LString;)V", traceStart);
        }
    }

    public static void release() {
        long traceStart = System.currentTimeMillis();
        try {
            if (!m_bEnablePerf) {
                return;
            }
            synchronized (mItem) {
                // Drops every key's totals and open intervals. This is skipped while disabled.
                mItem.clear();
            }
        } finally {
            Tracer.record(PerfBenchmark.class, "release", "()V", traceStart);
        }
    }

    public static void release(String sMsg) {
        long traceStart = System.currentTimeMillis();
        try {
            if (!m_bEnablePerf) {
                return;
            }

            if (sMsg == null) {
                return;
            }

            synchronized (mItem) {
                // Removes a single key's totals, so a later start for that key begins again from a
                // count of zero.
                if (mItem.containsKey(sMsg)) {
                    mItem.remove(sMsg);
                }
            }
        } finally {
            Tracer.record(PerfBenchmark.class, "release", "(LString;)V", traceStart);
        }
    }

    public PerfBenchmark() {
        long traceStart = System.currentTimeMillis();
        Tracer.record(PerfBenchmark.class, "<init>", "()V", traceStart);
    }

    /**
     * Set to true by the static initializer, so benchmarking is on until enableBenchmark(false) is
     * called.
     */
    private static boolean m_bEnablePerf;

    private static String mStrLogPath;
    /**
     * Keyed by the caller's message string. It also serves as the lock object for every
     * synchronized block here. A load factor of 3 lets buckets hold more entries before resizing
     * than the default 0.75 would.
     */
    private static HashMap<String, BenchmarkParameter> mItem;

    static {
        long traceStart = System.currentTimeMillis();
        m_bEnablePerf = true;
        mStrLogPath = null;
        mItem = new HashMap<String, BenchmarkParameter>(3, 3);
        Tracer.record(PerfBenchmark.class, "<clinit>", "()V", traceStart);
    }
}
