/*
 * Keeps a timing record for each network call in one static map keyed by the call tag string.
 * createWatch must run first for a tag: it builds a fresh NetWatchBean, pulls a numeric value out
 * of the tag and stores the bean under that tag. Every save method afterwards looks the bean up by
 * the tag and forwards one phase mark to it, so for a tag that was never registered those calls do
 * nothing.
 */
package com.obraren.sceneadsdk.base.net.okhttp;

import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class NetWatchUtil {

    /**
     * Shared by all callers; createWatch adds or replaces entries, and every other method only
     * reads them.
     */
    private static Map<String, NetWatchBean> sMap = new HashMap<>();

    /**
     * Splits the tag into tokens and takes the first one that starts with the decoded prefix; the
     * prefix is removed and the rest parsed as a long, so a token made of the prefix followed by
     * 42 yields 42. If no token matches, or the remainder is not a valid long, the saved value is
     * 0.
     */
    public static void createWatch(String callTag) {
        NetWatchBean bean = new NetWatchBean();
        // The decoded argument is a set of delimiter characters, and false keeps the delimiters
        // themselves out of the returned tokens.
        StringTokenizer st = new StringTokenizer(callTag, StringDecoder.decode("Bh4="), false);
        long rd = 0;
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            if (str != null) {
                if (str.startsWith(StringDecoder.decode("S1wL"))) {
                    try {
                        // replace strips every occurrence of the prefix in the token, not only the
                        // leading one, before parsing.
                        rd = Long.parseLong(str.replace(StringDecoder.decode("S1wL"), ""));
                        break;
                    } catch (Exception e) {
                        // an unparsable value ends the search with 0
                        break;
                    }
                }
            }
        }
        bean.saveRequestRd(rd);
        // put overwrites, so a second createWatch for the same tag discards the first bean and its
        // recorded marks.
        sMap.put(callTag, bean);
    }

    /**
     * Returns null when createWatch was never called for this tag.
     */
    public static NetWatchBean getWatchBean(String callTag) {
        return sMap.get(callTag);
    }

    /**
     * As in all the save methods below, a missing bean is skipped rather than created.
     */
    public static void saveCallEnd(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveCallEnd();
        }
    }

    public static void saveCallFail(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveCallFail();
        }
    }

    public static void saveCallStart(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveCallStart();
        }
    }

    public static void saveConnectEnd(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveConnectEnd();
        }
    }

    public static void saveConnectStart(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveConnectStart();
        }
    }

    public static void saveDnsEnd(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveDnsEnd();
        }
    }

    public static void saveDnsStart(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveDnsStart();
        }
    }

    public static void saveRequestBodyEnd(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveRequestBodyEnd();
        }
    }

    public static void saveRequestBodyStart(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveRequestBodyStart();
        }
    }

    public static void saveRequestHeadersEnd(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveRequestHeadersEnd();
        }
    }

    public static void saveRequestHeadersStart(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveRequestHeadersStart();
        }
    }

    public static void saveResponseBodyEnd(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveResponseBodyEnd();
        }
    }

    public static void saveResponseBodyStart(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveResponseBodyStart();
        }
    }

    public static void saveResponseHeadersEnd(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveResponseHeadersEnd();
        }
    }

    public static void saveResponseHeadersStart(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveResponseHeadersStart();
        }
    }

    public static void saveSecureConnectEnd(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveSecureConnectEnd();
        }
    }

    public static void saveSecureConnectStart(String callTag) {
        NetWatchBean bean = sMap.get(callTag);
        if (bean != null) {
            bean.saveSecureConnectStart();
        }
    }
}
