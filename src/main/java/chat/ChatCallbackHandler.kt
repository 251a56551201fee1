/*
 * Turns the client's streaming callbacks into changes on the ChatManager's answer messages,
 * forwards each change to the UI callback or business listener, and reports statistics events.
 * onOpen marks the latest answer as waiting and remembers the first answer id. onMessage parses
 * each JSON chunk, drops chunks for an interrupted message or another session, and appends text.
 * onClose and onEvent finish the round. Every ending path (onClose, the cancel branch and both
 * error exits of onEvent) sets sendStatus back to Idle and then calls onSingleRoundTakeOver. Round
 * state such as firstMessageId, interruptedMessageId and firstRoundReported lives on the shared
 * ChatManager.
 */
package chat

import app.gpt.GptKit
import analytics.BuriedPointBase
import analytics.EventHandlerRegistry
import app.compat2.DensityUtils
import app.event.NoOpEvent
import app.event.QueryEvent
import app.event.StatsRecord
import app.gpt.ClientCallback
import app.sound.SoundManager
import app.speech2.SpeechHelper
import app.thread.MainThreadPoster
import app.tts.TtsSpeaker
import app.util.CommonUtils
import app.util.SoundTask
import app.util.VisionLog
import com.tencent.mmkv.MMKV
import com.vivo.vision.processcore.R
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.bean.ChatMessage
import com.vivo.evmevik.common.bean.ChatMessage.MessageStatus
import com.vivo.evmevik.common.bean.ChatMessage.RoleType
import com.vivo.evmevik.common.bean.ChatMessage.SendResult
import com.vivo.evmevik.common.bean.GptKitBean

/**
 * Keeps no fields besides chatManager, so every read and write of round state goes through it.
 */
class ChatCallbackHandler(val chatManager: ChatManager) : ClientCallback() {

    override fun onClose() {
        VisionLog.debug(TAG, "onEnd() called :${chatManager.chatUiCallback} mBusinessListenerTAG = ${chatManager.businessListenerTag.get()}")
        // Looks up the answer with trace id "-1". The second argument is true only when the
        // listener tag is "LiveRecognizeModel" and liveRecognizeEnabled is set.
        val answerMsg = chatManager.getAnswerMessageByTraceId(
            "-1",
            chatManager.businessListenerTag.get() == "LiveRecognizeModel" && chatManager.liveRecognizeEnabled
        )
        // A missing answer skips the UI update, but the round is still reset to Idle below.
        if (answerMsg != null) {
            answerMsg.messageStatus = MessageStatus.Over
            answerMsg.sendResult = SendResult.SUCCESS
            chatManager.chatUiCallback?.onAnswerUpdate(answerMsg, null)
        }
        chatManager.sendStatus = ChatState.Idle
        chatManager.businessListener?.onSingleRoundTakeOver()
    }

    override fun onOpen() {
        VisionLog.debug(TAG, "onStart() called")
        // The answer is reset to Wait with no send result before any chunk arrives.
        val answerMsg = chatManager.getLastAnswerMessage(true)
        if (answerMsg != null) {
            answerMsg.messageStatus = MessageStatus.Wait
            answerMsg.sendResult = SendResult.NONE
            // Only the first opened answer's id is kept, and this class never resets it. onMessage
            // compares against it to seed the statement and guide texts and to append the end
            // text.
            if (chatManager.firstMessageId == null) {
                chatManager.firstMessageId = answerMsg.id
            }
        }
        // The open event reports the time since initTime, e.g. initTime 1000 and now 3500 give
        // 2500 ms. Its second QueryEvent argument is 1, while the first-response event below uses
        // 0.
        val openDuration = System.currentTimeMillis() - chatManager.initTime
        val type = chatManager.dialogueType
        val question = chatManager.getLastAskMessage()?.message.orEmpty()
        val answer = chatManager.getLastAnswerMessage(false)?.message.orEmpty()
        event("A678|10071", QueryEvent(type, 1, question, answer, openDuration))
    }

    override fun onMessage(resultJson: String) {
        VisionLog.debug(TAG, "onChatResult() called with: resultJson = $resultJson")
        // Playback is stopped again for every incoming chunk, not just the first.
        chatManager.stopPlayback()
        val result = chatManager.json.fromJson(resultJson, GptKitBean::class.java)
        val traceId = result.trace_id
        val chatMessage: ChatMessage? = chatManager.getAnswerMessageByTraceId(
            traceId,
            chatManager.businessListenerTag.get() == "LiveRecognizeModel" && chatManager.liveRecognizeEnabled
        )
        // Chunks for the message being interrupted are ignored. onEvent clears
        // interruptedMessageId when it handles the cancel.
        val filterId = chatManager.interruptedMessageId
        if (filterId != null && filterId == chatMessage?.id) {
            VisionLog.debug(TAG, "is filter message")
            return
        }
        val log = "updateMessageContent result.sid  = ${result.sid}, currentsid = ${GptKit.sessionId} chatMessage = $chatMessage"
        if (CommonUtils.isApkInDebug())
            VisionLog.debug(TAG, log)
        val sid = result.sid
        // A chunk with a non-empty sid that differs from GptKit.sessionId is dropped. A null or
        // empty sid is accepted.
        if (!sid.isNullOrEmpty() && result.sid != GptKit.sessionId) {
            VisionLog.warn(TAG, "it is not current request session ")
            return
        }
        VisionLog.debug(TAG, "resultJson:$resultJson + chatMessage = $chatMessage")
        if (chatMessage == null) return

        // The answer is marked Accept and stamped with the chunk's trace id and idx before its
        // text changes.
        chatMessage.messageStatus = MessageStatus.Accept
        chatMessage.trace_id = traceId
        chatMessage.idx = result.idx
        var speakMessage: String? = ""
        // For a success chunk on the first answer whose text is still empty, the text is seeded
        // with statementText. guideText is added too if appendGuideStatement is set, and then that
        // flag is cleared and m is called on the default MMKV with key_append_guide_statement and
        // false.
        if (result.desc == "success") {
            var deleteStateAnswerMsg = false
            if (chatManager.firstMessageId != null && chatManager.firstMessageId == chatMessage.id) {
                if (chatMessage.message.isNullOrEmpty()) {
                    deleteStateAnswerMsg = true
                    if (chatManager.appendGuideStatement) {
                        chatMessage.message = chatManager.statementText.value + chatManager.guideText.value
                        chatManager.appendGuideStatement = false
                        MMKV.defaultMMKV().m("key_append_guide_statement", false)
                    } else {
                        chatMessage.message = chatManager.statementText.value
                    }
                }
            }
            // While multi_task_end is false, the chunk text is appended. When the prefix was just
            // seeded, the whole message is spoken; otherwise only the new text is. E.g. with
            // statement "S" and chunk "a" the message is "Sa" and "Sa" is spoken; a next chunk "b"
            // gives message "Sab" and speaks "b".
            if (!result.multi_task_end) {
                if (deleteStateAnswerMsg) {
                    chatMessage.message += result.data?.text
                    speakMessage = chatMessage.message
                } else {
                    speakMessage = result.data?.text
                    chatMessage.message += result.data?.text
                }
            } else {
                // The final chunk adds endText only to the first answer, and only if it is not an
                // error and already shows the bottom menu. The menu flag from this chunk is
                // applied after this check, so it does not count here.
                if (chatManager.firstMessageId != null
                    && chatManager.firstMessageId == chatMessage.id
                    && !chatMessage.isErrorMessage && chatMessage.showBottomMenu) {
                    speakMessage = chatManager.endText.value
                    chatMessage.message += chatManager.endText.value
                }
            }
        } else {
            // A non-success chunk replaces the text with desc and marks the message as an error,
            // unless it is a multi-task-end chunk that is not the last one. Code 10018 is also
            // stored on the manager and the message, and onEvent checks it later.
            if (!result.multi_task_end || result.is_last) {
                chatMessage.message = result.desc
                speakMessage = result.desc
                chatMessage.isErrorMessage = true
                if (result.code == 10018) {
                    chatManager.hasCode10018 = true
                    chatMessage.errorCode = result.code
                }
            }
        }

        // The menu flag only moves from false to true, so a later chunk without it cannot hide the
        // menu.
        if (!chatMessage.showBottomMenu) {
            chatMessage.showBottomMenu = result.data?.showBottomMenu ?: false
        }
        chatManager.chatUiCallback?.onAnswerUpdate(chatMessage, speakMessage)
        // Only the first chunk while firstRoundReported is false reports the response time,
        // measured from lastSendTime.
        if (!chatManager.firstRoundReported) {
            chatManager.firstRoundReported = true
            val responseTime = System.currentTimeMillis() - chatManager.lastSendTime
            event(
                "A678|10072",
                QueryEvent(
                    chatManager.dialogueType,
                    0,
                    chatManager.getLastAskMessage()?.message.orEmpty(),
                    chatManager.getLastAnswerMessage(false)?.message.orEmpty(),
                    responseTime
                )
            )
        }
        VisionLog.debug(TAG, "result.extra?.isFaceRecord = ${result.data?.extra?.isFaceRecord} enter face record model result.faceName  = ${result.data?.extra?.faceName} result.faceRole = ${result.data?.extra?.faceRole}")
        // With isFaceRecord 1 on the chunk with idx 1, the round switches to face recording. Sound
        // is paused and TtsSpeaker reset, the face role and name are copied into faceRecord
        // (toString turns null into "null"), the answer ends, the pending send is flagged
        // cancelled and recording stops.
        if (result.data?.extra?.isFaceRecord == 1 && result.idx == 1) {
            VisionLog.soundManagerLog("pauseThinkingSounds")
            MainThreadPoster.post(SoundTask(0))
            SoundManager.getInstance().pause()
            TtsSpeaker.reset()
            chatManager.faceRecord?.isEnterFaceRecord = true
            chatManager.faceRecord?.isFaceRecord = 1
            chatManager.faceRecord?.faceRole = result.data?.extra?.faceRole.toString()
            chatManager.faceRecord?.faceName = result.data?.extra?.faceName.toString()
            chatMessage.messageStatus = MessageStatus.Over
            chatManager.gptSendFuture?.cancelled = true
            chatManager.interruptedMessageId = -1L
            SpeechHelper.shared.stopRecord2()
            VisionLog.debug(TAG, "enter face record model result.faceName  = ${result.data?.extra?.faceName} result.faceRole = ${result.data?.extra?.faceRole}")
            chatManager.faceRecordTime = System.currentTimeMillis()
            event("A678|10116", NoOpEvent.OP_0)
        }
    }

    override fun onEvent(code: Int, requestId: String, message: String) {
        VisionLog.error(TAG, "onChatError() called with: code = $code, message = $message. threadName = ${Thread.currentThread().name}")
        // && binds tighter than ||, so this is code -3, or code -100 with message "Canceled"; both
        // are handled as a cancel.
        if (code == -3 || code == -100 && "Canceled" == message) {
            chatManager.lastRequestStatus = "chat_request_socket_cancel"
            // interruptedMessageId is read and cleared before handling, so onMessage stops
            // filtering on it afterwards.
            val localFilterId = chatManager.interruptedMessageId
            VisionLog.debug(TAG, "executeMessageCancel mFilterMsgId:$localFilterId ")
            chatManager.interruptedMessageId = null
            if (localFilterId != null) {
                val chatMessage: ChatMessage? = chatManager.messageStore.findById(localFilterId)
                if (chatMessage != null) {
                    // An already interrupted message is only re-announced with its current text.
                    if (chatMessage.isInterrupt) {
                        VisionLog.debug(TAG, "already interrupt should not update")
                        chatManager.businessListener?.onMessageUpdate(chatManager.messageStore.indexOf(chatMessage), chatMessage.message)
                    } else {
                        // strip the locally added end, statement and guide texts
                        val replaceMessage = chatMessage.message
                            ?.replace(chatManager.endText.value, "")
                            ?.replace(chatManager.statementText.value, "")
                            ?.replace(chatManager.guideText.value, "")
                        VisionLog.debug(TAG, "replaceMessage.isNullOrEmpty :${replaceMessage.isNullOrEmpty()}")
                        // If nothing remains after stripping the local texts, the message becomes
                        // an error with errorCode -6523. It reads the quit-face-record string when
                        // faceRecord asks to speak the exit, and the interrupt string otherwise.
                        // If real text remains, it is kept as a non-error failed answer with the
                        // bottom menu shown.
                        if (replaceMessage.isNullOrEmpty()) {
                            chatMessage.messageStatus = MessageStatus.Over
                            chatMessage.sendResult = SendResult.FAIL
                            chatMessage.isErrorMessage = true
                            VisionLog.debug(TAG, "mFaceRecord?.isNeedSpeakExitFace:${chatManager.faceRecord?.isNeedSpeakExitFace}")
                            val mess = if (chatManager.faceRecord?.isNeedSpeakExitFace == true) {
                                chatManager.stopPlayback()
                                CommonApplication.Companion.context.getString(R.string.cm_quit_facing_record)
                            } else CommonApplication.Companion.context.getString(R.string.cm_interrupt_generate)
                            chatMessage.message = mess
                            chatMessage.errorCode = -6523
                            chatMessage.isInterrupt = true
                            chatManager.businessListener?.onMessageUpdate(chatManager.messageStore.indexOf(chatMessage), chatMessage.message)
                        } else {
                            chatMessage.messageStatus = MessageStatus.Over
                            chatMessage.sendResult = SendResult.FAIL
                            chatMessage.isErrorMessage = false
                            chatMessage.showBottomMenu = true
                            chatManager.businessListener?.onMessageUpdate(chatManager.messageStore.indexOf(chatMessage))
                        }
                        VisionLog.debug(TAG, "executeMessageCancel onMessageUpdate:$chatMessage")
                    }
                }
            }
            chatManager.sendStatus = ChatState.Idle
            chatManager.businessListener?.onSingleRoundTakeOver()
            return
        }
        // For -100, the listener gets the error directly, skipping onExecuteMessageError, only
        // when the last answer has the Answer role and at least 10 s have passed since sendTime.
        // E.g. sent at 0 and failing at 12000 ms qualifies; earlier failures fall through to the
        // common path.
        if (code == -100) {
            chatManager.lastRequestStatus = "chat_request_net_exception"
            val findMsg = chatManager.getLastAnswerMessage(false)
            val start = chatManager.sendTime
            if (start != null && (System.currentTimeMillis() - start >= 10 * 1000L)
                && findMsg?.roleType == RoleType.Answer) {
                // A 10018 already stored on that answer is reported instead of the raw code.
                if (findMsg?.errorCode != null && findMsg.errorCode == 10018) {
                    chatManager.businessListener?.onChatError(10018)
                } else {
                    chatManager.businessListener?.onChatError(code)
                }
                chatManager.sendStatus = ChatState.Idle
                chatManager.businessListener?.onSingleRoundTakeOver()
                return
            }
        }
        // Common path: the last answer, which may be null, gets the error through
        // onExecuteMessageError. 10018 is again preferred when the answer carries it.
        val answerMsg = chatManager.getLastAnswerMessage(true)
        VisionLog.debug(TAG, "onChatError() errorId:${answerMsg?.id}")
        if (answerMsg != null && answerMsg.errorCode != null && answerMsg.errorCode == 10018) {
            ChatManager.onExecuteMessageError(chatManager, 10018, answerMsg)
            chatManager.businessListener?.onChatError(10018)
        } else {
            ChatManager.onExecuteMessageError(chatManager, code, answerMsg)
            chatManager.businessListener?.onChatError(code)
        }
        chatManager.sendStatus = ChatState.Idle
        chatManager.businessListener?.onSingleRoundTakeOver()
    }

    // Looks up the statistics record for the event id, lets the filler set its params and reports it
    private fun event(eventId: String, fillParams: (StatsRecord) -> Any?) {
        // The registry singleton is created on first use.
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = EventHandlerRegistry()
        }
        val registry = EventHandlerRegistry.instance
        if (registry != null) {
            // Event ids without a StatsRecord handler are skipped. interval is the gap since the
            // last upload of any event, e.g. 5000 then 8000 gives 3000; lastUploadTime moves only
            // when a record is reported.
            val record = registry.getHandler(eventId) as? StatsRecord
            val currentTimeMillis = System.currentTimeMillis()
            val interval = currentTimeMillis - registry.lastUploadTime
            if (record != null) {
                // Params are cleared so values from this event's previous report do not carry
                // over.
                record.params.clear()
                fillParams(record)
                registry.lastUploadTime = currentTimeMillis
                BuriedPointBase.reportSingleDelayEvent(record, eventId, currentTimeMillis, interval)
            }
        }
    }

    private companion object {
        private const val TAG = "ChatManager"
    }
}
