/*
 * Builds and shows the app's dialog fragments on a FragmentActivity's support FragmentManager.
 * Each nested builder collects settings through chained setters. In show(), it looks up a fixed
 * tag and creates and adds a new fragment only when no fragment with that tag exists, so repeated
 * calls while one is on screen do not stack copies. Plain settings reach the fragment through its
 * arguments Bundle, while listeners are set straight on the fragment instance. The static loading
 * helpers pair up through LoadingDialog.TAG: showLoadingDialog adds the fragment under that tag
 * and dismissLoadingDialog finds and dismisses it by the same tag.
 */
package com.briraria.buy.view.dialog;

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
import android.view.Window;
import android.view.WindowManager;

import com.briraria.buy.R;
import com.briraria.buy.view.dialog.cityselector.CityPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.utils.base.view.Dimens;

/**
 * 提供一些弹框
 */
@Deprecated
public class DialogFactory {

    private DialogFactory() {}

    /**
     * Returns 80% of the first value from Dimens.getPhoneScreenParam, truncated to an int; for
     * example 1080 gives 864.
     */
    public static int getAlertDialogWidth(Activity activity) {
        return (int) (Dimens.getPhoneScreenParam(activity)[0] * 0.8);
    }


    /**
     * Turns off cancelling by outside touch, then gives the window the width from
     * getAlertDialogWidth, wrap-content height and centred gravity. Returns quietly when the
     * dialog or its window is null, so a dialog without a window gets only the touch setting.
     */
    public static void configDefaultDialog(Dialog dialog, Activity activity) {
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getAlertDialogWidth(activity);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Shows the loading dialog with the R.string.committing text; close it with
     * dismissLoadingDialog.
     */
    public static void showCommitDialog(FragmentActivity fragmentActivity) {
        showLoadingDialog(fragmentActivity, fragmentActivity.getString(R.string.committing));
    }

    public static void showLoadingDialog(FragmentActivity fragmentActivity, String text) {
        new LoadingBuilder(fragmentActivity).setMessage(text).show();
    }

    /**
     * Finds the loading fragment by LoadingDialog.TAG, and does nothing when none is showing.
     * dismissAllowingStateLoss lets this run even after the activity has saved its state, without
     * throwing.
     */
    public static void dismissLoadingDialog(FragmentActivity fragmentActivity) {
        DialogFragment loadingDialog
                = (DialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG);
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * Callback used by the builders' andThen methods to run any configuration on a builder in the
     * middle of a setter chain.
     */
    public interface DialogConsumer<T> {
        void accept(T t);
    }

    /**
     * Shows CityPickerDialog under the tag "CityPickerDialog" with an empty arguments Bundle; the
     * chosen city reaches the listener set here.
     */
    public static final class CityPickerBuilder {
        private Context mContext;
        private CityPickerDialog.OnCitySelectedListener mOnCitySelectedListener;

        public CityPickerBuilder(Context context) {
            mContext = context;
        }

        public CityPickerBuilder setOnCitySelectedListener(
                CityPickerDialog.OnCitySelectedListener onCitySelectedListener) {
            mOnCitySelectedListener = onCitySelectedListener;
            return this;
        }

        /**
         * Does nothing when the context is not a FragmentActivity. executePendingTransactions runs
         * the show transaction at once, so a second show() right after finds the tag and skips
         * creating another picker.
         */
        public void show() {
            if (!(mContext instanceof FragmentActivity)) {
                return;
            }
            FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
            DialogFragment dialogFragment
                    = (DialogFragment) fragmentManager.findFragmentByTag("CityPickerDialog");
            if (dialogFragment == null) {
                CityPickerDialog cityPickerDialog = new CityPickerDialog();
                cityPickerDialog.setArguments(new Bundle());
                cityPickerDialog.setOnCitySelectedListener(mOnCitySelectedListener);
                cityPickerDialog.show(fragmentManager, "CityPickerDialog");
                fragmentManager.executePendingTransactions();
            }
        }

    }

    /**
     * Collects the share fields, each defaulting to an empty string, and passes them to
     * ShareDialog as arguments under the keys that ShareDialog reads back in onCreate.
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

        /**
         * A context that is not a FragmentActivity only logs a stack trace and shows nothing. The
         * callback is set on the instance, not put in the Bundle.
         */
        public void show() {
            if (!(mContext instanceof FragmentActivity)) {
                new IllegalStateException("不支持的activity").printStackTrace();
                return;
            }
            FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
            DialogFragment dialogFragment
                    = (DialogFragment) fragmentManager.findFragmentByTag(ShareDialog.TAG);
            if (dialogFragment == null) {
                ShareDialog shareDialog = new ShareDialog();
                Bundle bundle = new Bundle();
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("content", content);
                bundle.putString("title", title);
                bundle.putString("targetUrl", targetUrl);
                shareDialog.setOnShareCallBack(onShareCallBack);
                shareDialog.setArguments(bundle);
                shareDialog.show(fragmentManager, ShareDialog.TAG);
                fragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * Shows any caller-supplied DialogFragment under a tag. target must be called before show(),
     * and the chosen tag decides which existing fragment blocks a new one.
     */
    public static final class CommonBuilder {
        private Context mContext;
        private DialogFragment dialogFragment;
        private String dialogName;
        private Bundle bundle;

        public CommonBuilder(Context context) {
            mContext = context;
        }

        public CommonBuilder setArguments(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        /**
         * Calls the consumer right away with this builder, then returns the builder so the chain
         * can continue; this suits conditional setup.
         */
        public CommonBuilder andThen(DialogConsumer<CommonBuilder> dialogConsumer) {
            dialogConsumer.accept(this);
            return this;
        }

        /**
         * Uses the fragment's class name as its tag. While one instance of that class is added,
         * show() skips any other instance of the same class.
         */
        public CommonBuilder target(DialogFragment dialogFragment) {
            this.dialogFragment = dialogFragment;
            this.dialogName = dialogFragment.getClass().getName();
            return this;
        }

        public CommonBuilder target(DialogFragment dialogFragment, String name) {
            this.dialogFragment = dialogFragment;
            this.dialogName = name;
            return this;
        }

        /**
         * Throws IllegalArgumentException when no target was set, and checks this before the
         * context type. The add is committed with commitNowAllowingStateLoss, which commits
         * synchronously and does not throw after the activity state is saved. setArguments
         * receives the stored Bundle, or null when setArguments was never called on the builder.
         */
        public void show() {
            if (dialogFragment == null || dialogName == null) {
                throw new IllegalArgumentException("dialogFragment is null");
            }
            if (!(mContext instanceof FragmentActivity)) {
                return;
            }
            FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
            DialogFragment existingDialog
                    = (DialogFragment) fragmentManager.findFragmentByTag(dialogName);
            if (existingDialog == null) {
                dialogFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(dialogFragment, dialogName);
                fragmentTransaction.commitNowAllowingStateLoss();
                fragmentTransaction.show(dialogFragment);
            }
        }

    }

    /**
     * Collects action labels in insertion order and hands them to SheetDialog as a serializable
     * list, together with both kinds of click listener.
     */
    public static final class SheetBuilder {
        private Context mContext;
        private OnActionItemClickListener onActionItemClickListener;
        private DialogInterface.OnItemClickListener onItemClickListener;
        private List<DialogAction> dialogActionList = new ArrayList<>();

        public SheetBuilder(Context context) {
            mContext = context;
        }


        /**
         * Null or empty text is skipped and adds no entry.
         */
        public SheetBuilder addActionText(String text) {
            if (!TextUtils.isEmpty(text)) {
                dialogActionList.add(new DialogAction(text));
            }
            return this;
        }

        /**
         * A null or empty array adds nothing; otherwise every element is added in order, with no
         * per-element empty check, unlike addActionText.
         */
        public SheetBuilder addActionArray(String[] textArray) {
            if (textArray != null && textArray.length > 0) {
                for (int i = 0; i < textArray.length; i++) {
                    dialogActionList.add(new DialogAction(textArray[i]));
                }
            }
            return this;
        }


        public SheetBuilder andThen(DialogConsumer<SheetBuilder> dialogConsumer) {
            dialogConsumer.accept(this);
            return this;
        }

        public SheetBuilder setOnItemClickListener(DialogInterface.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public SheetBuilder setOnActionItemClickListener(OnActionItemClickListener onActionItemClickListener) {
            this.onActionItemClickListener = onActionItemClickListener;
            return this;
        }

        /**
         * Does nothing for a non-FragmentActivity context. The list goes under "actionList", and
         * the cast to ArrayList holds because the field is created as an ArrayList and only ever
         * appended to. Both listeners are handed over even when null.
         */
        public void show() {
            if (!(mContext instanceof FragmentActivity)) {
                return;
            }
            FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
            DialogFragment sheetDialog = (DialogFragment) fragmentManager.findFragmentByTag("SheetDialog");
            if (sheetDialog == null) {
                SheetDialog sdf = new SheetDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("actionList", (ArrayList<DialogAction>) dialogActionList);
                sdf.setArguments(bundle);
                sdf.setOnItemClickListener(onItemClickListener);
                sdf.setOnActionItemClickListener(onActionItemClickListener);
                sdf.show(fragmentManager, "SheetDialog");
                fragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * Gathers the alert texts and button listeners for SystemAlertDialog. The title defaults to an
     * empty string and the buttons to R.string.confirm and R.string.cancel, while the message and
     * both listeners stay null until set.
     */
    public static final class AlertBuilder {
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Context context;
        private DialogInterface.OnClickListener onPositiveClickListener;
        private DialogInterface.OnClickListener onNegativeClickListener;

        /**
         * Uses the context immediately to load the default button texts, so it must not be null.
         */
        public AlertBuilder(Context context) {
            this.context = context;
            title = "";
            positiveText = context.getString(R.string.confirm);
            negativeText = context.getString(R.string.cancel);
        }

        public AlertBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertBuilder andThen(DialogConsumer<AlertBuilder> dialogConsumer) {
            dialogConsumer.accept(this);
            return this;
        }

        /**
         * Resolves the resource id at call time with the builder's context; the CharSequence
         * overload stores the text as given.
         */
        public AlertBuilder setMessage(@StringRes int message) {
            this.message = context.getString(message);
            return this;
        }

        /**
         * Each button setter replaces the text and the listener together, so passing a null
         * listener clears one set earlier.
         */
        public AlertBuilder setPositiveButton(CharSequence positiveText,
                                              DialogInterface.OnClickListener onPositiveClickListener) {
            this.positiveText = positiveText;
            this.onPositiveClickListener = onPositiveClickListener;
            return this;
        }

        public AlertBuilder setPositiveButton(@StringRes int positiveText,
                                              DialogInterface.OnClickListener onPositiveClickListener) {
            this.positiveText = context.getString(positiveText);
            this.onPositiveClickListener = onPositiveClickListener;
            return this;
        }

        public AlertBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertBuilder setNegativeButton(CharSequence negativeText,
                                              DialogInterface.OnClickListener onNegativeClickListener) {
            this.negativeText = negativeText;
            this.onNegativeClickListener = onNegativeClickListener;
            return this;
        }

        public AlertBuilder setNegativeButton(@StringRes int negativeText,
                                              DialogInterface.OnClickListener onNegativeClickListener) {
            this.negativeText = context.getString(negativeText);
            this.onNegativeClickListener = onNegativeClickListener;
            return this;
        }

        /**
         * Uses the same tag check as the other builders, with "AlertDialog". The texts travel in
         * the Bundle under title, message, positiveText and negativeText, the listeners are set on
         * the instance, and the add is committed synchronously.
         */
        public void show() {
            if (!(context instanceof FragmentActivity)) {
                new IllegalStateException("不支持的activity").printStackTrace();
                return;
            }
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            DialogFragment alertDialogFragment
                    = (DialogFragment) fragmentManager.findFragmentByTag("AlertDialog");
            if (alertDialogFragment == null) {
                SystemAlertDialog systemAlertDialog = new SystemAlertDialog();
                Bundle bundle = new Bundle();
                bundle.putCharSequence("title", title);
                bundle.putCharSequence("message", message);
                bundle.putCharSequence("positiveText", positiveText);
                bundle.putCharSequence("negativeText", negativeText);
                systemAlertDialog.setOnNegativeClickListener(onNegativeClickListener);
                systemAlertDialog.setOnPositiveClickListener(onPositiveClickListener);
                systemAlertDialog.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(systemAlertDialog, "AlertDialog");
                fragmentTransaction.commitNowAllowingStateLoss();
                fragmentTransaction.show(systemAlertDialog);
            }
        }
    }

    /**
     * Holds a date as year, month 1 to 12 and day, plus a maxTime that is passed unchanged to
     * DatePickerDialog and defaults to 0.
     */
    public static final class DateBuilder {
        private Context mContext;
        private int year;
        private int month;
        private int day;
        private long maxTime = 0;
        private DialogInterface.OnDateSelectListener onDateSelectListener;

        /**
         * Starts at today's date in the default time zone. Calendar.MONTH counts from 0, so 1 is
         * added: March is read as 2 and stored as 3.
         */
        public DateBuilder(Context context) {
            Calendar calendar = Calendar.getInstance();
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH) + 1;
            this.day = calendar.get(Calendar.DAY_OF_MONTH);
            mContext = context;
        }

        public DateBuilder setDate(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH) + 1;
            this.day = calendar.get(Calendar.DAY_OF_MONTH);
            return this;
        }

        /**
         * Stores the values as given with no range check, so month must already be 1-based to
         * match the other setters.
         */
        public DateBuilder setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
            return this;
        }

        public DateBuilder setMaxTime(long maxTime) {
            this.maxTime = maxTime;
            return this;
        }

        public DateBuilder setOnDateSelectListener(DialogInterface.OnDateSelectListener onDateSelectListener) {
            this.onDateSelectListener = onDateSelectListener;
            return this;
        }

        public DateBuilder andThen(DialogConsumer<DateBuilder> dialogConsumer) {
            dialogConsumer.accept(this);
            return this;
        }

        /**
         * Shows DatePickerDialog under "DatePicker" with year, month, day and maxTime in its
         * arguments. A context that is not a FragmentActivity only logs a stack trace.
         */
        public void show() {
            if (!(mContext instanceof FragmentActivity)) {
                new IllegalStateException("不支持的activity").printStackTrace();
                return;
            }
            FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
            DialogFragment datePicker
                    = (DialogFragment) fragmentManager.findFragmentByTag("DatePicker");
            if (datePicker == null) {
                DatePickerDialog datePickerDialog = new DatePickerDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("year", year);
                bundle.putInt("month", month);
                bundle.putInt("day", day);
                bundle.putLong("maxTime", maxTime);
                datePickerDialog.setOnDatePickerClick(onDateSelectListener);
                datePickerDialog.setArguments(bundle);
                datePickerDialog.show(fragmentManager, "DatePicker");
                fragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * Takes a FragmentActivity directly, so unlike the other builders it needs no context type
     * check. The message may stay null.
     */
    public static final class LoadingBuilder {
        private FragmentActivity context;
        private CharSequence message;

        public LoadingBuilder(FragmentActivity context) {
            this.context = context;
        }

        public LoadingBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Adds LoadingDialog under LoadingDialog.TAG with a synchronous commit, so
         * dismissLoadingDialog can find it by that tag straight away. A second show() while one is
         * present keeps the first dialog and its message.
         */
        public void show() {
            FragmentManager fragmentManager = context.getSupportFragmentManager();

            DialogFragment loadingFragment
                    = (DialogFragment) fragmentManager.findFragmentByTag(LoadingDialog.TAG);
            if (loadingFragment == null) {
                LoadingDialog loadingDialog = new LoadingDialog();
                Bundle bundle = new Bundle();
                bundle.putCharSequence("message", message);
                loadingDialog.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(loadingDialog, LoadingDialog.TAG);
                fragmentTransaction.commitNowAllowingStateLoss();
                fragmentTransaction.show(loadingDialog);
            }
        }
    }

    /**
     * Receives the clicked DialogAction itself rather than a position, along with the dialog so
     * the listener can dismiss it.
     */
    public interface OnActionItemClickListener {

        void onActionItemClick(DialogInterface dialogInterface, DialogAction action);
    }
}
