/*
 * Collects string constants for the NLP JSON layer on top of the inherited general constants, and
 * builds the converter class name that JsonCompatibilityHelper loads by reflection for a given
 * version.
 */
package com.vivo.aisdk.nlp.compatibility;

public class IPCJsonConstants extends com.vivo.aisdk.compatibility.IPCJsonConstants {
    /**
     * Same prefix that getTargetClass appends the version to.
     */
    public static final String CLASS_NAME = "com.vivo.aisdk.nlp.compatibility.JSonV";

    /**
     * Key names used inside NLP JSON payloads.
     */
    public static class NLPProperty {
        public static final String CAN_SEGEMENT = "canSegment";
        public static final String CLASSIFY = "classifies";
        public static final String DIVIDE = "divide";
        public static final String PARTICIPLES = "participles";
        public static final String SEGMENTS = "segments";
        public static final String TAG = "tag";
        public static final String TEXT = "text";
    }

    public static class Type {
        public static final String NLP_GET_ALGORITHM_INFO = "getAlgorithmInfo";
        public static final String NLP_PARSE_EMAIL = "parseEmail";
        public static final String NLP_PARSE_SEARCH = "parseSearch";
        public static final String NLP_PARSE_SMS = "parseSms";
        public static final String NLP_PARSE_SMS_SCENE = "parseSmsScene";
        public static final String NLP_QUERY_MATCH = "queryMatch";
        public static final String NOTIFICATION_CLASSIFY = "notificationClassify";
        public static final String TYPE_ANALYSIS_CONTANTS = "analysisContants";
        public static final String TYPE_SEGMENT = "sgement";
        public static final String TYPE_TEXT_ANALYSIS = "textAnalysis";
    }

    public static String getTargetClass(String ver) {
        // Plain concatenation with no check: "1" gives com.vivo.aisdk.nlp.compatibility.JSonV1,
        // and null gives a name ending in JSonVnull.
        return "com.vivo.aisdk.nlp.compatibility.JSonV" + ver;
    }
}
