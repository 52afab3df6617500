package org.dalmemex.widget.recyclerview;

/**
 * 标记接口，由 CellAdapter 和 SingleTypeAdapter 实现
 */
public interface CellItem {
}
