/*
 * Groups the NLP module's shared constants into nested classes. These cover request type codes,
 * capability levels of the remote service, result codes, HTTP paths, system property keys, and the
 * string codes for recommendation and domain types. NLPFrame tags every queued request with an
 * ApiType code and every early error with a ResultCode. It also compares the service's reported
 * versions against MetaValue levels to choose or refuse a feature.
 */
package com.vivo.aisdk.nlp;

public final class NlpConstant {
    /**
     * Package name string for the service side.
     */
    public static final String SERVICE_PKG = "com.vivo.aiservice";

    public static class ApiType {
        /**
         * Codes are NLP_BASE plus an offset, kept within NLP_BASE to NLP_END (2000 to 2999).
         * Offsets are not declared in numeric order: TYPE_NLP_CARD_ANALYSIS is 2009 and
         * TYPE_NLP_PARSER_SEARCH is 2010. The highest in use is 19, so check for a free offset
         * before adding one.
         */
        public static final int NLP_BASE = 2000;

        public static final int TYPE_NLP_BASE_ANALYSIS = NLP_BASE + 1;
        public static final int TYPE_NLP_BASE_SEGMENT = NLP_BASE + 2;
        public static final int TYPE_NLP_CON_ANALYSE = NLP_BASE + 3;
        public static final int TYPE_NLP_ANALYSE_SEGMENT = NLP_BASE + 4;
        public static final int TYPE_NLP_ANALYSE_RECOMMEND = NLP_BASE + 5;
        public static final int TYPE_NLP_SEANDRE_V2 = NLP_BASE + 6;
        public static final int TYPE_NLP_PARSE_EMAIL = NLP_BASE + 7;
        public static final int TYPE_NLP_NOTIFICATION_CLASSIFY = NLP_BASE + 8;
        public static final int TYPE_NLP_PARSER_SMS_SCENE = NLP_BASE + 11;
        public static final int TYPE_NLP_PARSER_SEARCH = NLP_BASE + 10;
        public static final int TYPE_NLP_PARSER_SEARCH_V2 = NLP_BASE + 12;
        public static final int TYPE_NLP_NER_SEGMENT = NLP_BASE + 13;
        public static final int TYPE_NLP_PARSER_SMS = NLP_BASE + 14;
        public static final int TYPE_NLP_PARSER_TEXT_SYNC = NLP_BASE + 15;
        public static final int TYPE_NLP_PARSER_TEXT_FAST = NLP_BASE + 16;
        public static final int TYPE_NLP_QUERY_MATCH = NLP_BASE + 17;
        public static final int TYPE_NLP_WATCHWORD_ANALYSIS = NLP_BASE + 18;
        public static final int TYPE_NLP_CARD_ANALYSIS = NLP_BASE + 9;
        public static final int TYPE_NLP_QUERY_ALGORITHM_INFO = NLP_BASE + 19;
        /**
         * Upper bound of the NLP code range, not a request type itself.
         */
        public static final int NLP_END = 2999;
    }

    /**
     * The base addresses are held apart from the paths, and each path starts with a slash.
     */
    public class HttpConstant {

        public static final String NLP_BASE = "https://nlp.example";

        public static final String NLP_BASE_VERITY = "https://nlp-verify.example";

        /**
         * 旧版本nlp解析接口
         **/
        @Deprecated
        public static final String TEXT_ANALYSIS_URL = "/api/v1/parseAndSearch";

        /**
         * 同TEXT_ANALYSIS_URL，其中没有了search
         **/
        public static final String TEXT_ANALYSIS_URL_V2 = "/api/v2/nlp";

        /**
         * 关键词分析接口
         **/
        public static final String WATCHWORD_ANALYSIS_URL = "/api/v2/passwordAnalysis";

        /**
         * 分词服务
         **/
        public static final String SEGMENT_URL = "/api/v1/parser";
        /**
         * 翻译
         **/
        public static final String TRANSLATE_URL = "/api/v1/translate";

        /**
         * These paths sit under v1, except CLIPBOARD_URL, which sits under v2.
         */
        public static final String RECOMMEND_URL = "/api/v1/nlp/resource";

        public static final String CLIPBOARD_URL = "/api/v2/shear";

        public static final String SEGMENTATION_URL = "/api/v1/nlp/segmentation";
    }

    /**
     * Ordered capability levels of the remote service. NLPFrame compares reported versions with <,
     * so the numbers must only grow as features are added. For example, meta version 2 is below
     * NLP_VERSION_NER (3) and takes the segmentation fallback.
     */
    public class MetaValue {
        public static final int NLP_VERSION_NO_META = 0;
        public static final int NLP_VERSION_SYNC_SEGMENT = 1;
        public static final int NLP_VERSION_FAST_SEGMENT = 2;
        public static final int NLP_VERSION_NER = 3;
        public static final int NLP_VERSION_PARSE_SMS = 4;
        public static final int NLP_VERSION_PARSE_SMS_FINANCIFAL = 5;
        public static final int NLP_VERSION_QUERYMATCH = 6;

        /**
         * Minimum algorithm version for getAlgorithmInfo. A version of 0, equal to
         * NLP_VERSION_NO_META, is refused with ERROR_NLP_NOT_SUPPORT.
         */
        public static final int NLP_VERSION_DEFAULT = NLP_VERSION_SYNC_SEGMENT;
    }

    /**
     * Both keys use the persist. prefix, which Android keeps across reboots.
     */
    public static class SystemPropertyKey {
        /**
         * debug 环境参数
         */
        public static final String NLP_DEBUG = "persist.aisdk.nlp.debugUrl";

        /**
         * 验签环境请求
         */
        public static final String NLP_VERITY_DEBUG = "persist.aisdk.nlp.cloudVerity.debugUrl";
    }

    /**
     * Request-level failures run from 70001 to 70008, and the HTTP service error is 70100.
     * NLPFrame passes ERROR_NLP_PARAMS_ILLEGAL to callbacks for bad input and puts
     * ERROR_NLP_NOT_SUPPORT into JSON when a version gate fails.
     */
    public static class ResultCode {
        public static final int ERROR_NLP_PARAMS_ILLEGAL = 70001;
        public static final int ERROR_NLP_SERVICE_NOT_EXIST = 70002;
        public static final int ERROR_NLP_REMOTE_DISCONNECT = 70003;
        public static final int ERROR_NLP_NOT_SUPPORT = 70004;
        public static final int ERROR_NLP_TIMEOUT = 70005;
        public static final int ERROR_NLP_RESPONSE_NULL = 70006;
        public static final int ERROR_NLP_VERIFY_FAILED = 70007;
        public static final int ERROR_NLP_SERVER_ERROR = 70008;

        public static final int ERROR_NLP_HTTP_SERVICE_ERROR = 70100;
    }

    /**
     * 推荐类型
     */
    public static class RecommendType {
        /**
         * Codes are strings and are separate from DomainType codes even where names overlap: MOVIE
         * is "6" here and "2" in DomainType.
         */
        public final static String EMAIL = "0";
        public final static String CALENDAR = "4";
        public final static String MOVIE = "6";
        public final static String URL = "8";
        public final static String PERSON = "21";// 人物
        public final static String BOOK = "20";// 小说
        public final static String SIMILAR = "4201";// 相似推荐
        public final static String INDICATOR = "4205";// 排列推荐

        /**
         * Codes are neither ordered nor contiguous, and some differ only in the leading digit,
         * such as PRODUCT "2004" and PRODUCT_N "3004". Compare the full string.
         */
        public final static String PHONE_NUMBER_TYPE = "5";
        public final static String PRODUCT_RP = "4000";
        public final static String CONTACTS = "101";
        public final static String CONTACTS_NAME = "13";
        public final static String TIME = "102";
        public final static String PLANT = "2001";
        public final static String ANIMAL = "2002";
        public final static String QUESTION = "2003";
        public final static String MUSIC = "2005";
        public final static String PRODUCT = "2004";
        public final static String BRAND = "2007";
        public final static String PRODUCT_N = "3004";
        public final static String PRODUCT_PS = "5003";
        public final static String CAR = "2006";
        public final static String LANDSCAPE = "2010";// 风景推荐
        public static final String FOOD = "3001";
        public static final String WINE = "3002";
    }

    /**
     * 业务brief返回值类型 。
     */
    public static class DomainType {
        /**
         * String codes "0" to "28" plus "-1" for unknown. Since they are Strings, compare them
         * with equals rather than ==.
         */
        public final static String PARTICIPLE = "0"; //分词
        public final static String COLLECTION = "1";//收藏
        public final static String MOVIE = "2";//电影
        public final static String PERSON = "3";//人物
        public final static String ADDRESS = "4";//地址
        public final static String TRANSLATE = "5";//翻译
        public final static String FLIGHT = "6";//航班
        public final static String TRAIN = "7";//火车
        public final static String URL = "8";//跳转网页
        public final static String SELLER = "9";//商家
        public final static String CONTACT = "10";//联系人
        /**
         * DomainTypeName has a display string under the same constant name.
         */
        public final static String SCHEDULE = "11";
        public final static String EXPRESS = "12";//快递
        public final static String TAOKOULING = "13";//淘口令
        public final static String HOTEL = "14";//酒店
        public final static String BOOK = "15";//书
        public final static String ANIMAL_PLANT = "16";//动植物
        public final static String BRAND = "17";//品牌
        public final static String GOODS = "18";//商品
        public final static String MUSIC = "19";//音乐
        public final static String FOOD = "20";//美食
        public final static String WINE = "21";//酒
        public final static String CAR = "22";//车
        public final static String LANDSCAPE = "23";//风景
        public final static String PIC = "24";//图片
        public final static String MEETING = "25";//会议
        public final static String HOTWORD = "26";//热词
        public final static String SIMILAR_IMAGE = "27";//相似图
        public final static String APP = "28";//app
        public final static String UNKNOWN = "-1";//未知
    }

    /**
     * Display names for four of the DomainType entries, under matching constant names; the other
     * types have none here.
     */
    public static class DomainTypeName {
        public final static String PARTICIPLE = "分词";
        public final static String COLLECTION = "智慧收藏";
        public final static String CONTACT = "联系人";
        public final static String SCHEDULE = "日程";
    }

    /**
     * 分词标记
     *
     */
    public static class SegmentMode {
        /**
         * These values reach the segment request builder through setCount. textAnalysisV3 also
         * treats 1 and 2 as segment modes, and the segmentNER fallback always uses SHARE.
         */
        public static final int BINDER = 1; //中心版模式
        public static final int SHARE = 2;//共享版模式
    }
}
