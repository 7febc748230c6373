package unnamed;

/**
 * 发出请求后返回的句柄 (请求发送者本身)
 */
public interface NetworkResult {
}
