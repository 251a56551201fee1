/*
 * Holds the four IP strings filled by DnsConfig.parseOperatorIps; toString prints all four, null
 * ones included.
 */
package dns.config;

public final class OperatorIps {

    public String cmIps;
    public String cuIps;
    public String ctIps;
    public String defaultIps;

    @Override
    public final String toString() {
        return "CM:" + cmIps + ", CU:" + cuIps + ", CT:" + ctIps + ", default:" + defaultIps;
    }
}
