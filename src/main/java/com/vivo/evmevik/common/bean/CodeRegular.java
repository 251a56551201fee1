/*
 * Holds a version string and a RuleBean carrying two string lists, alipayment and wechatPayment;
 * every field starts null and is filled only through its setter.
 */
package com.vivo.evmevik.common.bean;

import java.util.List;

public class CodeRegular {
    private String version;
    private RuleBean rule;

    static public class RuleBean {
        private List<String> alipayment;
        private List<String> wechatPayment;

        /**
         * Returns the stored list itself, so changes made through it are seen by every other
         * holder of this RuleBean.
         */
        public List<String> getAlipayment() {
            return alipayment;
        }

        public List<String> getWechatPayment() {
            return wechatPayment;
        }

        public void setAlipayment(List<String> alipayment) {
            this.alipayment = alipayment;
        }

        public void setWechatPayment(List<String> wechatPayment) {
            this.wechatPayment = wechatPayment;
        }
    }

    public RuleBean getRule() {
        return rule;
    }

    public String getVersion() {
        return version;
    }

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
