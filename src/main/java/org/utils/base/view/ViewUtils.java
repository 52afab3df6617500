package org.utils.base.view;

/**
 * 视图工具类的基类，各模块的视图工具类继承它
 */
public class ViewUtils {
}
