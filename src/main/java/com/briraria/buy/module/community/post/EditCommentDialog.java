/*
 * Shows a bottom-anchored dialog for typing a comment or reply on a post. onCreate reads the
 * target ids and flags from the arguments, and onViewCreated wires up the text field, the emoji
 * panel, the optional picture grid and the commit button. The draft text is kept in
 * EditContentMemoryCache under a slot chosen from replyUserId, replyId or postId. It is restored
 * when the view is built and rewritten on every text change. Opening the keyboard, the emoji panel
 * or the picture grid hides the other two, and commit passes the text and any picked picture paths
 * to OnCommitClickListener.
 */
package com.briraria.buy.module.community.post;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.obbemex.shop.uicore.view.EmojiSelectView;
import com.briraria.buy.R;
import com.briraria.buy.module.community.EditContentMemoryCache;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.appwidget.PictureSelectorController;
import com.briraria.buy.view.dialog.DialogInterface;

import java.util.List;

import org.dalmemex.view.SimpleGridView;

public class EditCommentDialog extends DialogFragment implements DialogInterface {

    /**
     * Read from the arguments and passed unchanged to onCommitClick; nothing else in this class
     * reads it.
     */
    private int type;
    /**
     * These ids pick the draft cache slot. A non-empty replyUserId wins, then a non-empty replyId,
     * and otherwise the post-level slot keyed by postId is used.
     */
    private String postId;
    private String replyId;
    private String replyUserId;
    private String replyName;

    private EditText etContent;
    private ImageView ivKeyboard;
    private ImageView ivPicture;
    private View divider;
    private EmojiSelectView mEmojiSelectView;
    private SimpleGridView mGridView;
    /**
     * Created only when isShowPicture is true and stays null otherwise, so commit then sends null
     * for the picture list.
     */
    private PictureSelectorController mController;

    private OnCommitClickListener onCommitClickListener;
    private boolean isShowPicture;
    /**
     * Set true when the keyboard is requested or the field is touched, and false when the keyboard
     * is hidden.
     */
    private boolean isShowInputKeyboard = false;

    public void setOnCommitClickListener(OnCommitClickListener
                                                 onCommitClickListener) {
        this.onCommitClickListener = onCommitClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, and onCreate comes before
        // onCreateDialog.
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle);
        // getArguments() must return a bundle. A missing string key reads as null, a missing
        // "type" reads as 0, and a missing "isShowPicture" reads as false.
        type = getArguments().getInt("type");
        postId = getArguments().getString("postId");
        replyId = getArguments().getString("replyId");
        replyName = getArguments().getString("replyName");
        replyUserId = getArguments().getString("replyUserId");
        isShowPicture = getArguments().getBoolean("isShowPicture", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.window_edit_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etContent = view.findViewById(R.id.et_content);
        ivKeyboard = view.findViewById(R.id.iv_keyboard);
        ivPicture = view.findViewById(R.id.iv_picture);
        divider = view.findViewById(R.id.divider);
        mGridView = view.findViewById(R.id.mGridView);
        // The grid starts hidden in both branches, and only the picture button shows it.
        mGridView.setVisibility(View.GONE);
        mEmojiSelectView = view.findViewById(R.id.emoji_select);
        if (isShowPicture) {
            ivKeyboard.setVisibility(View.VISIBLE);
            ivPicture.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            ivKeyboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard button closes both panels before asking for the keyboard, so
                    // they do not stack under it.
                    mGridView.setVisibility(View.GONE);
                    mEmojiSelectView.setVisibility(View.GONE);
                    changeInputMethodManager(true);
                }
            });
            ivPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard and the emoji panel, then toggles the grid: a visible
                    // grid is hidden and a hidden one is shown.
                    changeInputMethodManager(false);
                    mEmojiSelectView.setVisibility(View.GONE);
                    if (mGridView.getVisibility() == View.VISIBLE) {
                        mGridView.setVisibility(View.GONE);
                    } else {
                        mGridView.setVisibility(View.VISIBLE);
                    }
                }
            });
            mController = new PictureSelectorController(this,mGridView,5);
        } else {
            ivKeyboard.setVisibility(View.GONE);
            ivPicture.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
        }
        // With no replyName the generic hint is used; otherwise the hint is formatted with the
        // name being replied to.
        if (TextUtils.isEmpty(replyName)) {
            etContent.setHint(R.string.say_something);
        } else {
            etContent.setHint(getString(R.string.format_reply_personal,
                    replyName));
        }
        // This branch order must match the one in onTextChanged, or a draft would be saved to one
        // slot and restored from another.
        if (!TextUtils.isEmpty(replyUserId)) {
            etContent.setText(EditContentMemoryCache.get()
                    .getReply(postId, replyId, replyUserId));
        } else if (!TextUtils.isEmpty(replyId)) {
            etContent.setText(EditContentMemoryCache.get()
                    .getComment(postId, replyId));
        } else {
            etContent.setText(EditContentMemoryCache.get()
                    .getPostComment(postId));
        }
        // Moves the caret to the end of the restored draft so typing continues after it.
        etContent.setSelection(etContent.length());
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Runs on every change, including the setText calls made by the emoji listener, so
                // the cache always holds the current text.
                if (!TextUtils.isEmpty(replyUserId)) {
                    EditContentMemoryCache.get()
                            .cacheReply(postId, replyId, replyUserId, s);
                } else if (!TextUtils.isEmpty(replyId)) {
                    EditContentMemoryCache.get()
                            .cacheComment(postId, replyId, s);
                } else {
                    EditContentMemoryCache.get()
                            .cachePostComment(postId, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN closes the emoji and picture panels. The event is passed on, so the
                // field itself takes focus, moves the caret and brings up the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEmojiSelectView.setVisibility(View.GONE);
                    mGridView.setVisibility(View.GONE);
                    isShowInputKeyboard = true;
                    return false;
                }
                // For any action other than ACTION_DOWN, the touch is reported as a click and its
                // result decides whether the event is consumed.
                return v.performClick();
            }
        });
        // Nothing is sent unless a listener is set. Empty text shows a toast instead of
        // committing.
        view.findViewById(R.id.action_commit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCommitClickListener != null) {
                            if (etContent.length() == 0) {
                                GlobalToast.show(R.string.tip_content_not_empty);
                            } else {
                                // The dialog passes itself so the listener can dismiss it. The
                                // picture list is null when there is no picture controller.
                                onCommitClickListener.onCommitClick(
                                        EditCommentDialog.this,
                                        type,
                                        etContent.getText().toString(),
                                        replyId,
                                        replyUserId , mController != null ? mController.getPicturePathList():null);
                            }
                        }
                    }
                });
        view.findViewById(R.id.iv_emoji)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The emoji button hides the keyboard, toggles the emoji panel and always
                        // hides the grid.
                        changeInputMethodManager(false);
                        if (mEmojiSelectView.getVisibility() == View.VISIBLE) {
                            mEmojiSelectView.setVisibility(View.GONE);
                        } else {
                            mEmojiSelectView.setVisibility(View.VISIBLE);
                        }
                        mGridView.setVisibility(View.GONE);
                    }
                });
        mEmojiSelectView.setOnSelectClickListener(new EmojiSelectView.
                OnEmojiSelectListener() {
            @Override
            public void onSelectItemClick(String emoji) {
                // Appends the emoji, replaces the text with the result and puts the caret back at
                // the end. Because setText fires the watcher, the draft cache is updated too.
                etContent.setText(etContent.getText().append(emoji));
                etContent.setSelection(etContent.length());
            }

            @Override
            public void onDelete() {
                if (etContent.length() > 0) {
                    // When the last two chars both pass isEmojiCharacter, such as the two halves
                    // of a surrogate pair, both are removed; otherwise only one char is removed.
                    // Empty text is left as is.
                    if (isLastEmoji(etContent.getText())) {
                        etContent.setText(etContent.getText()
                                .subSequence(0, etContent.length() - 2));
                    } else {
                        etContent.setText(etContent.getText()
                                .subSequence(0, etContent.length() - 1));
                    }
                    etContent.setSelection(etContent.length());
                }
            }
        });
    }

    /**
     * Shows or hides the soft keyboard for etContent. It does nothing when the fragment has no
     * context or the input method service is unavailable.
     */
    private void changeInputMethodManager(boolean isShow) {

        Context context = getContext();

        if (context == null)
            return;

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if(imm == null)
            return;

        if (isShow) {
            isShowInputKeyboard = true;
            imm.showSoftInput(etContent, 0);
        } else {
            isShowInputKeyboard = false;
            // Hiding goes through the field's window token, so it works whichever view has focus
            // in that window.
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
    }

    /**
     * 检测是不是emoj表情
     *
     * @param editable 输入框
     * @return 是否是表情
     */
    private boolean isLastEmoji(Editable editable) {

        // With fewer than two chars it returns false, so onDelete removes a single char.
        if (editable.length() < 2) {
            return false;
        }

        char[] content = new char[2];
        editable.getChars(editable.length() - 2, editable.length(), content, 0);
        return isEmojiCharacter(content[0]) && isEmojiCharacter(content[1]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes the picture controller recognises go to it; all others go to the
        // superclass.
        if(mController.isActivityResult(requestCode)) {
            mController.onActivityResult(requestCode, resultCode, data);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are routed by the same request-code check as activity results.
        if(mController.isActivityResult(requestCode)) {
            mController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog() may be null, and getWindow() may be null too, so each is checked before the
        // window is styled.
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width, content height, pinned to the bottom of the screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     * @return 是否是emoji
     */
    private boolean isEmojiCharacter(char codePoint) {

        // Returns true for any char outside the listed ranges. For example, a high surrogate such
        // as 0xD83D is outside them and gives true, 'a' (0x61) gives false, and control char 0x1
        // gives true.
        return !((codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    /**
     * Receives the dialog, the type from the arguments, the non-empty text, both reply ids, and
     * the picture paths or null.
     */
    public interface OnCommitClickListener {
        void onCommitClick(DialogInterface dialog,
                           int type, String content,
                           String replyId, String replyUserId
                           , List<String> pictures);
    }

}
