/*
 * Pairs a distribution task's info with its help record so both travel as one value; create
 * assigns both references as given, with no null checks.
 */
package com.velnenia.domain.viewmodel;

import com.velnenia.repository.remote.data.DistributeTaskInfoEntity;
import com.velnenia.repository.remote.data.HelpRecodeEntity;

public class DistributeRecord {
    /**
     * Package-private, so other classes in this package can reassign these after create has run.
     */
    DistributeTaskInfoEntity taskInfo;
    HelpRecodeEntity helpRecord;

    public DistributeTaskInfoEntity getTaskInfo() {
        return taskInfo;
    }

    public HelpRecodeEntity getHelpRecord() {
        return helpRecord;
    }

    public static DistributeRecord create(DistributeTaskInfoEntity info, HelpRecodeEntity record) {
        DistributeRecord distributeRecord = new DistributeRecord();
        distributeRecord.taskInfo = info;
        distributeRecord.helpRecord = record;
        return distributeRecord;
    }
}
