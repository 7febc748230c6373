package unnamed;

import androidx.annotation.NonNull;

/**
 * @desc:
 *    回源请求过滤器
 */
public interface RequestFilter {

    /**
     * 是否接受
     *
     * @return true：接受  false：不接受
     */
    boolean accept(@NonNull AdConfig adConfig);
}
