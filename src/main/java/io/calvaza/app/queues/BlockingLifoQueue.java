package io.calvaza.app.queues;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * A blocking queue that hands out the newest element first.
 */
public class BlockingLifoQueue<E> extends LinkedBlockingDeque<E> {

    @Override
    public boolean offer(E e) {
        return offerFirst(e);
    }

    @Override
    public void put(E e) throws InterruptedException {
        putFirst(e);
    }

    @Override
    public boolean add(E e) {
        addFirst(e);
        return true;
    }
}
