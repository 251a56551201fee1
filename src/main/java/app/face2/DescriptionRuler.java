/*
 * Rewrites a scene description so that it names the people found by face matching, reading the
 * shared FaceNativeHelper.matchedFaces list. With one recognized person, a fixed chain of regular
 * expressions is tried in order. The first one that finds a match decides whether the person's
 * name replaces the matched phrase or is appended after middleWord. With several people, all their
 * names are appended. The patterns are built from the public fragments below, and the result
 * depends on matchedFaces having been filled by an earlier updating match.
 */
package app.face2;

import app.compat.StringLogHelper;

import kotlin.collections.CollectionsKt;

import app.util.CommonUtils;
import app.util.VisionLog;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import entity.FaceEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.text.StringConcat;

/**
 * Description: 描述规则处理类
 **/
public abstract class DescriptionRuler {

    /**
     * Text placed between the description and any appended names; set once in the static block
     * from the desc_middle string resource.
     */
    public static final String middleWord;
    /**
     * Words counting several people; a hit followed later by a role word marks a group, so the
     * name is appended rather than substituted.
     */
    public static final String quantityPattern = "(一些|一群|两个|两位|三个|三位|一对|几个|几位)";
    /**
     * Counters for exactly one person; most single-person patterns below start with this group,
     * and it is dropped from the rewritten text.
     */
    public static final String singlePersonPattern = "(一个|一位|一名)";
    public static final String agePattern = "(中年|青年|老年|年轻|年老|中年|年幼|年长|年少|年迈|年青|年壮|长发|短发)";
    /**
     * Alternation is tried left to right, so longer roles come before roles they contain, for
     * example 超市工作人员 before 工作人员 before 人; the single character 人 at the end lets almost any
     * mention of a person count as a role word.
     */
    public static final String rolePattern = "(超市员工|超市工作人员|警察|交警|战士|运动员|列车员|铁路工作人员|教练|家属|病人|医生|医护人员|护士|外卖员|酒店前台工作人员|服务员|工作人员|顾客|清洁工|工人|超市人员|银发男子|银发女子|金发女士|纹身男士|纹身女士|卡通女孩|游客|小朋友|学生|小女孩|小男孩|小孩|爸爸|妈妈|母亲|父亲|情侣|老奶奶|老爷爷|大妈|大爷|孩子|男孩|女孩|老人|男士|女士|婴儿|男人|女人|男子|女子|女儿|儿子|女生|男生|人)";
    /**
     * A gender character directly followed by a role, such as 男 plus 医生; it only matches when
     * nothing stands between the two.
     */
    public static final String genderRolePattern = "(男|女)" + rolePattern;

    static {
        // Read once when the class loads; every later rewrite uses this value.
        String string = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.desc_middle, "getString(...)");
        middleWord = string;
    }

    /**
     * 通过人脸信息更新描述
     *
     * @param description 描述信息
     * @return {@link String}
     */
    public static String updateDescriptionWithFaceInformation(String description) {
        // Works on a copy of the shared list, so the names gathered below stay fixed for this call
        // even if updateMatchedFaces clears and refills the list afterwards.
        List<FaceEntry> list = CollectionsKt.toList(FaceNativeHelper.matchedFaces);

        String desInfo = description;

        String afterfilterName = "";

        // An empty description or an empty match list returns the input unchanged, so middleWord
        // is never added to nothing.
        if (desInfo.length() == 0) {
            VisionLog.debug("DescriptionRulerUtil", "updateDescriptionWithFaceInformation: desInfo is empty");
            return desInfo;
        }
        if (list.isEmpty()) {
            VisionLog.debug("DescriptionRulerUtil", "updateDescriptionWithFaceInformation: no match faces");
            return desInfo;
        }
        ArrayList<String> faceNames = new ArrayList<>();
        // Each display name is the role name followed by the nickname, so role A and nickname B
        // give AB; an entry that throws while being read is logged and left out.
        for (FaceEntry entry : list) {
            try {
                String faceRole = entry.roleName;
                String faceName = entry.nickname;
                faceNames.add(faceRole + faceName);
            } catch (Exception e) {
                String message = e.getMessage();
                VisionLog.errorWithThrowable("DescriptionRulerUtil", "error " + message, e);
            }
        }

        // If every entry failed, faceNames is empty and the description is returned unchanged.
        if (!faceNames.isEmpty()) {
            // Exactly one name goes through the pattern chain below; two or more names go to the
            // append branch at the end.
            if (faceNames.size() == 1) {
                final String name2 = faceNames.get(0);
                // An empty name leaves the description untouched.
                if (name2.length() > 0) {
                    CommonUtils.logDescriptionRuler(" desInfo =  " + desInfo);
                    CharSequence charSequence = desInfo;
                    // Two role words anywhere mean at least two people are described, so the
                    // single recognized face can't be tied to either and the name is appended;
                    // because 人 is a role, 一个人和一个孩子 already matches.
                    Pattern repeatpattern = Pattern.compile("(.*?)" + rolePattern + "(.*?)" +rolePattern);
                    Matcher mulmatcherfaces = repeatpattern.matcher(charSequence);
                    //判断只识别到一个人脸
                    if (mulmatcherfaces.find()) {
                        CommonUtils.logDescriptionRuler(" mutipatch 1");
                        afterfilterName = desInfo + middleWord + name2;
                    } else {
                        // A count word such as 一群 followed somewhere by a role word describes a
                        // group and is handled the same way.
                        Pattern multipattern2 = Pattern.compile(quantityPattern + "(.*?)" + rolePattern);
                        Matcher mulmatcherfaces2 = multipattern2.matcher(desInfo);
                        //判断只识别到“些”个人脸
                        if (mulmatcherfaces2.find()) {
                            CommonUtils.logDescriptionRuler(" mutipatch 2");
                            afterfilterName = desInfo + middleWord + name2;
                        } else {
                            // From here on, each pattern is tried only when every earlier one
                            // failed, going from the most specific phrase to a bare role word; in
                            // this pattern $1 is the counter, $2 the text up to 的, $3 的, $4 the
                            // age word, $5 the gender and $6 the role.
                            Pattern singlefaces = Pattern.compile(singlePersonPattern + "(.*?)(的)" + agePattern + "" + genderRolePattern);
                            Matcher singlematcherfaces = singlefaces.matcher(desInfo);
                            //判断一个人脸
                            if (singlematcherfaces.find()) {
                                CommonUtils.logDescriptionRuler(" singlepattern 1");
                                // Keeps the text between counter and 的 and swaps the age, gender
                                // and role for the name: with name2 X, 一位戴帽子的年轻男医生 becomes 戴帽子的X,
                                // and text after the match stays as it was.
                                afterfilterName = singlematcherfaces.replaceAll("$2的" + name2);
                            } else {
                                // Same phrase without 的; the name goes first and $2 follows it,
                                // while the counter, age, gender and role are dropped, so 一位年老男子
                                // becomes just the name.
                                Pattern singlepattern = Pattern.compile(singlePersonPattern + "(.*?)" + agePattern + "" + genderRolePattern);
                                Matcher singlematcherfaces2 = singlepattern.matcher(charSequence);
                                if (singlematcherfaces2.find()) {
                                    CommonUtils.logDescriptionRuler(" singlepattern 2");
                                    afterfilterName = singlematcherfaces2.replaceAll(name2 + "$2");
                                } else {
                                    // Gender and role after 的 with no age word; the replacement
                                    // keeps $2 and 的 as before.
                                    Pattern singlepattern3 = Pattern.compile(singlePersonPattern + "(.*?)(的)" + genderRolePattern);
                                    Matcher singlematcherfaces3 = singlepattern3.matcher(charSequence);
                                    if (singlematcherfaces3.find()) {
                                        CommonUtils.logDescriptionRuler(" singlepattern 3");
                                        afterfilterName = singlematcherfaces3.replaceAll("$2的" + name2);
                                    } else {
                                        // $2 here is the text between the counter and the gender
                                        // character, placed after the name.
                                        Pattern singlepattern4 = Pattern.compile(singlePersonPattern + "(.*?)" + genderRolePattern);
                                        Matcher singlematcherfaces4 = singlepattern4.matcher(charSequence);
                                        if (singlematcherfaces4.find()) {
                                            CommonUtils.logDescriptionRuler(" singlepattern 4");
                                            afterfilterName = singlematcherfaces4.replaceAll(name2 + "$2");

                                        } else {
                                            // Counter directly followed by gender and role, with
                                            // nothing between them.
                                            Pattern singlepattern5 = Pattern.compile(singlePersonPattern + "" + genderRolePattern);
                                            Matcher singlematcherfaces5 = singlepattern5.matcher(charSequence);
                                            if (singlematcherfaces5.find()) {
                                                CommonUtils.logDescriptionRuler(" singlepattern 5");
                                                afterfilterName = singlematcherfaces5.replaceAll(name2 + "$2");
                                            } else {
                                                // Age and role after 的 without a gender character;
                                                // $2 is still the text before 的.
                                                Pattern singlepattern6 = Pattern.compile(singlePersonPattern + "(.*?)(的)" + agePattern + rolePattern);
                                                Matcher singlematcherfaces6 = singlepattern6.matcher(charSequence);
                                                if (singlematcherfaces6.find()) {
                                                    CommonUtils.logDescriptionRuler(" singlepattern 6");
                                                    afterfilterName = singlematcherfaces6.replaceAll("$2的" + name2);
                                                } else {
                                                    // Same as above without 的, so the name is placed
                                                    // before $2.
                                                    Pattern singlepattern7 = Pattern.compile(singlePersonPattern + "(.*?)" + agePattern + rolePattern);
                                                    Matcher singlematcherfaces7 = singlepattern7.matcher(charSequence);
                                                    if (singlematcherfaces7.find()) {
                                                        CommonUtils.logDescriptionRuler(" singlepattern 7");
                                                        afterfilterName = singlematcherfaces7.replaceAll(name2 + "$2");
                                                    } else {
                                                        // Requires 有 before the counter, so the match starts
                                                        // at 有 and replaceAll removes it too: with name2 X,
                                                        // 有一位穿红衣的女士 becomes 穿红衣的X.
                                                        Pattern singlepattern8 = Pattern.compile("有" + singlePersonPattern + "(.*?)(的)" + rolePattern);
                                                        Matcher singlematcherfaces8 = singlepattern8.matcher(charSequence);
                                                        if (singlematcherfaces8.find()) {
                                                            CommonUtils.logDescriptionRuler(" singlepattern 80");
                                                            afterfilterName = singlematcherfaces8.replaceAll("$2的" + name2);
                                                        } else {
                                                            // Same phrase without a leading 有; any 有 in front
                                                            // stays in the result.
                                                            Pattern singlepattern9 = Pattern.compile(singlePersonPattern + "(.*?)(的)" + rolePattern);
                                                            Matcher singlematcherfaces9 = singlepattern9.matcher(charSequence);
                                                            if (singlematcherfaces9.find()) {
                                                                CommonUtils.logDescriptionRuler(" singlepattern 8");
                                                                afterfilterName = singlematcherfaces9.replaceAll("$2的" + name2);
                                                            } else {
                                                                // Counter, then any text, then a role with no 的; the
                                                                // counter and role are removed and the name goes
                                                                // before $2.
                                                                Pattern singlepattern10 = Pattern.compile(singlePersonPattern + "(.*?)" + "" + rolePattern);
                                                                Matcher singlematcherfaces10 = singlepattern10.matcher(charSequence);
                                                                if (singlematcherfaces10.find()) {
                                                                    CommonUtils.logDescriptionRuler(" singlepattern 9");
                                                                    afterfilterName = singlematcherfaces10.replaceAll(name2 + "$2");
                                                                } else {
                                                                    // Counter directly followed by a role; the whole
                                                                    // phrase, counter included, becomes the name.
                                                                    Pattern singlepattern11 = Pattern.compile("" + singlePersonPattern + rolePattern);
                                                                    Matcher singlematcherfaces11 = singlepattern11.matcher(charSequence);
                                                                    if (singlematcherfaces11.find()) {
                                                                        afterfilterName = singlematcherfaces11.replaceAll(name2);
                                                                    } else {
                                                                        // Last substitution: every role word in the text is
                                                                        // replaced by the name, including each 人, since it
                                                                        // is in the role list.
                                                                        Pattern singlepattern12 = Pattern.compile("" + rolePattern );
                                                                        Matcher singlematcherfaces12 = singlepattern12.matcher(charSequence);
                                                                        if (singlematcherfaces12.find()) {
                                                                            afterfilterName = singlematcherfaces12.replaceAll(name2);
                                                                        } else {
                                                                            // No role word at all, so the name is appended after
                                                                            // middleWord.
                                                                            afterfilterName = desInfo + middleWord + name2;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // Every branch above assigns afterfilterName, so a non-empty single name
                    // always replaces the description here.
                    desInfo = afterfilterName;
                }
            } else {
                // With two or more names nothing is removed: middleWord is joined on and each name
                // follows a comma, so names A and B give the description, then middleWord, then
                // ,A,B.
                desInfo = StringConcat.concat(desInfo,middleWord);
                StringBuilder arrayListNames = new StringBuilder(desInfo);
                for (String name : faceNames) {
                    arrayListNames.append(",").append(name);
                }
                desInfo = arrayListNames.toString();
            }

        }
        // The summary is built on every call but only logged in debug builds.
        String str = " afterfilterName =  " + desInfo;
        if (CommonUtils.isApkInDebug()) {
            VisionLog.debug("DescriptionRulerUtil", str);
        }
        return desInfo;
    }
}
