/*
 * Keeps download task state in two stores, memoryCache and databaseCache, and routes calls of the
 * downloader.k interface to one or both of them. Most writes change memoryCache first and pass the
 * task on to databaseCache only for ids in syncedIds. An id enters syncedIds after a(int) has
 * queued a sync for it and handleMessage has run that sync on the cache thread. f(int) cancels a
 * queued sync and then either runs it on the caller or parks until the cache thread finishes that
 * id. After the load started in the constructor calls back, f() hands the processor the tasks
 * whose Q() value it lists.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

public class d implements Handler.Callback, com.ss.android.socialbase.downloader.downloader.k {
    // id currently being synced on the cache thread, 0 when idle
    private final AtomicInteger syncingId = new AtomicInteger();
    /**
     * Created on first use by g(). Message what values are task ids, except 100, which
     * handleMessage treats only as a wake-up.
     */
    private Handler cacheHandler;
    /**
     * Thread parked in f(int) while the cache thread syncs the same id; handleMessage unparks it
     * and clears the field.
     */
    private volatile Thread waitingThread;
    /**
     * Callback for handler i. What 1, posted by e() below API 23, runs f() on the executor from
     * downloader.b.g() and prints any exception instead of throwing it.
     */
    private com.ss.android.socialbase.downloader.h.f.a h = new com.ss.android.socialbase.downloader.h.f.a() {
        @Override
        public void a(Message msg) {
            if (msg.what == 1) {
                com.ss.android.socialbase.downloader.downloader.b.g().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            d.this.f();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };
    private com.ss.android.socialbase.downloader.h.f i = null;
    private final k memoryCache;
    private final com.ss.android.socialbase.downloader.b.c databaseCache;
    /**
     * Ids whose sync on the cache thread has finished; writes for other ids skip databaseCache.
     * The list is synchronized because handleMessage adds to it from the cache thread while the
     * write methods read and remove from it.
     */
    private final List<Integer> syncedIds = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * Set only by the load callback in d(); until then f() does nothing and b() returns false.
     * Volatile so the write is seen by other threads.
     */
    private volatile boolean databaseLoaded = false;

    /**
     * Handler i must exist before d() runs, because the load callback calls e(), which may post to
     * it.
     */
    public d() {
        i = new com.ss.android.socialbase.downloader.h.f(h);
        memoryCache = new k();
        databaseCache = new com.ss.android.socialbase.downloader.b.c();
        d();
    }

    public k a() {
        return memoryCache;
    }

    public com.ss.android.socialbase.downloader.b.c c() {
        return databaseCache;
    }

    /**
     * Double-checked creation under the d.class lock, so concurrent first callers start a single
     * HandlerThread.
     */
    private void g() {
        if (cacheHandler == null) {
            synchronized (d.class) {
                if (cacheHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("DefaultDownloadCache");
                    handlerThread.start();
                    cacheHandler = new Handler(handlerThread.getLooper(), this);
                }
            }
        }
    }

    /**
     * Passes the task from memoryCache to databaseCache.b, then queues message what=id 5 ms later
     * for the cache thread. For example, a(7) leads to handleMessage(7), which adds 7 to
     * syncedIds, so later writes for id 7 also reach databaseCache.
     */
    @Override
    public com.ss.android.socialbase.downloader.f.c a(int id) {
        com.ss.android.socialbase.downloader.f.c task = memoryCache.a(id);
        databaseCache.b(task);
        g();
        if (cacheHandler != null) {
            cacheHandler.sendEmptyMessageDelayed(id, 5L);
        }
        return task;
    }

    public void d() {
        com.ss.android.socialbase.downloader.downloader.b.a(com.ss.android.socialbase.downloader.a.c.SYNC_START);
        // Loads stored tasks into both in-memory maps; only once the callback fires does
        // databaseLoaded turn true and the processor pass run.
        databaseCache.a(memoryCache.a(), memoryCache.c(), new com.ss.android.socialbase.downloader.b.b() {
            @Override
            public void a() {
                d.this.databaseLoaded = true;
                d.this.e();
                com.ss.android.socialbase.downloader.downloader.b.a(com.ss.android.socialbase.downloader.a.c.SYNC_SUCCESS);
            }
        });
    }

    /**
     * From API 23 up this runs f() on the calling thread. Below that it posts what 1 to handler i
     * with a 5000 ms delay, so f() runs later on the executor through callback h.
     */
    public void e() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            f();
        } else {
            Message message = i.obtainMessage(1);
            i.sendMessageDelayed(message, 5000);
        }
    }

    /**
     * Does nothing until databaseLoaded. It asks the processor from downloader.b.h() for keys and,
     * under the array's lock, collects every task in memoryCache.a() whose Q() is among them. It
     * calls processor.a once, after the lock is released, and only when something matched.
     */
    public void f() {
        if (databaseLoaded) {
            com.ss.android.socialbase.downloader.downloader.m processor = com.ss.android.socialbase.downloader.downloader.b.h();
            if (processor != null) {
                List<String> keys = processor.a();
                if (keys != null && !keys.isEmpty()) {
                    SparseArray<com.ss.android.socialbase.downloader.f.c> tasks = memoryCache.a();
                    if (tasks != null) {
                        List<com.ss.android.socialbase.downloader.f.c> matched = new ArrayList<>();
                        synchronized (tasks) {
                            for (int index = 0; index < tasks.size(); index++) {
                                int key = tasks.keyAt(index);
                                // Key 0 is skipped; 0 is also the idle value of syncingId.
                                if (key != 0) {
                                    com.ss.android.socialbase.downloader.f.c task = tasks.get(key);
                                    if (task != null && keys.contains(task.Q())) {
                                        matched.add(task);
                                    }
                                }
                            }
                        }
                        if (!matched.isEmpty()) {
                            processor.a(matched);
                        }
                    }
                }
            }
        }
    }

    @Override
    public com.ss.android.socialbase.downloader.f.c c(int id) {
        return memoryCache.c(id);
    }

    @Override
    public List<com.ss.android.socialbase.downloader.f.c> a(String str) {
        return memoryCache.a(str);
    }

    @Override
    public List<com.ss.android.socialbase.downloader.f.c> b(String str) {
        return memoryCache.b(str);
    }

    @Override
    public List<com.ss.android.socialbase.downloader.f.c> c(String str) {
        return memoryCache.c(str);
    }

    @Override
    public List<com.ss.android.socialbase.downloader.f.b> d(int id) {
        return memoryCache.d(id);
    }

    @Override
    public void e(int id) {
        memoryCache.e(id);
        if (b(id)) {
            databaseCache.e(id);
        }
    }

    @Override
    public void a(com.ss.android.socialbase.downloader.f.b entry) {
        memoryCache.a(entry);
        databaseCache.a(entry);
    }

    @Override
    public void b(com.ss.android.socialbase.downloader.f.b entry) {
        databaseCache.b(entry);
    }

    /**
     * Writes made before a sync stay in memoryCache only. For example, a(5, 0, 1024L) while 5 is
     * not in syncedIds changes memoryCache and does not call databaseCache.
     */
    @Override
    public void a(int id, int index, long value) {
        memoryCache.a(id, index, value);
        if (b(id)) {
            databaseCache.a(id, index, value);
        }
    }

    @Override
    public void a(int id, int index, int subIndex, long value) {
        memoryCache.a(id, index, subIndex, value);
        if (b(id)) {
            databaseCache.a(id, index, subIndex, value);
        }
    }

    /**
     * This int-valued overload goes only to databaseCache, unlike the long-valued one above.
     */
    @Override
    public void a(int id, int index, int subIndex, int value) {
        databaseCache.a(id, index, subIndex, value);
    }

    @Override
    public com.ss.android.socialbase.downloader.f.c a(int id, int value) {
        com.ss.android.socialbase.downloader.f.c task = memoryCache.a(id, value);
        if (b(id)) {
            databaseCache.b(task);
        }
        return task;
    }

    /**
     * Returns memoryCache's result. When that result is true, databaseCache gets the task only if
     * task.d() is a synced id; when it is false, databaseCache gets the task anyway. A null task
     * returns false and touches neither store.
     */
    @Override
    public boolean b(com.ss.android.socialbase.downloader.f.c task) {
        if (task == null) {
            return false;
        }

        boolean result = memoryCache.b(task);
        if (result) {
            if (b(task.d())) {
                databaseCache.b(task);
            }
        } else {
            databaseCache.b(task);
        }
        return result;
    }

    @Override
    public boolean g(int id) {
        databaseCache.g(id);
        return memoryCache.g(id);
    }

    @Override
    public com.ss.android.socialbase.downloader.f.c a(int id, long value, String first, String second) {
        com.ss.android.socialbase.downloader.f.c task = memoryCache.a(id, value, first, second);
        if (b(id)) {
            databaseCache.b(task);
        }
        return task;
    }

    @Override
    public com.ss.android.socialbase.downloader.f.c a(int id, long value) {
        com.ss.android.socialbase.downloader.f.c task = memoryCache.a(id, value);
        if (b(id)) {
            databaseCache.b(task);
        }
        return task;
    }

    /**
     * Forces the id's sync through f(int) first. If this thread ran the sync, databaseCache.b is
     * skipped; if it waited for the cache thread, the task is passed on. Either way the id leaves
     * syncedIds, so later writes stay in memoryCache until a(int) queues a new sync. The c and d
     * methods taking (int, long) follow the same steps.
     */
    @Override
    public com.ss.android.socialbase.downloader.f.c b(int id, long value) {
        com.ss.android.socialbase.downloader.f.c task = memoryCache.b(id, value);
        if (!f(id)) {
            databaseCache.b(task);
        }
        syncedIds.remove(Integer.valueOf(id));
        return task;
    }

    @Override
    public com.ss.android.socialbase.downloader.f.c h(int id) {
        com.ss.android.socialbase.downloader.f.c task = memoryCache.h(id);
        if (b(id)) {
            databaseCache.b(task);
        }
        return task;
    }

    @Override
    public com.ss.android.socialbase.downloader.f.c c(int id, long value) {
        com.ss.android.socialbase.downloader.f.c task = memoryCache.c(id, value);
        if (!f(id)) {
            databaseCache.b(task);
        }
        syncedIds.remove(Integer.valueOf(id));
        return task;
    }

    @Override
    public com.ss.android.socialbase.downloader.f.c d(int id, long value) {
        com.ss.android.socialbase.downloader.f.c task = memoryCache.d(id, value);
        if (!f(id)) {
            databaseCache.b(task);
        }
        syncedIds.remove(Integer.valueOf(id));
        return task;
    }

    @Override
    public com.ss.android.socialbase.downloader.f.c i(int id) {
        com.ss.android.socialbase.downloader.f.c task = memoryCache.i(id);
        if (b(id)) {
            databaseCache.b(task);
        }
        return task;
    }

    @Override
    public com.ss.android.socialbase.downloader.f.c j(int id) {
        com.ss.android.socialbase.downloader.f.c task = memoryCache.j(id);
        if (b(id)) {
            databaseCache.b(task);
        }
        return task;
    }

    @Override
    public boolean b() {
        return databaseLoaded;
    }

    /**
     * Returns at once. On the executor it loads the task through databaseCache.c and gives a
     * non-null result to memoryCache.b. Without an executor nothing happens.
     */
    @Override
    public void k(final int id) {
        Executor executor = com.ss.android.socialbase.downloader.downloader.b.g();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    com.ss.android.socialbase.downloader.f.c task = d.this.databaseCache.c(id);
                    if (task != null) {
                        d.this.memoryCache.b(task);
                    }
                }
            });
        }
    }

    private boolean b(int id) {
        return syncedIds != null && syncedIds.size() > 0 && syncedIds.contains(id);
    }

    // If the cache thread is syncing this id, block until it finishes; otherwise sync it here.
    // Returns true when the sync was done on the calling thread.
    private boolean f(int id) {
        // Removes a queued sync message for this id so the cache thread will not run it again
        // after this call.
        g();
        if (cacheHandler != null) {
            cacheHandler.removeMessages(id);
        }
        boolean synced = true;
        if (syncingId.get() == id) {
            waitingThread = Thread.currentThread();
            if (cacheHandler != null) {
                // Message 100 only makes handleMessage run its finally block, which unparks the
                // thread stored in waitingThread once the current sync is done.
                cacheHandler.sendEmptyMessage(100);
            }
            // If the cache thread unparked this thread before it got here, the stored permit makes
            // park return at once.
            LockSupport.park();
            synced = false;
        } else {
            // Makes the same databaseCache.a call the cache thread would make, but does not add
            // the id to syncedIds.
            databaseCache.a(id, memoryCache);
        }
        return synced;
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        try {
            // 100 only wakes up a waiting thread
            if (what != 100) {
                // Set before the sync so that f(int) on another thread parks instead of running
                // the same sync in parallel.
                syncingId.set(what);
                databaseCache.a(what, memoryCache);
                // Skipped when the sync throws SQLiteException, so that id stays out of syncedIds
                // and its writes stay in memoryCache.
                syncedIds.add(what);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            if (what != 100) {
                syncingId.set(0);
            }
            // Wakes the thread parked in f(int), whether this message was the sync it waited for
            // or the 100 it sent.
            if (waitingThread != null) {
                LockSupport.unpark(waitingThread);
                waitingThread = null;
            }
        }
        return false;
    }
}
