package com.moat.analytics.mobile.video;

import android.os.Handler;
import android.os.Looper;

import com.moat.analytics.mobile.cha.base.functional.Optional;

import decoder.StringDecoder;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class t
{
    // State of instance
    static final class a {
        public static final int ॱ = 1;
        public static final int ˎ = 2;
    }

    private static t ʻ;

    // Queue of events to process - thread safe
    static final ConcurrentLinkedQueue ʽ = new ConcurrentLinkedQueue();

    /**
     * This is an interface for anything in the SDK that should be
     * executed only after the state has been fetched from the
     * server and the service is active.
     */
    interface b
    {
        void ˎ() throws o;
    }

    // Receives the config loaded from the server
    interface c
    {
        void ˏ(g config) throws o;
    }

    final class e
    {
        private t ˏ;
        final Long ˎ;
        final b ॱ;

        e(final Long timestamp, final b task)
        {
            this.ˏ = t.this;
            this.ˎ = timestamp;
            this.ॱ = task;
        }
    }

    // Loads the config on the fetch thread and applies it
    final class d implements Runnable
    {
        private t ˋ = t.this;
        final t$2$2 ˏ;
        private final Handler ॱ;
        private final String ˎ;

        d(final String path, final Handler handler, final t$2$2 listener, final byte ignored)
        {
            this(path, handler, listener);
        }

        private d(final String path, final Handler handler, final t$2$2 listener)
        {
            ˏ = listener;
            ॱ = handler;
            ˎ = new StringBuilder(StringDecoder.decode(""))
                    .append(path).append(StringDecoder.decode(""))
                    .append(StringDecoder.decode("")
                    .substring(0, 7))
                    .append(StringDecoder.decode(""))
                    .toString();
        }

        @Override
        public final void run()
        {
            try {
                final String response = ˎ();
                final g config = new g(response);
                ˋ.ˏ = config.ˊ();
                ˋ.ˋ = config.ॱ();
                ˋ.ˊ = config.ˏ();
                ˋ.ॱ = config.ˎ();
                Looper mainLooper = Looper.getMainLooper();
                new Handler(mainLooper).post(new t$d$5(this, config));
                ˋ.ॱˋ = System.currentTimeMillis();
                ˋ.ˏॱ.compareAndSet(true, false);
                // Without a response, fetch again later unless it failed ten times in a row
                if (response == null) {
                    if (ˋ.ॱˊ.incrementAndGet() < 10) {
                        ˋ.ˏ(ˋ.ʼ);
                    }
                } else {
                    ˋ.ॱˊ.set(0);
                }
            } catch (Exception e) {
                ˋ.ˏॱ.compareAndSet(true, false);
                o.ˎ(e);
            }
            ॱ.removeCallbacks(this);
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }

        private String ˎ()
        {
            Optional<String> result = m.ॱ(ˎ + StringDecoder.decode("") + System.currentTimeMillis()
                    + StringDecoder.decode(""));
            String response = null;
            try {
                response = result.get();
            } catch (Exception e) {}
            return response;
        }
    }

    private long ˊॱ = 1800000;
    private long ʼ = 60000;

    volatile int ˎ = a.ॱ;
    volatile boolean ˏ = false;
    volatile boolean ˋ = false;
    volatile int ˊ = 200;
    volatile int ॱ = 10;

    final AtomicBoolean ˋॱ = new AtomicBoolean(false);
    private volatile long ॱˋ = 0;
    private final AtomicInteger ॱˊ = new AtomicInteger(0);
    private final AtomicBoolean ˏॱ = new AtomicBoolean(false);

    Handler ᐝ;

    static synchronized t ˏ()
    {
        if (ʻ == null) { ʻ = new t(); }
        return ʻ;
    }

    private t()
    {
        try{
            ᐝ = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            o.ˎ(e);
        }
    }

    final void ˎ()
    {
        if ( (System.currentTimeMillis() - ॱˋ) > ˊॱ ) {
            ˏ(0);
        }
    }

    private void ˏ(final long delay)
    {
        if (!ˏॱ.compareAndSet(false, true)) { return; }

        com.moat.analytics.mobile.cha.a.ˏ(3, StringDecoder.decode(""), this,
                StringDecoder.decode(""));
        final t$2 fetchThread = new t$2(this, delay);
        fetchThread.start();
    }

    /**
     * Runs the task at once when the service is active. Otherwise the task is
     * queued with its time until a config arrives, and a delayed check is
     * posted once.
     *
     * @param task the object to be executed (or cached)
     * @throws o if the task fails while running
     */
    final void ˊ(final b task) throws o
    {
        if (ˎ == a.ˎ) {
            task.ˎ();
            return;
        }

        ˊ();

        ʽ.add(new e(System.currentTimeMillis(), task));

        if (ˋॱ.compareAndSet(false, true)) {
            final t$4 flush = new t$4(this);

            ᐝ.postDelayed(flush, 60000);
        }
    }

    /**
     * Removes queued tasks older than one minute, and the five oldest
     * when the queue holds 15 or more.
     */
    static void ˊ()
    {
        synchronized (ʽ) {
            // Check for events that need to be removed because they have expired
            long currentTime = System.currentTimeMillis();

            final Iterator<e> it = ʽ.iterator();
            while (it.hasNext()) {
                if ((currentTime - it.next().ˎ) >= 60000) { it.remove(); }
            }

            if (ʽ.size() >= 30 * 0.5) {
                // Remove oldest five events
                for (int i = 0; i < 5; i++) { ʽ.remove(); }
            }
        }
    }

}
