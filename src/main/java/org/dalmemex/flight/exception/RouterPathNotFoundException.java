package org.dalmemex.flight.exception;

/**
 * 如果组件不存在显示  RouterPathNotFoundException
 */
public class RouterPathNotFoundException extends Exception {

}
