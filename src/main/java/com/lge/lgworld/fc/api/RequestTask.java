/*
 * Base for requests that turn an input K into an intermediate T with buildInput and then into a
 * result with doRequest, both driven by execute. execute repeats the pair when an ErrorInfo
 * carries code 100, calling onRetry between attempts so subclasses can refresh state, and passes
 * any other ErrorInfo up. Subclasses record diagnostics in a per-task buffer that is written only
 * while logging is enabled and is printed by dumpLog.
 */
package com.lge.lgworld.fc.api;

import com.lge.lgworld.config.TestConfig;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.LogUtil;

import java.util.Iterator;
import java.util.Map;

public abstract class RequestTask<K, T> {
    private static final int RETRY_COUNT = 3;

    protected abstract T buildInput(K input) throws ErrorInfo;

    protected StringBuilder log = new StringBuilder();

    /**
     * Returns the next retry count, or throws the given error once the retry count is over.
     * 
     * @param retry
     *            retry count
     * @param e
     *            error to throw
     * @throws {@link ErrorInfo} if retry count is over.
     */
    protected int retryOrThrow(int retry, ErrorInfo e)
            throws ErrorInfo {
        // Compares the count before incrementing: 1 returns 2, 2 returns 3, and 3 or more throws,
        // so a loop starting at 1 makes at most three attempts.
        if (retry++ < RETRY_COUNT) {
            return retry;
        } else {
            throw e;
        }
    }

    public final Object execute(K input) throws ErrorInfo {
        int retry = 1;
        do {
            try {
                // buildInput and doRequest both run again on each retry with the same original
                // input.
                return doRequest(buildInput(input), input);
            } catch (ErrorInfo ex) {
                if (100 != ex.getErrorCode()) {
                    throw ex;
                } else {
                    LogUtil.logInfo("LG_WORLD", "Invalid token exception count : " + retry);
                    // Throws on the third code-100 error, so onRetry runs at most twice per
                    // execute call.
                    retry = retryOrThrow(retry, ex);
                    onRetry();
                }
            }catch (OutOfMemoryError oe){
                // Out of memory becomes an ErrorInfo with code 991 and is not retried.
                throw new ErrorInfo(991);
            }
        } while (true);
    }

    protected abstract Object doRequest(T input, K originInput) throws ErrorInfo;

    protected void onRetry() {
        // do nothing
    }

    /**
     * Appends data to the log.
     */
    protected void logData(String data) {
        if (TestConfig.logEnabled) {
            log.append("\n /**************** data start *************/ \n");
            log.append(data);
            log.append("\n /**************** data end *************/ \n");
        }
    }

    protected void logField(String title, String data) {
        if (TestConfig.logEnabled) {
            log.append(title + " : \n" + data + "\n");
        }
    }

    protected void logMap(String title, Map map) {
        if (TestConfig.logEnabled && map != null) {
            String key;
            String keyStr;
            Iterator it = map.keySet().iterator();
            log.append("_______(" + title + ") >>>>>>>>>>>>> \n");
            // dumping
            while (it.hasNext()) {
                key = (String) it.next();
                // Right-aligns the key in a 15-character column after a bar; longer keys are not
                // cut.
                keyStr = String.format("|%1$15s", key);
                log.append("(" + title + ") " + keyStr + " | " + map.get(key).toString() + "\n");
            }
            log.append("_______(" + title + ") <<<<<<<<<<<<< \n");
        }
    }

    protected void logBytes(byte[] data) {
        if (TestConfig.logEnabled && data != null) {
            logData(new String(data));
        }
    }

    public void dumpLog() {
        if (TestConfig.logEnabled) {
            // The buffer is not cleared, so repeated dumps print everything logged so far.
            LogUtil.logDebug("LG_WORLD", log.toString());
        }
    }
}
