package com.mivorio.dev691939.app757021;

/**
 * An entry of an ItemStore.
 */
public interface Item {
}
