/*
 * Models one question or answer in a chat, with its role, reply status, text or image content and
 * display flags, and makes it Parcelable. Private companion helpers map each enum to a fixed
 * integer code, and writeToParcel writes fields in the order the parcel constructor reads them.
 * Ids come from a counter shared in the companion: the first id is a random 8-digit number and
 * each later one is the previous plus one. Both construction and resetMessage draw a new id.
 */
package com.vivo.evmevik.common.bean

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import kotlin.random.Random

//聊天对话单个消息对象
class ChatMessage(
    var roleType: RoleType,    //问还是答
    var messageStatus: MessageStatus,  //消息状态，等待、开始回复、回复结束
    var messageType: MessageType,  //消息类型 文字还是图片
    var message: String?,      //文字内容
    var imagePath: String?,    //路径
    var errorCode: Int?,
    var progress: Int = 0,         //进度
    var sendResult: SendResult = SendResult.NONE,//是否成功
    var id: Long = -1,  //当前消息的id
    var showBottomMenu: Boolean = false, //是否显示底部菜单栏
    var isInterrupt: Boolean = false, //是否点击中断
    var isErrorMessage: Boolean = false,
    var inputmode:String?=null,
    var isFindEnd:Boolean=false,
    var isFreeze: Boolean = false,
    var trace_id: String? = null,
    var visibility: Int = View.VISIBLE,
    var idx: Int = 0,
) : Parcelable {

    /**
     * Runs after the constructor parameters are stored, so any id passed in, including the one
     * read from a parcel, is replaced by a fresh createId value.
     */
    init {
        // 每次创建都重新生成id
        id = createId()
    }

    enum class RoleType { //角色，提问 or 回答
        Ask,
        Answer
    }

    enum class MessageType {
        Text,
        Image
    }

    enum class SendResult {
        NONE,
        SUCCESS,
        FAIL   //失败
    }

    enum class MessageStatus {
        Wait,   //等待
        Accept, //回应开始
        Over    //回应结束
    }

    /**
     * Reads values positionally in the order writeToParcel writes them. The first thirteen values
     * fill the leading primary-constructor parameters up to inputmode, and trace_id, isFindEnd and
     * isFreeze are passed by name. visibility and idx keep their defaults.
     */
    constructor(parcel: Parcel) : this(
        intToRoleType(parcel.readInt()),
        intToMessageStatus(parcel.readInt()),
        intToMessageType(parcel.readInt()),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt(),
        intToSendResult(parcel.readInt()),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        trace_id = parcel.readString(),
        isFindEnd = parcel.readByte() != 0.toByte(),
        isFreeze = parcel.readByte() != 0.toByte(),
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The interrupt notice is stripped only to measure what text remains; the message field
        // itself is not changed, and messageLength is null when message is null.
        val replaceErrMessage = message?.replace(CommonApplication.Companion.getApplication().resources.getString(
            R.string.cm_interrupt_generate), "")
        val messageLength = replaceErrMessage?.let { it.length }
        parcel.writeInt(roleTypeToInt(roleType))
        // Status is always written as Over, so a restored message never shows as waiting or still
        // replying.
        parcel.writeInt(messageStatusToInt(MessageStatus.Over))
        parcel.writeInt(messageTypeToInt(messageType))

        // An unfinished message whose only text is the interrupt notice, or that has no text at
        // all, is written as the notice alone. For example, an empty Wait message comes back with
        // that notice, while a Wait message with text keeps its text.
        if(messageStatus != MessageStatus.Over) {
            if(replaceErrMessage.isNullOrEmpty()) {
                parcel.writeString(CommonApplication.Companion.getApplication().resources.getString(
                    R.string.cm_interrupt_generate))
            } else {
                parcel.writeString(message)
            }
        } else {
            parcel.writeString(message)
        }
        parcel.writeString(imagePath)
        parcel.writeValue(errorCode)
        parcel.writeInt(progress)
        parcel.writeInt(sendResultToInt(sendResult))
        parcel.writeLong(id)
        parcel.writeByte(if (isErrorMessage){0} else{1})
        parcel.writeByte(if (messageLength  == null || messageLength == 0){1} else{0})
        parcel.writeByte(if (messageLength  == null || messageLength == 0){1} else{0})
        // inputmode, trace_id, isFindEnd and isFreeze are written after the three flag bytes, in
        // the order the parcel constructor reads them.
        parcel.writeString(inputmode)
        parcel.writeString(trace_id)
        parcel.writeByte(if (isFindEnd){0} else{1})
        parcel.writeByte(if (isFreeze){0} else{1})
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Serves as the Parcelable creator and also holds the shared id counter and the enum code
     * tables.
     */
    companion object CREATOR : Parcelable.Creator<ChatMessage> {
        /**
         * Shared by all messages in the process and never reset; it is null only until the first
         * createId call.
         */
        private var mPreId:Long? = null  //记录前一个Id，初始默认为null

        override fun createFromParcel(parcel: Parcel): ChatMessage {
            return ChatMessage(parcel)
        }

        override fun newArray(size: Int): Array<ChatMessage?> {
            return arrayOfNulls(size)
        }


        /**
         * These codes are written to and read from parcels, so the encoder and decoder for each
         * enum must use the same values.
         */
        private const val ROLE_TYPE_ASK  = 1
        private const val ROLE_TYPE_ANSWER  = 0

        private const val MESSAGE_TYPE_TEXT = 0
        private const val MESSAGE_TYPE_IMAGE = 1

        private const val MESSAGE_STATUS_OVER = 2
        private const val MESSAGE_STATUS_ACCEPT = 1
        private const val MESSAGE_STATUS_WAIT = 0

        private const val SEND_RESULT_FAIL = 2
        private const val SEND_RESULT_SUCCESS = 1
        private const val SEND_RESULT_NONE = 0

        private fun roleTypeToInt(roleType: RoleType): Int {return if (roleType == RoleType.Ask) ROLE_TYPE_ASK else ROLE_TYPE_ANSWER }
        /**
         * Any code other than 1 decodes as Answer.
         */
        private fun intToRoleType(dest: Int) : RoleType { return if (dest == ROLE_TYPE_ASK) RoleType.Ask else RoleType.Answer }

        private fun messageTypeToInt(messageType: MessageType): Int {return when(messageType) {
            MessageType.Image -> MESSAGE_TYPE_IMAGE
            else -> MESSAGE_TYPE_TEXT
        }
        }
        /**
         * Any code other than 1 decodes as Text.
         */
        private fun intToMessageType(dest: Int) : MessageType {return when(dest) {
                MESSAGE_TYPE_IMAGE -> MessageType.Image
                else -> MessageType.Text
            }
        }

        private fun messageStatusToInt(status: MessageStatus): Int {
            return when (status) {
                MessageStatus.Wait -> {
                    MESSAGE_STATUS_WAIT
                }
                MessageStatus.Accept -> {
                    MESSAGE_STATUS_ACCEPT
                }
                else -> MESSAGE_STATUS_OVER
            }
        }
        /**
         * Codes other than 0 and 1 decode as Over, which matches the Over that writeToParcel
         * writes for every message.
         */
        private fun intToMessageStatus(dest: Int) : MessageStatus {
            return when (dest) {
                MESSAGE_STATUS_WAIT ->  MessageStatus.Wait
                MESSAGE_STATUS_ACCEPT -> MessageStatus.Accept
                else -> MessageStatus.Over
            }
        }

        private fun sendResultToInt(status: SendResult): Int {
            return when (status) {
                SendResult.NONE-> {
                    SEND_RESULT_NONE
                }
                SendResult.FAIL-> {
                    SEND_RESULT_FAIL
                }
                else -> SEND_RESULT_SUCCESS
            }
        }
        /**
         * Any code other than 0 or 2 decodes as SUCCESS.
         */
        private fun intToSendResult(dest: Int) : SendResult {
            return when (dest) {
                SEND_RESULT_NONE ->  SendResult.NONE
                SEND_RESULT_FAIL -> SendResult.FAIL
                else -> SendResult.SUCCESS
            }
        }

        /**
         * 生成 8 位数字编号
         */
        fun createId():Long {
            //存在前一个Id，则自+，否则重新生成
            val result:Long = mPreId?.let {
                it.plus(1)
            } ?: run {
                // nextLong(90000000) yields 0..89999999, so the first id lies in
                // 10000000..99999999. Later ids count up from it; for example, 10000005 is
                // followed by 10000006.
                val id = Random.nextLong(89999999+1L)+10000000   //随机取 8 位数
                id
            }
            mPreId = result
            return result
        }
    }
    /**
     * Reuses this object for a new message by setting every field to the given value or its
     * default and drawing a fresh id. isback becomes isFreeze, and trace_id and idx are cleared.
     */
    fun resetMessage(role:RoleType, messageStatus:MessageStatus, messageType: MessageType, msg: String?,path:String?,errorCode:Int, inputmode:String ?=null ,sendResult:SendResult=SendResult.NONE,isback:Boolean= false):Unit{
        roleType = role
        this.messageStatus = messageStatus
        this.messageType = messageType
        message = msg
        imagePath = path
        this.errorCode=errorCode
        progress = 0
        this.sendResult = sendResult
        id = CREATOR.createId()
        showBottomMenu = false
        isInterrupt=false
        isErrorMessage=false
        this.inputmode=inputmode
        isFindEnd=false
        isFreeze=isback
        trace_id = null
        visibility = View.VISIBLE  //新建消息时，初始为可见
        idx = 0
    }
    override fun toString(): String {
        return "ChatMessage(roleType=$roleType, messageStatus=$messageStatus, messageType=$messageType, message=$message, imagePath=$imagePath, errorCode=$errorCode, progress=$progress, sendResult=$sendResult, id=$id, showBottomMenu=$showBottomMenu, isInterrupt=$isInterrupt, isErrorMessage=$isErrorMessage) , inputmode=$inputmode) , idx = $idx"
    }
}
