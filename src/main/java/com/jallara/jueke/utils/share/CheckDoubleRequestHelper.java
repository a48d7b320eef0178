/*
 * Throttles repeated actions by a string key. A process-wide instance remembers when each key was
 * last accepted and reports a call as a duplicate if it comes within the time window after that
 * moment. The public one-argument check uses the instance's default window.
 */
package com.jallara.jueke.utils.share;

import java.util.HashMap;

public class CheckDoubleRequestHelper {
    public static CheckDoubleRequestHelper instance;
    private long timeDivider;
    private HashMap<String, Long> urlTimeMap;

    public CheckDoubleRequestHelper() {
        // Default window in milliseconds, which is one second.
        this.timeDivider = 1000L;
        this.urlTimeMap = new HashMap<>();
    }

    /**
     * 获取唯一的单例模式
     *
     * @return 单例对象
     */
    public static CheckDoubleRequestHelper getInstance() {
        if (instance == null) {
            instance = new CheckDoubleRequestHelper();
        }
        return instance;
    }


    public boolean isRequestDouble(String url) {
        return this.isRequestDouble(url, this.timeDivider);
    }

    private boolean isRequestDouble(String url, long timeDivider) {
        if (this.urlTimeMap == null) {
            return false;
        } else {
            long currentTime = System.currentTimeMillis();
            if (this.urlTimeMap.get(url) == null) {
                this.urlTimeMap.put(url, currentTime);
                return false;
            } else {
                long lastTime = this.urlTimeMap.get(url);
                // Example with the 1000 ms window: a key accepted at 0 is rejected at 600, and the
                // stored time stays 0. A call at 1200 is then accepted and stores 1200.
                if (currentTime - lastTime < timeDivider) {
                    return true;
                } else {
                    this.urlTimeMap.put(url, currentTime);
                    return false;
                }
            }
        }
    }

}
