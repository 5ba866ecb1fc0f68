package com.mivorio.dev691939.app757021;

/**
 * Interface for an item store that holds Items by position.
 *
 */
public interface ItemStore {

    /**
     * Gets an Item from the data store at a given position.
     *
     * @param position the position to find the item
     * @return the item at the given position or null if no item exists at that position
     */
    Item get(int position);

    /**
     * Puts an Item into the data store at a given position.
     *
     * @param position the position to store the item at
     * @param item the item to put into the data store
     */
    void put(int position, Item item);
}
