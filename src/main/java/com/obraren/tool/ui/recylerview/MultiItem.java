/*
 * Declares the item-type contract for entries shown in a multi-type list.
 */
package com.obraren.tool.ui.recylerview;

public interface MultiItem {
    int getItemType();
}
