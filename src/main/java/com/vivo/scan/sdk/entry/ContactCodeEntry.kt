/*
 * Turns scanned contact text in vCard or MECARD form into per-field string lists, then links the
 * non-empty lists into a ContactInfo snapshot. dataParse splits the payload into items,
 * getContactInfo routes each item to a list by its prefix, and getContactCommonInfo pulls out the
 * value. generateContactInfo runs after all items are routed. dataParse does not clear the lists,
 * so a second call appends to the values from the first.
 */
package com.vivo.scan.sdk.entry

import app.scan3.ScanLog
import android.text.TextUtils
import java.util.regex.Pattern

class ContactCodeEntry : BaseEntry() {
    var personName = mutableListOf<String>()
    var cellPhone = mutableListOf<String>()
    var phoneNum = mutableListOf<String>()
    var company = mutableListOf<String>()
    var jobTitle = mutableListOf<String>()
    var eMail = mutableListOf<String>()
    var fax = mutableListOf<String>()
    var address = mutableListOf<String>()
    var url = mutableListOf<String>()
    var postcode = mutableListOf<String>()
    var socialAccount = mutableListOf<String>()
    var remark = mutableListOf<String>() // memo
    var birthday = ""
    var pyName = mutableListOf<String>()
    var nickname = mutableListOf<String>()
    /**
     * After generateContactInfo, fields here point at the same list objects as the properties
     * above rather than copies. A field whose list stayed empty keeps its earlier value, which is
     * null on a fresh object.
     */
    var contactInfo: ContactInfo = ContactInfo()

    data class ContactInfo(
        var person_name: MutableList<String>? = null,
        var cell_phone: MutableList<String>? = null,
        var phone_num: MutableList<String>? = null,
        var company: MutableList<String>? = null,
        var job_title: MutableList<String>? = null,
        var e_mail: MutableList<String>? = null,
        var fax: MutableList<String>? = null,
        var address: MutableList<String>? = null,
        var url: MutableList<String>? = null,
        var postcode: MutableList<String>? = null,
        var social_account: MutableList<String>? = null,
        var remark: MutableList<String>? = null,
        var birthday: String? = null,
        var py_name: MutableList<String>? = null,
        var nickname: MutableList<String>? = null
    )

    companion object {
        private const val TAG = "ContactCodeEntry"
    }

    /**
     * Items whose prefix matches none of these cases are dropped, which covers VERSION and
     * END:VCARD lines. N and FN both go to personName, so a vCard carrying both adds two names.
     * MECARD items such as "N:Doe,John" also match here because they share the same keys.
     */
    private fun getContactInfo(info: String) {
        ScanLog.debug(TAG, "getContactInfo: $info")
        when {
            info.startsWith("N:") || info.startsWith("N;") || info.startsWith("FN:") || info.startsWith("FN;") -> {
                personName.add(getContactCommonInfo(info))
            }
            info.startsWith("ORG:") -> {
                company.add(getContactCommonInfo(info))
            }
            info.startsWith("TITLE:") || info.startsWith("TITLE;") || info.startsWith("TIL:") -> {
                jobTitle.add(getContactCommonInfo(info))
            }
            info.startsWith("ADR;") || info.startsWith("ADR:") -> {
                address.add(getContactCommonInfo(info))
            }
            info.startsWith("TEL;") || info.startsWith("TEL:") -> {
                // The check covers the whole item, value included. "TEL;TYPE=CELL:123" goes to
                // cellPhone, while a plain MECARD "TEL:123" goes to phoneNum.
                if (info.contains("CELL")) {
                    cellPhone.add(getContactCommonInfo(info))
                } else {
                    phoneNum.add(getContactCommonInfo(info))
                }
            }
            info.startsWith("EMAIL;") || info.startsWith("EMAIL:") -> {
                eMail.add(getContactCommonInfo(info))
            }
            info.startsWith("URL:") -> {
                url.add(getContactCommonInfo(info))
            }
            info.startsWith("NOTE:") -> {
                remark.add(getContactCommonInfo(info))
            }
            info.startsWith("BDAY:") -> {
                // Birthday is a single string, so with several BDAY items the last one wins.
                birthday = getContactCommonInfo(info)
            }
            info.startsWith("NICKNAME:") -> {
                nickname.add(getContactCommonInfo(info))
            }
        }
    }

    /**
     * The guards leave a field unset when its list is empty, so callers of contactInfo can tell a
     * missing field from an empty one by null.
     */
    private fun generateContactInfo() {
        if (personName.size > 0) contactInfo.person_name = personName
        if (cellPhone.size > 0) contactInfo.cell_phone = cellPhone
        if (phoneNum.size > 0) contactInfo.phone_num = phoneNum
        if (company.size > 0) contactInfo.company = company
        if (jobTitle.size > 0) contactInfo.job_title = jobTitle
        if (eMail.size > 0) contactInfo.e_mail = eMail
        if (fax.size > 0) contactInfo.fax = fax
        if (address.size > 0) contactInfo.address = address
        if (url.size > 0) contactInfo.url = url
        if (postcode.size > 0) contactInfo.postcode = postcode
        if (socialAccount.size > 0) contactInfo.social_account = socialAccount
        if (remark.size > 0) contactInfo.remark = remark
        if (!TextUtils.isEmpty(birthday)) contactInfo.birthday = birthday
        if (pyName.size > 0) contactInfo.py_name = pyName
        if (nickname.size > 0) contactInfo.nickname = nickname
    }

    /**
     * Returns everything after the first colon, with every semicolon removed. "N:Doe;John;;;"
     * gives "DoeJohn", and "TEL;TYPE=CELL:+1 555" gives "+1 555". An item with no colon gives "".
     * The [\s\S] class lets the match run past line breaks to the end.
     */
    private fun getContactCommonInfo(info: String): String {
        val pattern = Pattern.compile(":([\\s\\S]*)")
        val matcher = pattern.matcher(info)
        return if (matcher.find()) {
            (matcher.group(1) ?: "").replace(";", "")
        } else {
            ""
        }
    }

    /**
     * A null payload is treated as "". 11 and 7 are the lengths of "BEGIN:VCARD" and "MECARD:".
     * For vCard, the first piece after the split is the rest of the BEGIN line, which is usually
     * empty and matches no prefix. A payload in neither form adds nothing, yet the method still
     * returns true.
     */
    override fun dataParse(data: String?): Boolean {
        super.dataParse(data)
        val qrInfo = data ?: ""

        var contactArr: List<String>? = null
        when {
            qrInfo.startsWith("BEGIN:VCARD") -> {
                contactArr = qrInfo.substring(11).split("\n")
            }
            qrInfo.startsWith("MECARD:") -> {
                contactArr = qrInfo.substring(7).split(";")
            }
        }

        // split always returns at least one element, so in practice this only guards the null
        // case.
        if (contactArr?.isNotEmpty() == true) {
            for (contactInfo in contactArr) {
                getContactInfo(contactInfo)
            }
        }
        generateContactInfo()
        return true
    }

    /**
     * Builds a bracketed summary of the collected lists in a fixed order, each written as "name +
     * value".
     */
    override fun toString(): String {
        var entry = "["
        entry += "personName + $personName, "
        entry += "cellPhone + $cellPhone, "
        entry += "phoneNum + $phoneNum, "
        entry += "company + $company, "
        entry += "jobTitle + $jobTitle, "
        entry += "eMail + $eMail, "
        entry += "fax + $fax, "
        entry += "address + $address, "
        entry += "postcode + $postcode, "
        entry += "socialAccount + $socialAccount, "
        entry += "remark + $remark, "
        entry += "birthday + $birthday, "
        entry += "pyName + $pyName, "
        entry += "nickname + $nickname" + "]"
        return entry
    }
}
