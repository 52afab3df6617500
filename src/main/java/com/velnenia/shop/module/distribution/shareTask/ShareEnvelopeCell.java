/*
 * Renders a single row for a share-envelope task: the avatar, a status badge styled by status
 * code, a live countdown, the amount collected against the reward target, and an invite button.
 * The activity must call setTaskInfo before the row is bound, because bindViewHolder reads
 * taskInfo without a null check. One CountDownTimer belongs to the cell and outlives its holders.
 * Each bind points the timer's listener at the current holder's hour, minute and second views, and
 * startCountdown restarts the timer from taskInfo's countdown value.
 */
package com.velnenia.shop.module.distribution.shareTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.integration.share.ShareDialogBuilder;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.DistributeTaskInfoEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.spans.TextSpans;
import com.velnenia.uicore.image.ImageLoader;

import java.util.Locale;

import org.utils.base.CountDownTimer;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class ShareEnvelopeCell extends CellAdapter<CellHolder> implements SpanSizeProvider {

    private Context context;
    private ImageLoader imageLoader;
    /**
     * Read on every bind and on every invite click, so it must be non-null by the time the row is
     * bound.
     */
    public DistributeTaskInfoEntity taskInfo;
    private CountDownTimer countDownTimer;
    /**
     * The taskInfo the running countdown was started for; it is compared by reference, so a newly
     * fetched object restarts the countdown even if its values are equal.
     */
    private DistributeTaskInfoEntity countdownTaskInfo;
    public void setTaskInfo(DistributeTaskInfoEntity taskInfo) {
        this.taskInfo = taskInfo;
    }

    public ShareEnvelopeCell(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        countDownTimer = new CountDownTimer(12000, 1000);
    }

    @Override
    public CellHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new EnvelopeHolder(parent);
    }

    @Override
    public void bindViewHolder(CellHolder cellHolder, int position) {
        if (cellHolder instanceof EnvelopeHolder) {
            final EnvelopeHolder envelopeHolder = (EnvelopeHolder) cellHolder;
            // The avatar is circle-cropped, and the same head drawable shows while loading and on
            // failure.
            imageLoader.with().load(ImageUrls.fullUrl(taskInfo.getAvatar()))
                .apply(new RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.ic_distribute_invite_head)
                    .error(R.drawable.ic_distribute_invite_head)
                )
                .into(envelopeHolder.avatarView);

            int status = taskInfo.getStatus();
            // Status 1 (text: in progress) is the only branch that wires the invite button to the
            // share dialog; 2 (expired) shows the failure notice, while 3 (completed) and any
            // other code (ended) hide it.
            if (status == 1) {
                envelopeHolder.statusView.setText("活动中");
                envelopeHolder.statusView.setTextColor(0xffb54400);
                envelopeHolder.statusView.setBackgroundResource(R.drawable.bg_color_fcd19a_13);
                envelopeHolder.inviteButton.setTextColor(0xffb54400);
                envelopeHolder.inviteButton.setBackgroundResource(R.drawable.bg_grident_ffc860_fffdb4);
                envelopeHolder.noticeView.setVisibility(View.GONE);
                envelopeHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link carries the task id and, appended directly after the literal
                        // envelope, the member id; both are read when the button is clicked, so
                        // they come from the taskInfo held at that moment.
                        String link = String.format(Locale.getDefault(),
                            "https://wap.shop.example/#/distribution/taskStatus?id=%s&pages=envelope%s",
                                taskInfo.getId(),
                                taskInfo.getMemberId()
                                );
                        new ShareDialogBuilder(envelopeHolder.context)
                            .setTitle("亲爱哒，我有一个红包待拆，江湖告急，拜托了！")
                            .setImgUrl("")
                            .setImgId(R.drawable.distribute_open_hongbao_share)
                            .setLink(link)
                            .setDesc("拆完即领100个香蕉积分，购物可抵扣")
                            .show();
                    }
                });
            } else if (status == 2) {
                envelopeHolder.statusView.setText("已失效");
                envelopeHolder.statusView.setTextColor(0xff666666);
                envelopeHolder.statusView.setBackgroundResource(R.drawable.bg_color_d5d5d5_13);
                envelopeHolder.inviteButton.setTextColor(0xff666666);
                envelopeHolder.inviteButton.setBackgroundResource(R.drawable.bg_grident_c9c9c9_e3e3e3);
                envelopeHolder.noticeView.setText(
                        TextSpans.withDistributionIcon(context,
                            "由于你未在规定时间内邀请足够好友帮忙拆红包，所以任务失败，请继续加油！")
                );
                // Only this branch shows the notice; every other branch sets it GONE, so a holder
                // reused after an expired task does not keep it.
                envelopeHolder.noticeView.setVisibility(View.VISIBLE);

            } else if (status == 3) {
                envelopeHolder.statusView.setText("已完成");
                envelopeHolder.statusView.setTextColor(0xffb54400);
                envelopeHolder.statusView.setBackgroundResource(R.drawable.bg_color_fcd19a_13);
                // Completed keeps the active status colours but greys the invite button.
                envelopeHolder.inviteButton.setTextColor(0xff666666);
                envelopeHolder.inviteButton.setBackgroundResource(R.drawable.bg_grident_c9c9c9_e3e3e3);
                envelopeHolder.noticeView.setVisibility(View.GONE);
            } else {
                envelopeHolder.statusView.setText("已结束");
                envelopeHolder.statusView.setTextColor(0xff666666);
                envelopeHolder.statusView.setBackgroundResource(R.drawable.bg_color_d5d5d5_13);
                envelopeHolder.inviteButton.setTextColor(0xff666666);
                envelopeHolder.inviteButton.setBackgroundResource(R.drawable.bg_grident_c9c9c9_e3e3e3);
                envelopeHolder.noticeView.setVisibility(View.GONE);
            }

            // The listener follows the bound holder; the countdown restarts only while the timer
            // is idle or the task info has changed, so other rebinds keep it ticking.
                countDownTimer.setOnTimeCountListener(new CountDownTimer.TimeCountListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // For example, 3725000 ms left is 3725 s, shown as 01, 02 and 05.
                        envelopeHolder.hourView.setText(String.format(Locale.getDefault(), "%02d", hoursOf(millisUntilFinished)));
                        envelopeHolder.minView.setText(String.format(Locale.getDefault(), "%02d", minutesOf(millisUntilFinished)));
                        envelopeHolder.secondView.setText(String.format(Locale.getDefault(), "%02d", secondsOf(millisUntilFinished)));
                    }

                    @Override
                    public void onFinish() {
                        // Pins all three fields to 00 when the countdown ends.
                        envelopeHolder.hourView.setText("00");
                        envelopeHolder.minView.setText("00");
                        envelopeHolder.secondView.setText("00");
                    }
                });
                // The countdown restarts after a finish or cancel, or when a new task info is bound.
                if(countDownTimer.isRunning() == false || countdownTaskInfo != taskInfo){
                    countdownTaskInfo = taskInfo;
                    startCountdown(taskInfo.getCountdown());
                }

            envelopeHolder.envelopeAmountView.setText(taskInfo.getEnvelopeAmount());
            envelopeHolder.taskRewardView.setText(
                String.format(Locale.getDefault(), "元/%s元", taskInfo.getTaskRewark()));

            // Both amounts are decimal strings scaled by 10000 into ints, because SeekBar takes
            // whole numbers; a reward of "2.5" and an amount of "1.2" give max 25000 and progress
            // 12000, keeping four decimal places. A null or non-numeric string makes
            // Double.parseDouble throw during the bind.
            int max = (int) (Double.parseDouble(taskInfo.getTaskRewark()) * 10000);
            int progress = (int) (Double.parseDouble(taskInfo.getEnvelopeAmount()) * 10000);
            envelopeHolder.progressView.setMax(max);
            envelopeHolder.progressView.setProgress(progress);
            // Disabled so the bar only shows progress and cannot be dragged.
            envelopeHolder.progressView.setEnabled(false);
        }
    }

    static class EnvelopeHolder extends CellHolder {

        private ImageView avatarView;
        private TextView statusView;
        private TextView hourView;
        private TextView minView;
        private TextView secondView;
        private TextView envelopeAmountView;
        private TextView taskRewardView;
        private SeekBar progressView;
        private TextView inviteButton;
        private TextView noticeView;
        private Context context;

        public EnvelopeHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_distribution_share_make_money_head, parent, false));
            // Kept for the share dialog that the invite button opens.
            context = parent.getContext();

            avatarView = (ImageView) itemView.findViewById(R.id.avatarIv);
            statusView = (TextView) itemView.findViewById(R.id.statusTv);
            hourView = (TextView) itemView.findViewById(R.id.countdownHourTv);
            minView = (TextView) itemView.findViewById(R.id.countdownMinTv);
            secondView = (TextView) itemView.findViewById(R.id.countdownSecondTv);
            envelopeAmountView = (TextView) itemView.findViewById(R.id.envelopeAmountTv);
            taskRewardView = (TextView) itemView.findViewById(R.id.taskRewarkTv);
            progressView = (SeekBar) itemView.findViewById(R.id.progressSb);
            inviteButton = (TextView) itemView.findViewById(R.id.inviteFriendTv);
            noticeView = (TextView) itemView.findViewById(R.id.mShareNotice);
        }
    }

    private int hoursOf(long millisUntilFinished) {
        // Whole hours in the remaining time; 3725000 ms gives 3725 / 3600 = 1.
        return (int) ((millisUntilFinished / 1000)/3600);
    }

    private int minutesOf(long millisUntilFinished) {
        // Whole minutes left after the hours are taken out; for 3725000 ms, (3725 - 3600) / 60 =
        // 2.
        return (int) ((millisUntilFinished / 1000 - hoursOf(millisUntilFinished) * 3600) / 60);
    }

    private int secondsOf(long millisUntilFinished) {
        // Seconds left after the hours and minutes; for 3725000 ms, 3725 - 3600 - 120 = 5.
        return (int) ((millisUntilFinished / 1000 - hoursOf(millisUntilFinished) * 3600) -
                (minutesOf(millisUntilFinished) * 60));
    }

    public void startCountdown(long millisInFuture) {
        // Cancelling first stops any countdown still running for an earlier task before the new
        // duration is set.
        countDownTimer.cancel();
        countDownTimer.setMillisInFuture(millisInFuture);
        // A duration of 1000 ms or less is set but not started, so the timer stays idle and the
        // check in bindViewHolder calls this method again on the next bind.
        if (millisInFuture > 1000) {
            countDownTimer.start();
        }
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        // The row spans the full width of the grid.
        return spanCount;
    }

    @Override
    public int getItemCount() {
        // The cell always adds exactly one row.
        return 1;
    }
}
