/*
 * Holds four page address constants, each decoded once when the class is first initialized.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;

/**
 * 页面地址
 */
public final class UrlConstants {

    public static final String USER_AGREEMENT_PATH = StringDecoder.decode("");
    public static final String PRIVACY_POLICY_URL = StringDecoder.decode("");
    public static final String THIRD_PARTY_LIST_URL = StringDecoder.decode("");
    public static final String PROBLEM_URL = StringDecoder.decode("");

    /**
     * Private constructor, since the class holds constants only.
     */
    private UrlConstants() {
    }
}
