package httpdns.dispatch;

/**
 * IP 地址类型枚举。
 *
 * <p>用于标识 DNS 解析结果中 IP 地址的协议栈类型。</p>
 */
public enum IpType {
    /**
     * "both" asks for IPv4 and IPv6 addresses together.
     */
    v4,
    v6,
    both;
}
