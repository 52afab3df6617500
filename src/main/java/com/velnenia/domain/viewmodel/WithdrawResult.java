/*
 * Converts a withdrawal record from the server into display strings and a three-step progress
 * list. fromEntity maps drawStatus to a status label and uses the same status to mark which steps
 * are done, while the channel text is fixed. Both the result and its step type implement
 * Serializable.
 */
package com.velnenia.domain.viewmodel;

import android.support.annotation.Nullable;

import com.velnenia.repository.remote.data.WithdrawResultEntity;

import java.io.Serializable;

public class WithdrawResult implements Serializable {
    private String drawNo;
    private String channel;
    private String statusText;
    private String createDate;
    private String amount;
    private WithdrawStep[] steps;

    public String getDrawNo() {
        return drawNo;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getAmount() {
        return amount;
    }

    public WithdrawStep[] getSteps() {
        return steps;
    }


    public static WithdrawResult fromEntity(WithdrawResultEntity resultEntity) {
        WithdrawResult ret = new WithdrawResult();
        ret.drawNo = resultEntity.getDrawNo();
        ret.channel = "微信零钱";
        int status = resultEntity.getDrawStatus();
        // Statuses 1 to 5 each map to their own label; any other value falls back to the same
        // label as status 1.
        if (status == 1) {
            ret.statusText = "待处理";
        } else if (status == 2) {
            ret.statusText = "微信处理中";
        } else if (status == 3) {
            ret.statusText = "提现成功";
        } else if (status == 4) {
            ret.statusText = "提现失败";
        } else if (status == 5) {
            ret.statusText = "已拒绝";
        } else {
            ret.statusText = "待处理";
        }
        ret.createDate = resultEntity.getCreateDate();
        ret.amount = resultEntity.getDrawAmount();

        // Steps are marked done cumulatively by status: 1 marks only the first, 2 the first two
        // and 3 all three. Status 4, status 5 and unknown values leave every step not done.
        // Example: status 2 gives the done flags true, true, false.
        ret.steps = new WithdrawStep[3];
        ret.steps[0] = new WithdrawStep();
        ret.steps[0].title = "申请提现";
        ret.steps[0].time = resultEntity.getCreateDate();
        ret.steps[0].done = status == 1 || status == 2 || status == 3;

        ret.steps[1] = new WithdrawStep();
        ret.steps[1].title = "微信处理";
        // Each step takes its time from a different entity field: the first from the create date,
        // the second from the audit time and the third from the process time.
        ret.steps[1].time = resultEntity.getAuditTime();
        ret.steps[1].done = status == 2 || status == 3;

        ret.steps[2] = new WithdrawStep();
        ret.steps[2].title = "资金到账";
        ret.steps[2].time = resultEntity.getProcessTime();
        ret.steps[2].done = status == 3;
        return ret;
    }

    /**
     * One progress step: a title, a time string that getTime marks as nullable, and whether the
     * step has been reached.
     */
    public static class WithdrawStep implements Serializable {
        private String title;
        private String time;
        private boolean done;

        public String getTitle() {
            return title;
        }

        @Nullable
        public String getTime() {
            return time;
        }

        public boolean isDone() {
            return done;
        }
    }
}
