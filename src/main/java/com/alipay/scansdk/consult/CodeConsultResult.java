/*
 * Holds the outcome of a consult: a status, the route scheme to open when routing is supported,
 * and a numeric code.
 */
package com.alipay.scansdk.consult;

/**
 * 扫码查询的结果
 */
public class CodeConsultResult {

  //查询状态
  public ConsultStatus consultStatus;

  //支付宝跳转 scheme
  public String alipayScheme;

  //返回码
  public int consultCode;

  /**
   * On the paths built in CodeConsultService, consultCode is either the HTTP status on an RPC
   * error (for example 500) or the fixed 100 from a local cache hit.
   */
  public CodeConsultResult(String alipayScheme, ConsultStatus consultStatus, int consultCode) {
    this.consultStatus = consultStatus;
    this.alipayScheme = alipayScheme;
    this.consultCode = consultCode;
  }
  
  @Override
  public String toString() {
    return "CodeConsultResult{" + "consultStatus="
            + consultStatus.getValue() + ", alipayScheme='" + alipayScheme + '\''
            + ", consultCode=" + consultCode + '}';
  }

  /**
   * 扫码查询的状态
   */
  public enum ConsultStatus {

    ALIPAY_NOT_SUPPORT("NOT_SUPPORT"),

    ALIPAY_RPC_FAILED("RPC_FAILED"),

    ALIPAY_RPC_ERROR("RPC_ERROR"),

    ALIPAY_SIGN_ERROR("SIGN_ERROR"),

    ALIPAY_OTHERS_ERROR("OTHERS_ERROR"),

    ALIPAY_SUPPORT("ALIPAY_SUPPORT");

    /**
     * The label printed by toString; for example, ALIPAY_SIGN_ERROR prints SIGN_ERROR.
     */
    private String mValue;

    ConsultStatus(String value) {
      this.mValue = value;
    }

    public String getValue() {
      return mValue;
    }
  }

}
