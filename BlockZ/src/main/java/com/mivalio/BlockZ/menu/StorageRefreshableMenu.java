/*
 * Declares a single no-argument hook whose behaviour each implementing menu defines.
 */
package com.mivalio.BlockZ.menu;

public interface StorageRefreshableMenu {
    void warmc$refreshStorageAfterExternalChange();
}
