package com.adobe.dcmscan.util;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class to manage asynchronous (background threads) task queue.
 */
public class AsyncTaskQueue {
    /**
     * (none)
     */
    private static final String sTag = "AsyncTaskQueue";

    /**
     * Ticket value that means "not paused". Issued tickets start above it, since the issuer
     * increments before returning a value.
     */
    private static final int INITIAL_TICKET = 0;

    // we grab a thread from this cached thread pool and run the tasks
    private static final Executor sExecutor = Executors.newCachedThreadPool();

    // we want to be able to pause/resume the queue, we do this by generating tickets.
    private static final AtomicInteger sTicketIssuer = new AtomicInteger(INITIAL_TICKET);

    // Keep the tasks in the order in which they were added
    private final ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> mRunningTasks;
    /**
     * An entry lives in at most one of the two lists, and promotion moves it from reserved to
     * running. add() merges into an existing entry with the same key before creating one.
     */
    private final ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> mReservedTasks;

    // maximum number of tasks allowed to run at the same time
    private int mMaxAllowedRunningTasks;
    // allow all clients to pause and resume the task queue
    private boolean mPaused;
    /**
     * INITIAL_TICKET while running. Otherwise it holds the ticket handed out by pause(), which
     * resume() must present.
     */
    private int mTicket;

    /**
     * Constructor
     */
    public AsyncTaskQueue(int maxAllowedRunningTasks) {
        mRunningTasks = new ArrayList<>();
        mReservedTasks = new ArrayList<>();
        mPaused = false;
        mTicket = INITIAL_TICKET;
        mMaxAllowedRunningTasks = maxAllowedRunningTasks;
    }

    /**
     * Updates the {@link list} based on the {@link key}, {@link task}, and {@link remove} value.
     * Only the first entry matching the key is updated.
     * @param key Key that identifies the task entry to update.
     * @param task If null, the entry matching the key is cancelled and removed from the list.
     *             Otherwise, just the task is removed from the entry matching the key.
     * @param list List to update.
     * @param remove True if the end goal is to remove {@link task}. False if the end goal is to add {@link task}.
     * @return True if an entry matching the key was updated. When adding, the result of adding
     * {@link task} to the matching entry. False if no entry matches the key.
     */
    private synchronized boolean updateByKey(String key,
                                             AsyncTaskWrapper<Void, ?, ?> task,
                                             ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> list,
                                             boolean remove) {
        boolean status = false;

        ListIterator<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> iter = list.listIterator();

        while (iter.hasNext()) {
            Pair<String, AsyncTaskWrapper<Void, ?, ?>> pair = iter.next();

            if (key.equals(pair.first)) {
                if (remove) {
                    if (task == null) {
                        // Cancelled with interruption before being unlinked, so a running task is
                        // stopped as well as forgotten.
                        pair.second.cancel(true);
                        iter.remove();
                    } else {
                        // The wrapper decides whether it is now finished. The entry is dropped
                        // only when it then reports itself cancelled.
                        pair.second.remove(task.getTask());
                        if (pair.second.isCancelled()) {
                            iter.remove();
                        }
                    }

                    // True whenever the key matched, even if the wrapper held no such task.
                    status = true;
                } else {
                    // Adding needs a non-null task, because getTask() is called on it.
                    status = pair.second.add(task.getTask());
                }
                break;
            }
        }

        return status;
    }

    /**
     * Promotes one task from the {@link mReservedTasks} list to the {@link mRunningTasks} list and
     * automatically executes the task.
     */
    private synchronized void promoteOneTask() {
        // Starts at most one task per call. These three conditions must stay in step with the loop
        // in the completion callback, which calls this repeatedly and relies on each call making
        // progress.
        if (!mPaused &&
            mReservedTasks.size() > 0 &&
            mRunningTasks.size() < mMaxAllowedRunningTasks) {

            // Tracks AsyncTask termination to update {@link mRunningTasks} and promote additional
            // {@link mReservedTasks} tasks to {@link mRunningTasks}.
            final Pair<String, AsyncTaskWrapper<Void, ?, ?>> pair = mReservedTasks.get(0);

            // The listener is attached before execution, so it is in place by the time the task
            // can finish.
            pair.second.attach(new AsyncTaskEx.ITaskCompleted<Object>() {
                @Override
                public void onTaskCompleted(Object ignore) {
                    // Using the "this" keyword in an anonymous inner class always references the
                    // anonymous inner class, so we need to prefix "this" with the outer class a.k.a
                    // AsyncTaskQueue.this
                    synchronized (AsyncTaskQueue.this) {
                        // Remove finished tasks. There can be multiple updates.
                        for (int i = mRunningTasks.size() - 1; i >= 0; i--) {
                            // Scanning from the end means removing index i leaves the unvisited
                            // lower indices where they are.
                            if (mRunningTasks.get(i).second.isTaskCompleted()) {
                                mRunningTasks.remove(i);
                            }
                        }

                        // No promotion while paused. resume() restarts the flow.
                        if (!mPaused) {
                            // Promote new tasks if there are available spots.
                            while (mRunningTasks.size() < mMaxAllowedRunningTasks &&
                                    mReservedTasks.size() > 0) {
                                // Each call moves one entry out of mReservedTasks, so this loop
                                // ends. If promoteOneTask's guard differed from this condition,
                                // the loop could spin forever.
                                promoteOneTask();
                            }
                        }
                    }
                }
            });

            // Add the new task to the front of the running list
            mRunningTasks.add(0, pair);
            // The reserved head is the next task to run. Index 0 is where add() puts tasks when
            // addToEnd is false.
            mReservedTasks.remove(0);

            // Execute the task on a pooled background thread.
            pair.second.executeOnExecutor(sExecutor);
        }
    }

    /**
     * Add a new {@link AsyncTaskWrapper} to the queue.
     * When the {@link addToEnd} boolean is set, the task is added to the end of the list. The queue
     * cannot be guaranteed to have only one instance of a {@link task}.
     *
     * @param key Unique key that identifies the {@link task} being added to the queue. To allow
     *            multiple copies of a task, use a unique key for each instance of task.
     * @param task New {@link AsyncTaskWrapper} to add to the queue. A unique key other than the
     *             {@link task} key can be provided to allow multiple instances of a task. When
     *             multiple instances are created, it's not guaranteed that there will only be one
     *             instance of {@link task} in the {@link mRunningTasks} and
     *             {@link mReservedTasks} list.
     * @param addToEnd Boolean to allow the caller to append the task to the end of the
     *               {@link mReservedTasks}. Passing in false will add the task to the front of
     *               the {@link mReservedTasks}.
     * @return True if the task was added to an existing entry with the same key. False if the key
     * is null, or if a new entry was queued for the task.
     */
    public synchronized boolean add(String key, AsyncTaskWrapper<Void, ?, ?> task, boolean addToEnd) {
        // Example with a limit of 1: add("a", t1), then add("b", t2), then add("c", t3) runs t1
        // and leaves reserved as [c, b], so c starts before b.
        boolean status = false;

        // Keys are required
        if (key != null) {
            // Try to add the task to an existing entry in {@link mRunningTasks}
            status = updateByKey(key, task, mRunningTasks, false);

            // Running entries are checked first, so a key that is already running absorbs the task
            // instead of queuing a second entry.
            if (!status) {
                // Try to add the task to an existing entry in {@link mReservedTasks}
                status = updateByKey(key, task, mReservedTasks, false);
            }

            // If the task hasn't been added to one of the queues, add it to the queue which matches
            // the function parameters.
            if (!status) {
                if (addToEnd) {
                    mReservedTasks.add(new Pair<>(key, task));
                } else {
                    mReservedTasks.add(0, new Pair<>(key, task));
                }
            }
        }

        // Runs even for a null key, so any call can still start a waiting task.
        promoteOneTask();
        return status;
    }

    /**
     * Add a new {@link AsyncTaskWrapper} to the queue. The task is added to the front of the
     * {@link mReservedTasks} list. The queue cannot be guaranteed to have only one instance
     * of a {@link task}.
     *
     * @param key Unique key that identifies the {@link task} being added to the queue. To allow
     *            multiple copies of a task, use a unique key for each instance of task.
     * @param task New {@link AsyncTaskWrapper} to add to the queue. A unique key other than the
     *             {@link task} key can be provided to allow multiple instances of a task. When
     *             multiple instances are created, it's not guaranteed that there will only be one
     *             instance of {@link task} in the {@link mRunningTasks} and
     *             {@link mReservedTasks} list.
     * @return True if the task was added to an existing entry with the same key. False if the key
     * is null, or if a new entry was queued for the task.
     */
    public synchronized boolean add(String key, AsyncTaskWrapper task) {
        // Front insertion: the newest task is the next one to start.
        return add(key, task, false);
    }

    /**
     * Remove an AsyncTask object from the queue. When duplicates are removed, one instance of
     * {@link task} is removed from the list.
     *
     * @param key Unique key that identifies the {@link task} being added to the queue. To allow
     *            multiple copies of a task, use a unique key for each instance of task.
     * @param task The task to remove from the queue. When {@link task} is null, the entry matching
     *             the key is cancelled and removed. When {@link task} is not null, only the task
     *             is removed from the entry that matches the key.
     * @return True if an entry matching the key was found. False if the key is null or if no
     * entry matches the key.
     */
    public synchronized boolean remove(String key, AsyncTaskWrapper task) {
        boolean status = false;

        // Keys are required
        if (key != null) {
            // Try to remove the task from {@link mRunningTasks}
            status = updateByKey(key, task, mRunningTasks, true);

            if (!status) {
                // Try to remove the task from {@link mReservedTasks}
                status = updateByKey(key, task, mReservedTasks, true);
            }
        }

        // Removing a running entry frees a slot, and one waiting task is started here.
        promoteOneTask();
        return status;
    }

    /**
     * Collects the entries of {@link list} whose keys end with {@link targetStr}.
     * @param list List of all candidate entries
     * @param targetStr Suffix that the keys of the returned entries end with.
     * @return List that contains all entries of {@link list} whose keys end with {@link targetStr}.
     */
    private ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> filterBySuffix(
            ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> list,
            String targetStr) {
        // Example: suffix "abc" matches "doclist_abc" and "abc" but not "abc_1". Entries with null
        // keys never match. targetStr must not be null, because endsWith throws on null.
        ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> filteredList = new ArrayList<>();

        for (Pair<String, AsyncTaskWrapper<Void, ?, ?>> pair : list) {
            if ((pair.first != null) && pair.first.endsWith(targetStr)) {
                filteredList.add(pair);
            }
        }

        return filteredList;
    }


    /**
     * Cancels every entry in the list without removing it. Null tasks are skipped.
     */
    private static void cancelTasks(ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> list) {
        for (Pair<String, AsyncTaskWrapper<Void, ?, ?>> pair : list) {
            if (pair.second != null) {
                pair.second.cancel(true);
            }
        }
    }

    /**
     * Remove all {@link mRunningTasks} and {@link mReservedTasks} jobs whose keys end with {@link key}.
     * @param key Suffix of tasks to remove from both {@link mRunningTasks} and {@link mReservedTasks}.
     */
    public synchronized void removeAll(String key) {
        // Remove tasks that match key from {@link mRunningTasks}
        ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> runningFilteredList = filterBySuffix(mRunningTasks, key);
        // key must not be null, because it reaches endsWith. Matched tasks are cancelled before
        // being unlinked so none keeps running unseen by the queue.
        cancelTasks(runningFilteredList);
        // ArrayList.removeAll drops every element equal to a filtered pair, so equal duplicates go
        // too.
        mRunningTasks.removeAll(runningFilteredList);

        // Remove tasks that match key from {@link mReservedTasks}
        ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> reservedFilteredList = filterBySuffix(mReservedTasks, key);
        cancelTasks(reservedFilteredList);
        mReservedTasks.removeAll(reservedFilteredList);


        // Only one waiting task is started here, even if several slots were freed.
        promoteOneTask();
    }

    /**
     * Cancel and remove all AsyncTasks from {@link list}.
     */
    private void clear(ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> list) {
        cancelTasks(list);
        list.clear();
    }

    /**
     * Cancel and remove all AsyncTasks from the queue.
     */
    public synchronized void clear() {
        // Both lists end empty, so there is nothing to promote afterwards.
        clear(mRunningTasks);
        clear(mReservedTasks);
    }

    /**
     * Bring tasks that match the key to the top of the reserved list.
     * Does not affect tasks that are currently running.
     * @param key Key used to compare against the tasks when moving them to the front of the queue.
     */
    public synchronized void bringAllToTop(String key) {
        // A null key leaves the order unchanged. Example: reserved [a_x, b_y, c_x] with key "x"
        // becomes [a_x, c_x, b_y], and matched entries keep their relative order. Running tasks
        // are not touched and nothing is promoted.
        if (key != null) {
            // Iterate over tasks and store found elements
            ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> tempList = filterBySuffix(mReservedTasks, key);

            // If every reserved task matches, the order doesn't change, so skip this process.
            if (tempList.size() != mReservedTasks.size()) {
                // Remove all old references in the list
                mReservedTasks.removeAll(tempList);

                // Add all found elements
                mReservedTasks.addAll(0, tempList);
            }
        }
    }

    /**
     * Helper method to get the number of queue entries given a {@link key} and
     * {@link list}. Key lookup looks for suffixes.
     * @param key Key used to lookup be compared to the entries in {@link list}.
     *            doclist_abc -> fulfills the key "abc"
     * @param list List containing entries to be queried.
     * @return The number of entries that terminate with the suffix {@link key}.
     */
    private int getNumQueuedTasks(String key, ArrayList<Pair<String, AsyncTaskWrapper<Void, ?, ?>>> list ) {
        int count = 0;

        // Default to counting all the items in the list when key is null
        if (key == null) {
            // A null key counts every entry, including entries whose key is null.
            count = list.size();
        } else {
            // Return the tasks that have keys which match the passed in parameter
            for (Pair<String, AsyncTaskWrapper<Void, ?, ?>> pair : list) {
                String currKey = pair.first;

                // Look for keys that end with the key suffix
                if ((currKey != null) && (currKey.endsWith(key))) {
                    count++;
                }
            }
        }

        return count;
    }


    /**
     * Return the number of tasks in the {@link mRunningTasks} list that match the queue-specific
     * {@link key}.
     * @param key Name of tasks that need to be counted.
     * @return Number of tasks that match the {@link key} found in the {@link mRunningTasks} list
     */
    public synchronized int getNumRunningTasks(@Nullable String key) {
        return getNumQueuedTasks(key, mRunningTasks);
    }

    /**
     * Return the number of tasks in the {@link mReservedTasks} list that match the queue-specific
     * {@link key}.
     * @param key Name of tasks that need to be counted.
     * @return Number of tasks that match the {@link key} found in the {@link mReservedTasks} list
     */
    public synchronized int getNumWaitingTasks(@Nullable String key) {
        return getNumQueuedTasks(key, mReservedTasks);
    }

    /**
     * Return the number of running or reserved tasks in the {@link mRunningTasks} and {@link mReservedTasks}
     * lists that match the queue-specific {@link key}.
     * @param key Name of tasks that need to be counted.
     * @return Number of tasks that match the {@link key} found in both
     * the {@link mRunningTasks} and {@link mReservedTasks} lists
     */
    public synchronized int getNumTasks(@Nullable String key) {
        // Both counts are taken under this instance's lock, which the nested synchronized calls
        // re-enter, so the sum is one consistent snapshot.
        return getNumRunningTasks(key) + getNumWaitingTasks(key);
    }

    /**
     * Pauses queue and generates a ticket to ensure that only the entity that paused
     * the queue can resume it.
     */
    public synchronized int pause() {
        // Only allow pauses when we are not paused already
        if (mTicket != INITIAL_TICKET) {
            // A second pause is refused, and the current ticket is returned unchanged.
            ScanLog.e(sTag, "cannot pause already paused queue");
        } else {
            mPaused = true;
            // Tickets come from a static counter shared by every queue, so each accepted pause()
            // gets a fresh value, starting at 1.
            mTicket = sTicketIssuer.incrementAndGet();
        }

        return mTicket;
    }

    /**
     * Resumes the paused queue and starts tasks that are waiting.
     *
     * @param ticket Ticket used to identify the matching {@link #pause()} call. This value should
     *               have been generated as the return value of {@link #pause()}.
     */
    public synchronized void resume(int ticket) {
        // Only the ticket returned by the active pause() resumes the queue. Any other value is
        // logged and ignored.
        if (mTicket == INITIAL_TICKET) {
            ScanLog.e(sTag, "cannot resume already resumed queue");
        } else if (ticket != mTicket) {
            ScanLog.e(sTag, "cannot resume mismatching queue");
        } else {
            // Restoring INITIAL_TICKET lets pause() be accepted again.
            mPaused = false;
            mTicket = INITIAL_TICKET;
            // Try to execute AsyncTasks that were added while the queue was paused
            while (mRunningTasks.size() < mMaxAllowedRunningTasks &&
                    mReservedTasks.size() > 0) {
                promoteOneTask();
            }
        }
    }
}
