package com.velnenia.statistics;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e0046;
        public static final int strNetworkTipsCancelBtn = 0x7f0e0235;
        public static final int strNetworkTipsConfirmBtn = 0x7f0e0236;
        public static final int strNetworkTipsMessage = 0x7f0e0237;
        public static final int strNetworkTipsTitle = 0x7f0e0238;
        public static final int strNotificationClickToContinue = 0x7f0e0239;
        public static final int strNotificationClickToInstall = 0x7f0e023a;
        public static final int strNotificationClickToRetry = 0x7f0e023b;
        public static final int strNotificationClickToView = 0x7f0e023c;
        public static final int strNotificationDownloadError = 0x7f0e023d;
        public static final int strNotificationDownloadSucc = 0x7f0e023e;
        public static final int strNotificationDownloading = 0x7f0e023f;
        public static final int strNotificationHaveNewVersion = 0x7f0e0240;
        public static final int strToastCheckUpgradeError = 0x7f0e0241;
        public static final int strToastCheckingUpgrade = 0x7f0e0242;
        public static final int strToastYourAreTheLatestVersion = 0x7f0e0243;
        public static final int strUpgradeDialogCancelBtn = 0x7f0e0244;
        public static final int strUpgradeDialogContinueBtn = 0x7f0e0245;
        public static final int strUpgradeDialogFeatureLabel = 0x7f0e0246;
        public static final int strUpgradeDialogFileSizeLabel = 0x7f0e0247;
        public static final int strUpgradeDialogInstallBtn = 0x7f0e0248;
        public static final int strUpgradeDialogRetryBtn = 0x7f0e0249;
        public static final int strUpgradeDialogUpdateTimeLabel = 0x7f0e024a;
        public static final int strUpgradeDialogUpgradeBtn = 0x7f0e024b;
        public static final int strUpgradeDialogVersionLabel = 0x7f0e024c;
    }

    public static final class xml {
        private xml() {
        }

        public static final int provider_paths = 0x7f110002;

    }
}
