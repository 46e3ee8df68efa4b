/*
 * Holds pending UploadRunnable tasks in an ArrayList kept sorted by their natural order and capped
 * at 20 entries, and exposes it through the BlockingQueue interface. Every insertion path ends in
 * offer(UploadRunnable), which appends, re-sorts, trims from the tail and signals notEmpty.
 * Removal paths take from index 0 under the same ReentrantLock, with takeTask and the timed
 * pollTask waiting on notEmpty. The count field mirrors the list size and is changed only while
 * the lock is held, so size, remainingCapacity and the fast paths of poll and peek read it without
 * locking. Methods record their elapsed time through Tracer.logTiming, including on early returns
 * and throws.
 */
package com.dordeno.mobile.component.oss;

import com.velnonex.trace.Tracer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 有界队列
 */
class UploadBlockQueue extends AbstractQueue implements Serializable, BlockingQueue {

    private static final long serialVersionUID = 3072246696301008977L;

    // 用ArrayList来存放数据
    private ArrayList<UploadRunnable> dataList = new ArrayList<>();

    // 当前队列大小
    private final AtomicInteger count = new AtomicInteger();

    // 锁
    private final ReentrantLock lock = new ReentrantLock();

    // 队列会产生一个条件队列，此处设置一个非空队列唤醒条件，防止此队列空转
    private final Condition notEmpty = lock.newCondition();

    /**
     * Upper bound enforced by trimming in offer rather than by refusing inserts; remainingCapacity
     * is also computed from it.
     */
    private final static int DEFAULT_CAPACITY = 20;

    /**
     * The cast makes any non-UploadRunnable element fail with ClassCastException, and it makes the
     * call resolve to the typed offer instead of back to this method.
     */
    @Override
    public boolean offer(Object o) {
        long start = System.currentTimeMillis();
        boolean offer = offer((UploadRunnable) o);
        Tracer.logTiming(UploadBlockQueue.class, "offer", "(LObject;)Z", start);
        return offer;
    }

    /**
     * Delegates to the typed timed offer, whose timeout is never used.
     */
    @Override
    public boolean offer(Object o, long l, TimeUnit timeUnit) throws InterruptedException {
        long start = System.currentTimeMillis();
        boolean offer = offer((UploadRunnable) o, l, timeUnit);
        Tracer.logTiming(UploadBlockQueue.class, "offer", "(LObject;JLTimeUnit;)Z", start);
        return offer;
    }

    @Override
    public Object peek() {
        long start = System.currentTimeMillis();
        Object p = peekTask();
        Tracer.logTiming(UploadBlockQueue.class, "peek", "()LObject;", start);
        return p;
    }

    @Override
    public Object poll() {
        long start = System.currentTimeMillis();
        Object p = pollTask();
        Tracer.logTiming(UploadBlockQueue.class, "poll", "()LObject;", start);
        return p;
    }

    @Override
    public Object poll(long time, TimeUnit unit) throws InterruptedException {
        long start = System.currentTimeMillis();
        Object p = pollTask(time, unit);
        Tracer.logTiming(UploadBlockQueue.class, "poll", "(JLTimeUnit;)LObject;", start);
        return p;
    }

    /**
     * Never blocks, because the typed put ends in offer, which does not refuse a non-null element;
     * a null is dropped silently because offer's false result is ignored.
     */
    @Override
    public void put(Object o) throws InterruptedException {
        long start = System.currentTimeMillis();
        put((UploadRunnable) o);
        Tracer.logTiming(UploadBlockQueue.class, "put", "(LObject;)V", start);
    }

    /**
     * takeTask's element is returned as Object to satisfy the raw BlockingQueue signature.
     */
    @Override
    public Object take() throws InterruptedException {
        long start = System.currentTimeMillis();
        UploadRunnable t = takeTask();
        Tracer.logTiming(UploadBlockQueue.class, "take", "()LObject;", start);
        return t;
    }


    /**
     * 有界队列构造函数
     */
    public UploadBlockQueue() {
        // Only logs timing; the list, counter, lock and condition are all set up by field
        // initializers.
        long start = System.currentTimeMillis();
        Tracer.logTiming(UploadBlockQueue.class, "<init>", "()V", start);
    }

    /**
     * 数据入队
     */
    public void put(UploadRunnable x) {
        long start = System.currentTimeMillis();
        offer(x);
        Tracer.logTiming(UploadBlockQueue.class, "put", "(LUploadRunnable;)V", start);
    }

    /**
     * 带超时参数的数据插入，直接入队
     *
     * @param timeout  超时时间，未使用
     * @param timeUnit 时间维度，未使用
     */
    public boolean offer(UploadRunnable x, long timeout, TimeUnit timeUnit) {
        long start = System.currentTimeMillis();
        // Inserts at once; there is never space to wait for, since the typed offer trims instead
        // of rejecting.
        boolean offer = offer(x);
        Tracer.logTiming(UploadBlockQueue.class, "offer", "(LUploadRunnable;JLTimeUnit;)Z", start);
        return offer;
    }

    /**
     * 数据入队
     */
    public boolean offer(UploadRunnable x) {
        long start = System.currentTimeMillis();
        // 空元素返回 false
        if (x == null) {
            Tracer.logTiming(UploadBlockQueue.class, "offer", "(LUploadRunnable;)Z", start);
            return false;
        }

        // Fields are copied into locals before locking; the lock and count fields are final, so
        // the locals always refer to the same objects.
        ReentrantLock lock = this.lock;
        AtomicInteger count = this.count;


        lock.lock();
        try {
            // 这里做一张淘汰机制，当满了之后自动把低优先级的task回收掉
            dataList.add(x);

            // Re-sorting the whole list on each insert keeps index 0 as the element that sorts
            // first, which is what every take, poll and peek returns; the order comes from
            // UploadRunnable's compareTo.
            Collections.sort(dataList);
            count.getAndIncrement();
            // Trimming removes from the end of the sorted list, so the element that sorts last is
            // discarded. Example: with 20 queued, the 21st insert makes count 21, removes index 20
            // and brings count back to 20; if the new task sorts last it is the one removed, and
            // true is still returned.
            while (count.get() > DEFAULT_CAPACITY) {
                dataList.remove(count.get() - 1);
                count.getAndDecrement();
            }
            // Wakes one thread blocked in takeTask or the timed pollTask.
            notEmpty.signal();
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "offer", "(LUploadRunnable;)Z", start);
        }
        return true;
    }

    /**
     * 数据出队
     */
    public UploadRunnable takeTask() throws InterruptedException {
        long start = System.currentTimeMillis();
        AtomicInteger count = this.count;
        ReentrantLock lock = this.lock;
        UploadRunnable dataElement;
        // lockInterruptibly lets an interrupt abort the wait for the lock as well as the await
        // below; it happens before the try, so an interrupt here skips the timing log.
        lock.lockInterruptibly();
        try {
            // 如果count数量为0，则阻塞等待被唤醒
            while (count.get() == 0) {
                notEmpty.await();
            }
            dataElement = dataList.remove(0);
            count.getAndDecrement();
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "take", "()LUploadRunnable;", start);
        }
        return dataElement;
    }

    /**
     * 数据出队，顺利取出数据返回数据，没有数据返回null
     */
    public UploadRunnable pollTask() {
        long start = System.currentTimeMillis();
        UploadRunnable dataElement = null;
        AtomicInteger count = this.count;
        // Unlocked fast path returns null on an empty queue; the count is checked again under the
        // lock because another thread may empty the queue in between.
        if (count.get() == 0) {
            Tracer.logTiming(UploadBlockQueue.class, "poll", "()LUploadRunnable;", start);
            return dataElement;
        }
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (count.get() > 0) {
                dataElement = dataList.remove(0);
                // getAndDecrement returns the previous count, so a value above 1 means at least
                // one element remains and one more waiting taker is woken.
                if (count.getAndDecrement() > 1) {
                    notEmpty.signal();
                }
            }
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "poll", "()LUploadRunnable;", start);
        }
        return dataElement;
    }

    /**
     * 带有等待时间的数据出队
     */
    public UploadRunnable pollTask(long timeout, TimeUnit timeUnit) throws InterruptedException {
        long start = System.currentTimeMillis();
        // awaitNanos returns the time still left, so the total wait stays within the original
        // timeout across several wakeups. Example: a 2 s timeout woken after 0.5 s with the queue
        // still empty loops again with about 1.5 s left.
        long nanos = timeUnit.toNanos(timeout);
        UploadRunnable dataElement;
        AtomicInteger count = this.count;
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            while (count.get() == 0) {
                if (nanos <= 0) {
                    // Returning from inside the try still runs the finally block, so the lock is
                    // released and the timing logged.
                    return null;
                }
                nanos = notEmpty.awaitNanos(nanos);
            }
            dataElement = dataList.remove(0);
            int andDecrement = count.getAndDecrement();
            if (andDecrement > 1) {
                notEmpty.signal();
            }
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "poll", "(JLTimeUnit;)LUploadRunnable;", start);
        }
        return dataElement;
    }

    /**
     * 获取队头元素，不拿出来
     */
    public UploadRunnable peekTask() {
        long start = System.currentTimeMillis();
        UploadRunnable dataElement = null;
        AtomicInteger count = this.count;
        // Same unlocked empty check as pollTask, repeated under the lock below.
        if (count.get() == 0) {
            Tracer.logTiming(UploadBlockQueue.class, "peek", "()LUploadRunnable;", start);
            return dataElement;
        }
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Yields the head without removing it, or null if another thread emptied the queue
            // between the check and acquiring the lock.
            return (count.get() > 0) ? dataList.get(0) : null;
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "peek", "()LUploadRunnable;", start);
        }
    }


    /**
     * 删除队列中指定的元素
     */
    @Override
    public boolean remove(Object o) {
        long start = System.currentTimeMillis();
        if (o == null) {
            Tracer.logTiming(UploadBlockQueue.class, "remove", "(LObject;)Z", start);
            return false;
        }

        ReentrantLock lock = this.lock;
        boolean removed = false;
        lock.lock();
        try {
            // ArrayList.remove(Object) matches by equals and removes only the first equal element;
            // count is decremented only when something was actually removed.
            if (dataList.remove(o)) {
                count.getAndDecrement();
                removed = true;
            }

        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "remove", "(LObject;)Z", start);
        }
        return removed;
    }

    /**
     * 根据 uniqueKey 删除 task
     */
    public void removeByUniqueKey(String uniqueKey) {
        long start = System.currentTimeMillis();
        // A null or empty key removes nothing.
        if (uniqueKey == null || uniqueKey.equals("")) {
            Tracer.logTiming(UploadBlockQueue.class, "removeByUniqueKey", "(LString;)V", start);
            return;
        }

        ReentrantLock lock = this.lock;
        lock.lock();
        int i = 0;
        try {
            // count equals the list size while the lock is held, so it is a valid bound that
            // shrinks as matches are removed.
            while (i < count.get()) {
                UploadRunnable runnable = dataList.get(i);
                if (runnable.taskId.equals(uniqueKey)) {
                    //移除
                    dataList.remove(i);
                    count.getAndDecrement();
                    // After a removal the next element shifts into index i, so i is not advanced
                    // and every task with a matching taskId is removed. Example: taskIds [a,b,b,c]
                    // with key b: i=1 removes b, the list becomes [a,b,c], i=1 removes b again,
                    // then c at i=1 is kept and the loop stops at i=2.
                    continue;
                }
                i++;
            }
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "removeByUniqueKey", "(LString;)V", start);
        }

    }


    /**
     * 清空队列
     */
    @Override
    public void clear() {
        long start = System.currentTimeMillis();
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            dataList.clear();
            // Resetting count together with the list keeps the two in step for the unlocked
            // readers.
            count.getAndSet(0);
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "clear", "()V", start);
        }
    }

    /**
     * 队列中是否包含指定元素
     */
    @Override
    public boolean contains(Object o) {
        long start = System.currentTimeMillis();
        if (o == null) {
            Tracer.logTiming(UploadBlockQueue.class, "contains", "(LObject;)Z", start);
            return false;
        }


        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Matches by equals, under the lock so the list is not modified during the scan.
            return dataList.contains(o);
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "contains", "(LObject;)Z", start);
        }
    }

    /**
     * 将队列转换为数组
     */
    @Override
    public Object[] toArray() {
        long start = System.currentTimeMillis();
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Sized from count, which equals the list length under the lock, so the loop fills
            // every slot.
            Object[] arr = new Object[count.get()];
            int i = 0;

            for (UploadRunnable ele : dataList) {
                arr[i] = ele;
                i++;
            }
            return arr;
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "toArray", "()[LObject;", start);
        }
    }

    /**
     * 将队列转换为数组，将queue数据填充进入a，由于用户提供a的大小不一定和queue大小相等，所以需要判断
     */
    @Override
    public Object[] toArray(Object[] a) {
        long start = System.currentTimeMillis();
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int size = count.get();
            if (a.length < size) {
                // If a is too small, a new array with the same runtime component type is
                // allocated; otherwise a itself is filled and returned.
                a = (Object[]) Array.newInstance(a.getClass().getComponentType(), size);
            }

            int k = 0;
            for (UploadRunnable ele : dataList) {
                a[k] = ele;
                k++;
            }
            // A null right after the last element marks the end when a is longer than the queue;
            // slots past it stay untouched. Example: a of length 5 with 3 queued receives elements
            // at 0 to 2, null at 3, and index 4 unchanged.
            if (a.length > k) {
                a[k] = null;
            }
            return a;
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "toArray", "([LObject;)[LObject;", start);
        }
    }

    /**
     * 获取队列大小
     */
    @Override
    public int size() {
        long start = System.currentTimeMillis();
        // Unlocked read, so the value can be stale by the time the caller uses it.
        int size = count.get();
        Tracer.logTiming(UploadBlockQueue.class, "size", "()I", start);
        return size;
    }

    /**
     * 获取距离设置的容量还差多少个元素。将队列容量减去队列大小即为剩余容量
     */
    @Override
    public int remainingCapacity() {
        long start = System.currentTimeMillis();
        int capacity = DEFAULT_CAPACITY;
        // After any completed offer count is at most 20, so the result runs from 0 to 20; example:
        // 13 queued gives 7. Inserts are still accepted at 0, because offer trims instead of
        // refusing.
        int remainingCapacity = capacity - count.get();
        Tracer.logTiming(UploadBlockQueue.class, "remainingCapacity", "()I", start);
        return remainingCapacity;
    }


    /**
     * 将本队列中所有元素移动到c中去
     */
    @Override
    public int drainTo(Collection c) {
        long start = System.currentTimeMillis();
        // Integer.MAX_VALUE as the limit means everything currently queued is moved.
        int size = drainTo(c, Integer.MAX_VALUE);
        Tracer.logTiming(UploadBlockQueue.class, "drainTo", "(LCollection;)I", start);
        return size;
    }


    /**
     * 将队列中的部分元素移动到c中去，条数通过maxElements限制。在最大个数内从队头到队尾逐一放到c中即可
     */
    @Override
    public int drainTo(Collection c, int maxElements) {
        long start = System.currentTimeMillis();
        if (c == null) {
            // Rejects a null target and, below, the queue itself as target before taking the lock.
            NullPointerException nullPointerException = new NullPointerException();
            Tracer.logTiming(UploadBlockQueue.class, "drainTo", "(LCollection;I)I", start);
            throw nullPointerException;
        }
        if (c == this) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException();
            Tracer.logTiming(UploadBlockQueue.class, "drainTo", "(LCollection;I)I", start);
            throw illegalArgumentException;
        }
        //最大值容错
        if (maxElements <= 0) {
            Tracer.logTiming(UploadBlockQueue.class, "drainTo", "(LCollection;I)I", start);
            return 0;
        }
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // n is fixed under the lock and elements leave from the head, so c receives them in
            // sorted order. Example: maxElements 5 with 3 queued moves 3 and returns 3.
            int n = Math.min(maxElements, count.get());
            //遍历队列，逐一向c中放队列的队头元素
            for (int i = 0; i < n; ++i) {
                c.add(dataList.remove(0));
                count.getAndDecrement();
            }
            return n;
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "drainTo", "(LCollection;I)I", start);
        }

    }

    /***************************************Java序列化相关**************************************************/

    /**
     * 对象输出
     */
    private void writeObject(ObjectOutputStream s)
            throws IOException {
        long start = System.currentTimeMillis();
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Write out any hidden stuff
            s.defaultWriteObject();

            int n = count.get();

            // Write out all elements in the proper order.
            int i = 0;
            while (i < n) {
                s.writeObject(dataList.get(i));
                i++;
            }
            // A null terminator marks the end of the element sequence for readObject's loop.
            s.writeObject(null);
        } finally {
            lock.unlock();
            Tracer.logTiming(UploadBlockQueue.class, "writeObject", "(LObjectOutputStream;)V", start);
        }
    }


    /**
     * 对象输入
     */
    private void readObject(ObjectInputStream s)
            throws IOException, ClassNotFoundException {
        long start = System.currentTimeMillis();
        s.defaultReadObject();
        final ReentrantLock lock = this.lock;
        lock.lock();
        // The counter and list restored by defaultReadObject are reset so the rebuild below starts
        // from empty.
        count.set(0);
        // Read in all elements and place in queue
        dataList = new ArrayList<>();
        lock.unlock();
        for (; ; ) {
            UploadRunnable item = (UploadRunnable) s.readObject();
            // Stops at the null written after the last element by writeObject.
            if (item == null) {
                Tracer.logTiming(UploadBlockQueue.class, "readObject", "(LObjectInputStream;)V", start);
                break;
            }
            // AbstractQueue.add calls offer, so restored elements are re-sorted and capped at 20
            // again, with count rebuilt along the way.
            add(item);
        }
    }

    /********************************************Iterator********************************************/

    /**
     * Iterator相关
     */
    @Override
    public Iterator<UploadRunnable> iterator() {
        long start = System.currentTimeMillis();
        // The iterator walks a snapshot taken under the lock, so later queue changes are not seen
        // by it and cannot disturb the walk.
        ItemIterator itemIterator = new ItemIterator(toArray());
        Tracer.logTiming(UploadBlockQueue.class, "iterator", "()LIterator;", start);
        return itemIterator;
    }

    @SuppressWarnings({"MismatchedReadAndWriteOfArray", "rawtypes"})
    final class ItemIterator implements Iterator {
        int cursor;
        // Index of the element last returned, or -1 when there is none, so remove is allowed only
        // once after each next.
        int lastRet = -1;
        final Object[] elements;

        @Override
        public Object next() {
            long start = System.currentTimeMillis();
            UploadRunnable next = nextItem();
            Tracer.logTiming(ItemIterator.class, "next", "()LObject;", start);
            return next;
        }

        ItemIterator(Object[] elements) {
            long start = System.currentTimeMillis();
            this.elements = elements;
            Tracer.logTiming(ItemIterator.class, "<init>", "(LUploadBlockQueue;[LObject;)V", start);
        }

        @Override
        public boolean hasNext() {
            long start = System.currentTimeMillis();
            // Bounded by the snapshot length, not by the live queue size.
            boolean hasNext = cursor < elements.length;
            Tracer.logTiming(ItemIterator.class, "hasNext", "()Z", start);
            return hasNext;
        }

        public UploadRunnable nextItem() {
            long start = System.currentTimeMillis();
            int i = cursor;
            // Past the end of the snapshot the iterator throws rather than returning null.
            if (i >= elements.length) {
                NoSuchElementException noSuchElementException = new NoSuchElementException();
                Tracer.logTiming(ItemIterator.class, "next", "()LUploadRunnable;", start);
                throw noSuchElementException;
            }
            lastRet = i;
            cursor = i + 1;
            UploadRunnable next = (UploadRunnable) elements[i];
            Tracer.logTiming(ItemIterator.class, "next", "()LUploadRunnable;", start);
            return next;
        }

        @Override
        public void remove() {
            long start = System.currentTimeMillis();
            if (lastRet < 0) {
                IllegalStateException illegalStateException = new IllegalStateException();
                Tracer.logTiming(ItemIterator.class, "remove", "()V", start);
                throw illegalStateException;
            }
            // Removes by equals from the live queue, not from the snapshot; if that element has
            // already left the queue nothing is removed.
            UploadBlockQueue.this.remove(elements[lastRet]);
            lastRet = -1;
            Tracer.logTiming(ItemIterator.class, "remove", "()V", start);
        }
    }

}
