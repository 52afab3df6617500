package org.dalmemex.presentation;

/** 负责 用户交互与逻辑展示 */
public interface PresentableView<P extends Presenter> extends LifecycleAware {}
