package unnamed;

/**
 * 网页 js 接口的处理者: 打开网页前登记在 {@link WebInterfaceHolder}, 由网页取走
 */
public interface WebInterfaceHandler {
}
