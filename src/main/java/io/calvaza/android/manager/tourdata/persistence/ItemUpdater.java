package io.calvaza.android.manager.tourdata.persistence;

/**
 * Stores an item's data inside a transaction: beginTransaction, updateDataFor, then
 * commitTransaction or cancelTransaction.
 */
public interface ItemUpdater<E> {

    void beginTransaction();

    void updateDataFor(E item);

    void cancelTransaction();

    void commitTransaction();

    class NO_OP<E> implements ItemUpdater<E> {

        @Override
        public void beginTransaction() {
        }

        @Override
        public void updateDataFor(E item) {
        }

        @Override
        public void cancelTransaction() {
        }

        @Override
        public void commitTransaction() {
        }
    }
}
