package com.lge.lgworld.fc.account;

import android.content.Context;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.framework.AppManager;

public class AccountManager {

    /**
     * 로그인 정보를 제공한다.
     *
     * @return 로그인 정보이다.
     * @throws IllegalStateException
     */
    public synchronized static AppManager getAccount() {

        AppManager instance = AccountBase.getInstance();

        if (instance == null) {
            throw new IllegalStateException("Account instance doesn't exist");
        } else {
            return instance;
        }

    }

    /**
     * 로그인 정보를 생성한다.
     * <p>
     * 어떤 로그인 형태를 사용할 지 결정한다.
     *
     * @param ctx 호출자의 Context
     * @return 로그인 정보이다.
     */
    public synchronized static AppManager getOrCreateAccount(Context ctx) {
        // Reuses the existing instance and creates one only when getAccount throws.
        try {
            return getAccount();
        } catch (IllegalStateException e) {
            return createAccount(ctx, new LgAccountServiceImpl(), new WatchAccountServiceImpl());
        }
    }

    static synchronized AppManager createAccount(Context ctx, AccountSdkProvider accountService,
                                                 WatchAccountService watchService) {
        // Priority: a ready watch account, then a ready emp account, then the intent controller
        // for a high error code, then the watch account if enabled, else the emp controller.
        boolean isLgAccountEnabled = accountService.isAccountEnabled(ctx);
        boolean isWatchAccountEnabled = watchService.isAccountEnabled(ctx);

        // Active Account 부터 먼저 체크
        // 없을 경우 그 다음으로 우선순위 순으로 Ready 인 것 찾기
        AppManager appManager = selectAccount(ctx, watchService, isWatchAccountEnabled);
        if (appManager != null) {
            return appManager;
        }

        // Watch 계정과 LG 계정 로그인 상태(LGAccount) 둘 다 Active 하지 않다.
        if (isLgAccountEnabled) {
            int errorCode = accountService.getAccountVersionCode(ctx);
            // Only codes above 300000, and only with TestConfig.useLgAccount set; e.g. 300000
            // itself falls through.
            if (errorCode > 300000 && TestConfig.useLgAccount) {
                return LgAccountIntentController.getInstance(ctx, errorCode, accountService);
            }
        }

        if (isWatchAccountEnabled) {
            return WatchAccountManager.getInstance(ctx, watchService);
        }

        return LgEmpAccountController.getInstance(ctx);
    }

    private static AppManager selectAccount(Context ctx, WatchAccountService watchService,
                                            boolean isWatchAccountEnabled) {
        if (isWatchAccountEnabled) {
            // The watch account is checked only when enabled and wins over the emp account when
            // both are ready.
            if (WatchAccountManager.getInstance(ctx, watchService).isReady()) {
                return WatchAccountManager.getInstance(ctx, watchService);
            }
        }
        if (LgEmpAccountController.getInstance(ctx).isReady()) {
            return LgEmpAccountController.getInstance(ctx);
        }
        // Logged In 된게 없는경우 Null 반환
        return null;
    }

}
