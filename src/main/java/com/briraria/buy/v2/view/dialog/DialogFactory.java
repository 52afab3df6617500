/*
 * Static helpers and chained builders that show the app's dialogs as DialogFragments in a
 * FragmentActivity's support FragmentManager. Each builder collects settings through setters that
 * return the builder. Its show() puts plain values into an arguments Bundle and hands listeners
 * straight to the new fragment instance. Before adding anything, every show() looks up a fixed tag
 * (for CommonBuilder, a chosen name) and does nothing if a fragment with that tag is already
 * attached, so repeated calls never stack copies. LoadingBuilder.show and dismissLoadingDialog use
 * the same "LoadingDialog" tag, which is how the dismiss call finds the fragment that show added.
 */
package com.briraria.buy.v2.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.briraria.buy.R;
import com.briraria.buy.view.dialog.DatePickerDialog;
import com.briraria.buy.v2.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Holds only static members and nested builders; the private constructor blocks instantiation.
 */
public class DialogFactory {

    private DialogFactory() {
        // no-op
    }


    /**
     * 获取Dialog的默认宽度
     */
    public static int getAlertDialogWidth(Activity context) {
        int[] params = DisplayUtils.getPhoneScreenParam(context);
        // Takes 80% of the first value from DisplayUtils.getPhoneScreenParam, truncated toward
        // zero by the int cast; for example, 1080 gives 864.
        return (int) (params[0] * 0.8);
    }


    /**
     * 配置Dialog的默认属性
     */
    public static void configDefaultDialog(Dialog dialog, Activity activity) {
        // A null dialog, or one without a window, is left untouched.
        if (dialog != null) {
            // Outside touches do not close these dialogs, unlike ShareDialog; the window is
            // centred at the default width with its height wrapping the content.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.width = getAlertDialogWidth(activity);
                wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
            }
        }
    }


    /**
     * 显示提交中的Dialog
     */
    public static void showCommitDialog(FragmentActivity activity) {
        // The activity supplies both the string resource and the fragment manager, so it must be
        // non-null and attached.
        showLoadingDialog(activity, activity.getString(R.string.committing));
    }


    /**
     * 显示Loading的Dialog
     */
    public static void showLoadingDialog(FragmentActivity activity, String message) {
        // Because of the tag check in LoadingBuilder.show, a call while a loading dialog is
        // already attached is ignored and the old message stays.
        new LoadingBuilder(activity).setMessage(message).show();
    }


    /**
     * 隐藏Loading的Dialog
     */
    public static void dismissLoadingDialog(FragmentActivity activity) {
        // Looks up the same "LoadingDialog" tag that LoadingBuilder.show uses; if nothing is
        // attached, the call does nothing. dismissAllowingStateLoss avoids the
        // IllegalStateException a plain dismiss throws after the activity has saved its state.
        DialogFragment currentDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog");
        if (currentDialog != null) {
            currentDialog.dismissAllowingStateLoss();
        }
    }


    /**
     * Builds the loading dialog; the message and the enableFinishActivity flag go into
     * LoadingDialog's arguments under the keys "message" and "enableFinishActivity".
     */
    public static final class LoadingBuilder {

        private FragmentActivity context;
        private CharSequence message;
        /**
         * Defaults to false and is passed on only through the Bundle.
         */
        private boolean enableFinishActivity;

        public LoadingBuilder(FragmentActivity context) {
            this.context = context;
        }

        public LoadingBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public LoadingBuilder enableFinishActivity(boolean enableFinishActivity) {
            this.enableFinishActivity = enableFinishActivity;
            return this;
        }

        public void show() {
            FragmentManager fragmentManager = context.getSupportFragmentManager();
            DialogFragment currentDialog = (DialogFragment) fragmentManager.findFragmentByTag("LoadingDialog");
            // Only the first show while no loading dialog is attached adds one; later calls leave
            // the existing one and its message in place.
            if (currentDialog == null) {
                LoadingDialog dialog = new LoadingDialog();
                Bundle bundle = new Bundle();
                bundle.putCharSequence("message", message);
                bundle.putBoolean("enableFinishActivity", enableFinishActivity);
                dialog.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(dialog, "LoadingDialog");
                // Commits synchronously, so the tag can be found at once by an immediate second
                // show or by dismissLoadingDialog. The state-loss variant does not throw after
                // onSaveInstanceState.
                transaction.commitNowAllowingStateLoss();
                transaction.show(dialog);
            }
        }
    }


    /**
     * Confirm/cancel message dialog. By default it has an empty title, a null message, labels from
     * R.string.confirm and R.string.cancel, and no listeners.
     */
    public static final class AlertBuilder {

        private Context context;
        private CharSequence message;
        private CharSequence title;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener onPositiveClickListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener onNegativeClickListener;

        public AlertBuilder(Context context) {
            this.context = context;
            this.title = "";
            // The default labels are read here, so the constructor needs a non-null context.
            this.positiveText = context.getString(R.string.confirm);
            this.negativeText = context.getString(R.string.cancel);
        }

        public AlertBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Applies the consumer to this builder partway through a chain, for example to add a
         * button only under some condition, and then continues the chain.
         */
        public AlertBuilder andThen(DialogConsumer<AlertBuilder> consumer) {
            consumer.accept(this);
            return this;
        }

        public AlertBuilder setMessage(@StringRes int resId) {
            this.message = context.getString(resId);
            return this;
        }

        /**
         * The argument becomes the title, whatever the parameter is called.
         */
        public AlertBuilder setTitle(CharSequence message) {
            this.title = message;
            return this;
        }

        public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.onPositiveClickListener = listener;
            return this;
        }

        public AlertBuilder setPositiveButton(@StringRes int resId, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(resId);
            this.onPositiveClickListener = listener;
            return this;
        }

        public AlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.onNegativeClickListener = listener;
            return this;
        }

        public AlertBuilder setNegativeButton(@StringRes int resId, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(resId);
            this.onNegativeClickListener = listener;
            return this;
        }

        public void show() {
            // Only a FragmentActivity has a support FragmentManager. Any other Context prints an
            // IllegalStateException stack trace and shows nothing, without throwing.
            if (this.context instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                DialogFragment currentDialog = (DialogFragment) fragmentManager.findFragmentByTag("messageDialog");
                if (currentDialog == null) {
                    AlertDialog dialog = new AlertDialog();
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("title", title);
                    bundle.putCharSequence("message", message);
                    bundle.putCharSequence("positiveText", positiveText);
                    bundle.putCharSequence("negativeText", negativeText);
                    dialog.setArguments(bundle);
                    // show() commits asynchronously; executePendingTransactions runs it now so the
                    // tag lookup above finds this dialog on an immediate second call.
                    dialog.show(fragmentManager, "messageDialog");
                    fragmentManager.executePendingTransactions();
                    // Listeners are attached to the instance after it has been added and are not
                    // stored in the Bundle, so they are not part of its saved arguments.
                    dialog.setOnNegativeClickListener(onNegativeClickListener);
                    dialog.setOnPositiveClickListener(onPositiveClickListener);
                }
            } else {
                new IllegalStateException("不支持的activity").printStackTrace();
            }
        }
    }


    /**
     * Shows any caller-supplied DialogFragment with an optional arguments Bundle, using a name as
     * the tag for the duplicate check.
     */
    public static final class CommonBuilder {

        private Context mContext;
        private DialogFragment dialogFragment;
        private Bundle bundle;
        private String dialogName;

        public CommonBuilder(Context context) {
            mContext = context;
        }

        public CommonBuilder setArguments(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public CommonBuilder andThen(DialogConsumer<CommonBuilder> consumer) {
            consumer.accept(this);
            return this;
        }

        public CommonBuilder target(DialogFragment dialogFragment) {
            this.dialogFragment = dialogFragment;
            // The tag defaults to the class name, so two fragments of the same class count as
            // duplicates. A null fragment throws NullPointerException here.
            this.dialogName = dialogFragment.getClass().getName();
            return this;
        }

        public CommonBuilder target(DialogFragment dialogFragment, String name) {
            this.dialogFragment = dialogFragment;
            this.dialogName = name;
            return this;
        }

        public void show() {
            // Calling show() before target, or after target with a null name, throws
            // IllegalArgumentException.
            if (this.dialogFragment == null || this.dialogName == null) {
                throw new IllegalArgumentException("dialogFragment is null");
            }
            // Unlike AlertBuilder, this builder skips a non-FragmentActivity context silently,
            // with no stack trace.
            if (this.mContext instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                DialogFragment currentDialog = (DialogFragment) fragmentManager.findFragmentByTag(dialogName);
                if (currentDialog == null) {
                    // The arguments, null if setArguments was never called, are set only when the
                    // fragment is about to be added.
                    dialogFragment.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(dialogFragment, dialogName);
                    transaction.commitNowAllowingStateLoss();
                    transaction.show(dialogFragment);
                }
            }
        }
    }


    /**
     * Action sheet: the action strings go to SheetDialog in the order they were added, and the
     * listener receives a DialogInterface and an index.
     */
    public static final class SheetBuilder {

        private Context mContext;
        private List<String> actionTextList = new ArrayList<>();
        private DialogInterface.OnItemClickListener onItemClickListener;

        public SheetBuilder(Context context) {
            mContext = context;
        }

        public SheetBuilder addActionText(String text) {
            // Null or empty text is dropped, so addActionText("") leaves the list unchanged.
            if (!TextUtils.isEmpty(text)) {
                actionTextList.add(text);
            }
            return this;
        }

        public SheetBuilder addActionArray(String[] stringArray) {
            // Unlike addActionText, this adds every element without filtering, so empty or null
            // entries in the array are kept.
            if (stringArray != null && stringArray.length > 0) {
                Collections.addAll(actionTextList, stringArray);
            }
            return this;
        }

        public SheetBuilder andThen(DialogConsumer<SheetBuilder> consumer) {
            consumer.accept(this);
            return this;
        }

        public SheetBuilder setOnItemClickListener(DialogInterface.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public void show() {
            // A context that is not a FragmentActivity is ignored without any trace.
            if (mContext instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                DialogFragment currentDialog = (DialogFragment) fragmentManager.findFragmentByTag("SheetDialog");
                if (currentDialog == null) {
                    SheetDialog dialog = new SheetDialog();
                    Bundle bundle = new Bundle();
                    // The cast holds because the field is always initialised as an ArrayList.
                    bundle.putStringArrayList("actionTextList", (ArrayList<String>) actionTextList);
                    dialog.setArguments(bundle);
                    dialog.setOnItemClickListener(onItemClickListener);
                    dialog.show(fragmentManager, "SheetDialog");
                    fragmentManager.executePendingTransactions();
                }
            }
        }
    }


    /**
     * Date picker that starts on the current date unless setDate is called. Year, month and day go
     * into DatePickerDialog's arguments.
     */
    public static final class DateBuilder {

        private Context mContext;
        private int year;
        private int month;
        private int day;
        private DialogInterface.OnDateSelectListener onDateSelectListener;

        public DateBuilder(Context context) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            // Calendar months are zero-based, so 1 is added: March gives MONTH 2 and is stored as
            // 3.
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
            mContext = context;
        }

        /**
         * Reads the fields in the default time zone. A null date fails inside Calendar.setTime.
         */
        public DateBuilder setDate(Date date) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
            return this;
        }


        /**
         * Stored as given, with no range check. The month should be 1-based to match the other
         * paths, for example 12 for December.
         */
        public DateBuilder setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
            return this;
        }


        public DateBuilder setOnDateSelectListener(DialogInterface.OnDateSelectListener onDateSelectListener) {
            this.onDateSelectListener = onDateSelectListener;
            return this;
        }

        public DateBuilder andThen(DialogConsumer<DateBuilder> consumer) {
            consumer.accept(this);
            return this;
        }

        public void show() {
            if (mContext instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                DialogFragment currentDialog = (DialogFragment) fragmentManager.findFragmentByTag("DatePicker");
                if (currentDialog == null) {
                    DatePickerDialog dialog = new DatePickerDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("year", year);
                    bundle.putInt("month", month);
                    bundle.putInt("day", day);
                    dialog.setOnDatePickerClick(onDateSelectListener);
                    dialog.setArguments(bundle);
                    // The show is committed now so that an immediate second call finds the
                    // "DatePicker" tag.
                    dialog.show(fragmentManager, "DatePicker");
                    fragmentManager.executePendingTransactions();
                }
            } else {
                new IllegalStateException("不支持的activity").printStackTrace();
            }
        }
    }


    /**
     * Fields start as empty strings, so any value never set reaches ShareDialog as "" rather than
     * as a missing key.
     */
    public static class ShareBuilder {

        private Context mContext;
        private String imageUrl = "";
        private String content = "";
        private String title = "";
        private String targetUrl = "";
        private ShareDialog.OnShareCallBack onShareCallBack;

        public ShareBuilder(Context context) {
            mContext = context;
        }

        public ShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }


        public ShareBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareBuilder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }


        public ShareBuilder setOnShareCallBack(ShareDialog.OnShareCallBack onShareCallBack) {
            this.onShareCallBack = onShareCallBack;
            return this;
        }

        public void show() {
            if (mContext instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                DialogFragment currentDialog = (DialogFragment) fragmentManager.findFragmentByTag("ShareDialog");
                if (currentDialog == null) {
                    ShareDialog dialog = new ShareDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("imageUrl", imageUrl);
                    bundle.putString("content", content);
                    bundle.putString("title", title);
                    bundle.putString("targetUrl",targetUrl);
                    dialog.setOnShareCallBack(onShareCallBack);
                    dialog.setArguments(bundle);
                    dialog.show(fragmentManager, "ShareDialog");
                    fragmentManager.executePendingTransactions();
                }
            } else {
                new IllegalStateException("不支持的activity").printStackTrace();
            }
        }
    }


    /**
     * Callback type for the builders' andThen methods; accept receives the builder itself.
     */
    public interface DialogConsumer<T> {
        void accept(T t);
    }
}
