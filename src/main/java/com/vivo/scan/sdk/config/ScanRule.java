/*
 * Gson data classes that mirror the rule JSON read and written by RuleFileRepository: a top-level
 * version plus a Rule holding named pattern lists, deeplink entries with their arguments, and
 * express entries. Each JSON key maps to the field with the same name. Fields whose keys are
 * absent stay null rather than empty, so callers must check for null before using a list.
 */
package com.vivo.scan.sdk.config;

import com.google.gson.Gson;

import java.util.List;

/**
 * Description:配置文件的bean
 *
 */
public final class ScanRule {
    /**
     * Null when the JSON has no "rule" object.
     */
    private Rule rule;
    /**
     * Boxed, so an absent "version" stays null; RuleFileRepository treats a null version as
     * unusable when both copies are present.
     */
    private Integer version;

    public final Rule getRule() {
        return rule;
    }

    /**
     * RuleFileRepository compares this value between the asset and downloaded copies and sends it
     * to the rule service.
     */
    public final Integer getVersion() {
        return version;
    }

    public final void setRule(Rule rule) {
        this.rule = rule;
    }

    public final void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Serializes through Gson, so log lines show the rule as JSON with its null fields left out.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


    /**
     * Each String list holds the patterns for one key of the "rule" object; the embedded default
     * fills only some of them, so the rest read as null.
     */
    public static final class Rule {
        /**
         * The default rule gives each pattern as a plain substring or URL prefix; alipayment uses
         * a regular expression instead.
         */
        private List<String> mobike;
        private List<String> alipay;
        private List<String> alipayHealth;
        private List<String> alipayment;
        private List<String> didibike;
        private List<String> fcbox;
        private List<String> inside;
        private List<String> ofo;
        private List<String> projection;
        private List<String> vchat;
        private List<String> wechat;
        private List<String> wechatBlackList;
        private List<String> wechatHealth;
        private List<String> wechatPayment;

        //快递
        private List<Express> express;

        //二维码聚合
        private List<String> polymerCode;

        /**
         * Parsed into Deeplink objects, unlike the other keys; the embedded default supplies an
         * empty array here, which gives an empty list, not null.
         */
        private List<Deeplink> deeplink;

        /**
         * The default list holds short words and host fragments rather than full URLs.
         */
        private List<String> browser;
        /**
         * Absent from the embedded default, so it is null unless a downloaded file supplies it.
         */
        private List<String> browserHealth;

        public final List<String> getAlipay() {
            return alipay;
        }

        public final List<String> getAlipayHealth() {
            return alipayHealth;
        }

        public final List<String> getAlipayment() {
            return alipayment;
        }

        public final List<String> getBrowser() {
            return browser;
        }

        public final List<String> getBrowserHealth() {
            return browserHealth;
        }

        public final List<Deeplink> getDeeplink() {
            return deeplink;
        }

        public final List<String> getDidibike() {
            return didibike;
        }

        public final List<Express> getExpress() {
            return express;
        }

        public final List<String> getFcbox() {
            return fcbox;
        }

        public final List<String> getInside() {
            return inside;
        }

        public final List<String> getMobike() {
            return mobike;
        }

        public final List<String> getOfo() {
            return ofo;
        }

        public final List<String> getPolymerCode() {
            return polymerCode;
        }

        public final List<String> getProjection() {
            return projection;
        }

        public final List<String> getVchat() {
            return vchat;
        }

        public final List<String> getWechat() {
            return wechat;
        }

        public final List<String> getWechatBlackList() {
            return wechatBlackList;
        }

        public final List<String> getWechatHealth() {
            return wechatHealth;
        }

        public final List<String> getWechatPayment() {
            return wechatPayment;
        }

        public final void setAlipay(List<String> alipay) {
            this.alipay = alipay;
        }

        public final void setAlipayHealth(List<String> alipayHealth) {
            this.alipayHealth = alipayHealth;
        }

        public final void setAlipayment(List<String> alipayment) {
            this.alipayment = alipayment;
        }

        public final void setBrowser(List<String> browser) {
            this.browser = browser;
        }

        public final void setBrowserHealth(List<String> browserHealth) {
            this.browserHealth = browserHealth;
        }

        public final void setDeeplink(List<Deeplink> deeplink) {
            this.deeplink = deeplink;
        }

        public final void setDidibike(List<String> didibike) {
            this.didibike = didibike;
        }

        public final void setExpress(List<Express> express) {
            this.express = express;
        }

        public final void setFcbox(List<String> fcbox) {
            this.fcbox = fcbox;
        }

        public final void setInside(List<String> inside) {
            this.inside = inside;
        }

        public final void setMobike(List<String> mobike) {
            this.mobike = mobike;
        }

        public final void setOfo(List<String> ofo) {
            this.ofo = ofo;
        }

        public final void setPolymerCode(List<String> polymerCode) {
            this.polymerCode = polymerCode;
        }

        public final void setProjection(List<String> projection) {
            this.projection = projection;
        }

        public final void setVchat(List<String> vchat) {
            this.vchat = vchat;
        }

        public final void setWechat(List<String> wechat) {
            this.wechat = wechat;
        }

        public final void setWechatBlackList(List<String> wechatBlackList) {
            this.wechatBlackList = wechatBlackList;
        }

        public final void setWechatHealth(List<String> wechatHealth) {
            this.wechatHealth = wechatHealth;
        }

        public final void setWechatPayment(List<String> wechatPayment) {
            this.wechatPayment = wechatPayment;
        }


        /**
         * One deeplink entry; every field is boxed or a reference, so any key missing from the
         * JSON reads as null.
         */
        public static final class Deeplink {
            private String action;

            /**
             * Parsed into Args objects, each carrying a name, a type and a value as strings.
             */
            private List<Args> args;

            private String checkMethod;

            /**
             * Matches the lowercase JSON key "codevalue" exactly, because Gson maps keys to field
             * names by default.
             */
            private List<String> codevalue;

            /**
             * Boxed Integer, so a missing "flag" is null rather than 0.
             */
            private Integer flag;

            /**
             * Boxed Boolean, so a missing key gives null, which a caller can tell apart from an
             * explicit false.
             */
            private Boolean gotoStore;
            private String pkg;
            private String prefix;
            private Integer type;

            public final String getAction() {
                return action;
            }

            public final List<Args> getArgs() {
                return args;
            }

            public final String getCheckMethod() {
                return checkMethod;
            }

            public final List<String> getCodevalue() {
                return codevalue;
            }

            public final Integer getFlag() {
                return flag;
            }

            public final Boolean getGotoStore() {
                return gotoStore;
            }

            public final String getPkg() {
                return pkg;
            }

            public final String getPrefix() {
                return prefix;
            }

            public final Integer getType() {
                return type;
            }

            public final void setAction(String action) {
                this.action = action;
            }

            public final void setArgs(List<Args> args) {
                this.args = args;
            }

            public final void setCheckMethod(String checkMethod) {
                this.checkMethod = checkMethod;
            }

            public final void setCodevalue(List<String> codevalue) {
                this.codevalue = codevalue;
            }

            public final void setFlag(Integer flag) {
                this.flag = flag;
            }

            public final void setGotoStore(Boolean gotoStore) {
                this.gotoStore = gotoStore;
            }

            public final void setPkg(String pkg) {
                this.pkg = pkg;
            }

            public final void setPrefix(String prefix) {
                this.prefix = prefix;
            }

            public final void setType(Integer type) {
                this.type = type;
            }


            /**
             * One argument entry; all three values are kept as strings exactly as they appear in
             * the JSON.
             */
            public static final class Args {
                private String argname;
                private String argtype;
                private String argvalue;

                public final String getArgname() {
                    return argname;
                }

                public final String getArgtype() {
                    return argtype;
                }

                public final String getArgvalue() {
                    return argvalue;
                }

                public final void setArgname(String argname) {
                    this.argname = argname;
                }

                public final void setArgtype(String argtype) {
                    this.argtype = argtype;
                }

                public final void setArgvalue(String argvalue) {
                    this.argvalue = argvalue;
                }
            }
        }

        /**
         * Element type of the "express" list; both values are strings and stay null when their
         * keys are absent.
         */
        public static final class Express {
            private String allExpress;
            private String sf;

            public final String getAllExpress() {
                return allExpress;
            }

            public final String getSf() {
                return sf;
            }

            public final void setAllExpress(String allExpress) {
                this.allExpress = allExpress;
            }

            public final void setSf(String sf) {
                this.sf = sf;
            }

        }
    }
}
