package com.briraria.buy.view.dialog;

import java.io.Serializable;

/**
 * Pairs an action key with its display text in a Serializable object; the single-argument
 * constructor uses the key as the text as well.
 */
public class DialogAction implements Serializable {

    private String actionName;
    private CharSequence actionTextName;

    public DialogAction(String actionName) {
        this(actionName, actionName);
    }

    public DialogAction(String actionName, CharSequence actionTextName) {
        this.actionName = actionName;
        this.actionTextName = actionTextName;
    }

    public CharSequence getActionTextName() {
        return actionTextName;

    }

    public String getActionName() {
        return actionName;
    }
}
